/*
 * Generic ORMLite data access base: each subclass names its entity class and gets a lazily created
 * Dao over one database helper that all subclasses share statically. Every operation goes through
 * getDao, which tries to create the Dao again while it is still null. SQLException is caught and
 * printed, so reads return null and writes silently do nothing on failure.
 */
package com.brivetec.consumer.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.db.DBHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public abstract class BaseDao<T> {

    /**
     * Shared by every DAO instance and subclass; created on first use from the application object,
     * not from the context passed in.
     */
    private static DBHelper dbHelper;
    protected Dao<T, Serializable> dao;

    public Dao<T, Serializable> getDao() {
        // Runs creation again on each call while the Dao is still null, e.g. after a failed first
        // attempt.
        return initDao();
    }

    private Dao<T, Serializable> initDao() {
        try {
            if (dao == null) {
                if (dbHelper == null)
                    dbHelper = getDBHelper(AppManager.getApplication());
                dao = dbHelper.getDao(getEntityClass());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    abstract Class<T> getEntityClass();

    /**
     * The context is unused; initDao takes the application object from AppManager instead.
     */
    public BaseDao(Context context) {
        initDao();
    }

    public static DBHelper getDBHelper(Context context) {
        if (dbHelper == null)
            dbHelper = new DBHelper(context);
        return dbHelper;
    }

    public static void resetDBHelper() {
        // Only the shared helper is dropped; DAO instances that already hold a Dao keep using it.
        dbHelper = null;
    }

    public void createOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<T> queryAll() {
        List<T> result = null;
        try {
            result = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearTable() {
        try {
            TableUtils.clearTable(getDao().getConnectionSource(),
                    getEntityClass());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteEqual(String key, Serializable value) {
        try {
            DeleteBuilder<T, Serializable> delete = getDao().deleteBuilder();
            // key is a column name; every row whose column equals value is deleted.
            delete.where().eq(key, value);
            delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteNotEqual(String key, Serializable value) {
        try {
            DeleteBuilder<T, Serializable> delete = getDao().deleteBuilder();
            delete.where().ne(key, value);
            delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public T queryById(Serializable id) {
        T t = null;
        try {
            t = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }
}

/*
 * Opens the app's SQLite database through OrmLite and treats the classes in tableClasses as the
 * whole schema. On first open every table is created, and on a version change or a resetTables
 * call all of them are dropped and created again. The file name comes from the hashed device id,
 * so each device id gets its own database file.
 */
package com.brivetec.consumer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renbera.util.HashUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.bean.PageContent;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Every class listed here is created, dropped and recreated together, so a new persisted bean
     * gets a table only once it is added to this array.
     */
    Class[] tableClasses = new Class[]{PageContent.class
    };

    public DBHelper(Context ctx) {
        // Raising DbConfig.databaseVersion makes the next open run onUpgrade, which throws away
        // all stored rows.
        super(ctx, HashUtils.hash(AppPreferences.getDeviceId() + "") + ".data", null,
                DbConfig.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (int i = 0; i < tableClasses.length; i++) {
                Class clazz = tableClasses[i];
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            // A failure is only printed, so tables after the failing one stay uncreated and the
            // caller sees no error.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            for (Class clazz : tableClasses) {
                TableUtils.dropTable(connectionSource, clazz, true);
            }
            // The tables are rebuilt from the same list, so after an upgrade the schema matches
            // the current classes and the old data is gone.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置数据表
     */
    public void resetTables() {
        try {
            for (Class clazz : tableClasses) {
                TableUtils.dropTable(getConnectionSource(), clazz, true);
            }
            // getWritableDatabase opens the database if needed before the dropped tables are
            // recreated.
            onCreate(getWritableDatabase(), getConnectionSource());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}

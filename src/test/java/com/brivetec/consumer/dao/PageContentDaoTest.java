/*
 * Tests PageContentDao, a table mapping keys to text in a per-device SQLite database, under
 * Robolectric. setUp drops the shared DBHelper and empties the table, so each test starts with no
 * rows. Values are stored as text. They are read back either as PageContent rows or, by parsing
 * the JSON text, as the requested bean type or list.
 */
package com.brivetec.consumer.dao;

import static org.junit.Assert.*;

import android.app.Application;

import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.bean.LoginUser;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.db.DBHelper;
import com.brivetec.consumer.db.DbConfig;
import com.renbera.util.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageContentDaoTest {
    private Application app;
    private PageContentDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseDao.resetDBHelper();
        dao = new PageContentDao(app);
        dao.clearTable();
    }

    @Test
    public void savedValueReadsBackAsRowOrBean() {
        dao.saveValue("user", "{\"id\":7,\"name\":\"Ann\"}");
        // Asking for PageContent returns the raw row, while any other class parses the stored JSON
        // into that type. A missing key gives null.
        assertEquals("{\"id\":7,\"name\":\"Ann\"}", dao.getObject("user", PageContent.class).getValue());
        LoginUser u = dao.getObject("user", LoginUser.class);
        assertEquals(7, u.getId());
        assertEquals("Ann", u.getName());
        assertNull(dao.getObject("none", LoginUser.class));
    }

    @Test
    public void oneRowPerKeyAndListsAndDeletes() {
        dao.saveValue("a", "old");
        // Saving the same key again replaces its row, so key a holds only the array and the table
        // ends up with three rows.
        dao.saveValue("a", "[{\"id\":1},{\"id\":2}]");
        dao.saveValue("b", "x");
        dao.saveValue("c", "y");
        List<LoginUser> list = dao.getList("a", LoginUser.class);
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).getId());
        // An absent key gives null rather than an empty list.
        assertNull(dao.getList("none", LoginUser.class));
        assertEquals(3, dao.queryAll().size());
        assertEquals("x", dao.queryById("b").getValue());
        assertNull(dao.queryById("none"));

        dao.deleteEqual("key", "b");
        assertNull(dao.queryById("b"));
        // deleteNotEqual removes every row whose key differs from c, leaving a single row.
        dao.deleteNotEqual("key", "c");
        assertEquals(1, dao.queryAll().size());
        assertEquals("y", dao.queryById("c").getValue());
        dao.clearTable();
        assertNull(dao.queryById("c"));
    }

    @Test
    public void databaseIsNamedByHashedDeviceIdAndRebuiltOnUpgradeOrReset() {
        dao.saveValue("k", "v");
        // The database file is named from a hash of the device id followed by ".data".
        String name = HashUtils.hash(AppPreferences.getDeviceId()) + ".data";
        DBHelper helper = BaseDao.getDBHelper(app);
        assertEquals(name, helper.getDatabaseName());
        assertTrue(app.getDatabasePath(name).exists());

        helper.resetTables();
        assertTrue(dao.queryAll().isEmpty());

        dao.saveValue("k", "v");
        helper.close();
        BaseDao.resetDBHelper();
        int version = DbConfig.databaseVersion;
        // Raising the version before a new helper is built makes the upgrade run, and the earlier
        // row is gone afterwards. The finally block restores the version and deletes the file, so
        // later tests open a fresh database.
        DbConfig.databaseVersion = version + 1;
        try {
            PageContentDao upgraded = new PageContentDao(app);
            assertTrue(upgraded.queryAll().isEmpty());
            upgraded.saveValue("k", "w");
            assertEquals("w", upgraded.queryById("k").getValue());
        } finally {
            DbConfig.databaseVersion = version;
            BaseDao.getDBHelper(app).close();
            BaseDao.resetDBHelper();
            app.deleteDatabase(name);
        }
    }
}

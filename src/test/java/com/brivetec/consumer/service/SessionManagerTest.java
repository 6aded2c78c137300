/*
 * Checks how a session ends on a live Html5Activity. SessionManager.logout deletes the gesture
 * key, User and UserProfile rows but leaves other page-content rows. It wipes username, password,
 * user id and token, nulls the server URLs, replaces the shared DB helper and finishes open
 * screens. AppConfig.UrlConfig.forceRelogin stores its code as the dev model, logs out the same
 * way and shows a 重新登录 text. setUp stores a username so that each test starts with a session to
 * end.
 */
package com.brivetec.consumer.service;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.bean.User;
import com.brivetec.consumer.bean.UserProfile;
import com.brivetec.consumer.dao.BaseDao;
import com.brivetec.consumer.dao.PageContentDao;
import com.brivetec.consumer.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Html5Activity screen;

    @Before
    public void setUp() {
        BaseDao.resetDBHelper();
        AppConfig.UrlConfig.websiteUrl = "http://localhost/site/";
        // Both tests check isFinishing() on this screen to see that ending the session closes open
        // activities.
        screen = Robolectric.buildActivity(Html5Activity.class).setup().get();
        AppPreferences.setUsername("tok");
    }

    @After
    public void tearDown() {
        // The URL fields are static, so server cache and URLs are cleared to keep this test's
        // values out of the next test class.
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheScreens() {
        PageContentDao dao = new PageContentDao(app);
        // Three of these keys belong to the session and are expected to be deleted; "keep" stands
        // for unrelated data that logout must leave in place.
        for (String key : new String[]{"gesture.key", User.class.getName(), UserProfile.class.getName(), "keep"})
            dao.saveValue(key, "{}");
        AppPreferences.setPassword("0571");
        AppPreferences.setUserId(42L);
        AppPreferences.setToken("u1");
        AppConfig.UrlConfig.apiBaseUrl = "http://localhost/api";
        AppConfig.UrlConfig.imageUrl = "http://localhost/img";
        AppConfig.UrlConfig.imUrl = "tcp://localhost:1";
        // The helper is captured before logout so that assertNotSame below can prove logout
        // replaced it.
        DBHelper helper = BaseDao.getDBHelper(app);

        SessionManager.logout(false);

        List<PageContent> rows = new PageContentDao(app).queryAll();
        assertEquals(1, rows.size());
        assertEquals("keep", rows.get(0).getKey());
        assertNull(AppPreferences.getUsername());
        // After logout, password and token read back as empty strings while username reads null,
        // so each getter has its own cleared value.
        assertEquals("", AppPreferences.getPassword());
        assertEquals(0L, AppPreferences.getUserId());
        assertEquals("", AppPreferences.getToken());
        assertNull(AppConfig.UrlConfig.apiBaseUrl);
        assertNull(AppConfig.UrlConfig.imageUrl);
        assertNull(AppConfig.UrlConfig.imUrl);
        assertNotSame(helper, BaseDao.getDBHelper(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forceReloginStoresTheCodeLogsOutAndSaysSo() {
        AppConfig.UrlConfig.forceRelogin(screen, 7);
        // The code passed to forceRelogin, 7 here, ends up in the dev-model preference.
        assertEquals(7, AppPreferences.getDevModel());
        assertNull(AppPreferences.getUsername());
        assertTrue(screen.isFinishing());
        assertTrue(shown(app, "重新登录"));
    }

    /**
     * Scans every view added to the shadow window manager and returns true on the first TextView
     * whose text equals the given text exactly, which is how shown toasts are found.
     */
    static boolean shown(Context ctx, String text) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        return false;
    }
}

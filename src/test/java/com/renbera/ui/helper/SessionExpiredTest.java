/*
 * Tests UiUtils.handleSessionExpired on an Html5Activity. For result code 66058 it logs out, so
 * the username is cleared, finishes the screen, shows one toast, sets login status to 1, starts
 * MainTabsActivity and returns true. For any other code it returns false and changes nothing.
 * setUp stores a username and login status 0 as the baseline both tests compare against.
 */
package com.renbera.ui.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.activity.MainTabsActivity;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.dao.BaseDao;
import com.renbera.api.model.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {
    private Html5Activity screen;

    @Before
    public void setUp() {
        BaseDao.resetDBHelper();
        AppConfig.UrlConfig.websiteUrl = "http://localhost/site/";
        screen = Robolectric.buildActivity(Html5Activity.class).setup().get();
        AppPreferences.setUsername("tok");
        // Login status starts at 0 so the change to 1 can only come from the call under test.
        AppPreferences.setLoginStatus(0);
    }

    @After
    public void tearDown() {
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    @Test
    public void code66058LogsOutAndOpensTheTabs() {
        assertTrue(UiUtils.handleSessionExpired(screen, new ApiResult[]{result(66058)}));
        assertNull(AppPreferences.getUsername());
        assertTrue(screen.isFinishing());
        // Exactly one matching toast is expected, so a repeated toast would fail the test.
        assertEquals(1, toasts("登录失败，请重新登录。"));
        assertEquals(1, AppPreferences.getLoginStatus());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherCodesAreLeftAlone() {
        // 66057 sits right next to the handled code, showing that only the exact value 66058
        // triggers the logout.
        assertFalse(UiUtils.handleSessionExpired(screen, new ApiResult[]{result(66057)}));
        assertEquals("tok", AppPreferences.getUsername());
        assertFalse(screen.isFinishing());
        assertEquals(0, toasts("登录失败，请重新登录。"));
        assertEquals(0, AppPreferences.getLoginStatus());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static ApiResult result(int code) {
        ApiResult r = new ApiResult();
        r.setCode(code);
        return r;
    }

    /**
     * Counts matching TextViews instead of returning a boolean, so both a missing toast and a
     * duplicate can be detected.
     */
    private static int toasts(String text) {
        int n = 0;
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) n++;
        return n;
    }
}

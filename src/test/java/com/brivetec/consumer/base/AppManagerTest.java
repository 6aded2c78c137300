/*
 * Tests the AppManager singleton and the AppConfig.UrlConfig statics: the activity stack it keeps,
 * the channel and device checks, and how API URLs and key store names come out of the URL
 * settings. The manager and the URL fields are static and shared between tests. For that reason
 * tearDown empties the private activity list by reflection, clears the server cache, and nulls
 * websiteUrl and cmsUrl, which clearServerCache leaves untouched. Device and package state is
 * changed only through Robolectric shadows.
 */
package com.brivetec.consumer.base;

import static com.brivetec.consumer.base.AppConfig.UrlConfig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.activity.MainTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppManager am = AppManager.getInstance();

    @After
    public void tearDown() {
        ReflectionHelpers.<List<?>>getField(am, "activities").clear();
        AppConfig.clearServerCache();
        websiteUrl = null;
        cmsUrl = null;
    }

    @Test
    public void finishesActivitiesAllOrAllButMain() {
        ReflectionHelpers.<List<?>>getField(am, "activities").clear();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // The tab and web activities are only built, not set up. finishActivitiesExceptMain spares
        // MainTabsActivity and Html5Activity and finishes plain activities such as a.
        Activity tabs = Robolectric.buildActivity(MainTabsActivity.class).get();
        Activity web = Robolectric.buildActivity(Html5Activity.class).get();
        for (Activity x : new Activity[]{a, tabs, web}) am.addActivity(x);
        am.finishActivitiesExceptMain();
        assertTrue(a.isFinishing());
        assertFalse(tabs.isFinishing() || web.isFinishing());
        am.removeActivity(a);
        am.addActivity(b);
        // After a is removed and b is added, the list holds b, tabs and web, so the count is 3.
        assertEquals(3, am.getActivityCount());
        am.finishAllActivities();
        assertTrue(b.isFinishing() && tabs.isFinishing() && web.isFinishing());
    }

    @Test
    public void readyOnceStarted() {
        assertTrue(AppManager.isApplicationReady());
    }

    @Test
    public void appChannelFromManifestOrFallback() {
        // The channel is appended with ? when the URL has no query and with & when it already has
        // one.
        assertEquals("http://localhost/a?appChannel=yyb01", AppManager.appendAppChannel("http://localhost/a"));
        assertEquals("http://localhost/a?b=1&appChannel=yyb01", AppManager.appendAppChannel("http://localhost/a?b=1"));
        // Nulling the manifest meta-data makes getAppChannel return its built-in fallback instead
        // of the manifest value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("mljr", AppManager.getAppChannel());
    }

    @Test
    public void emulatorSignsAndImei() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Without the READ_PHONE_STATE permission, getImei gives an empty string rather than
        // failing.
        assertEquals("", AppManager.getImei());
        shadowOf(tm).setReadPhoneStatePermission(true);
        shadowOf(tm).setDeviceId("867530900000001");
        assertEquals("867530900000001", AppManager.getImei());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // With a plausible device id and a non-empty ANDROID_ID the device is not an emulator.
        // Each later step changes one sign after restoring the previous one: the hardware name, a
        // zero-filled device id, then an empty ANDROID_ID.
        assertFalse(AppManager.isEmulator(app));
        ShadowBuild.setHardware("Goldfish");
        assertTrue(AppManager.isEmulator(app));
        ShadowBuild.setHardware("h");
        shadowOf(tm).setDeviceId("000000000000000");
        assertTrue(AppManager.isEmulator(app));
        shadowOf(tm).setDeviceId("867530900000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertTrue(AppManager.isEmulator(app));
    }

    @Test
    public void urlsAndServerCache() {
        apiBaseUrl = "http://localhost:1";
        imageUrl = imUrl = websiteUrl = cmsUrl = "http://localhost:2/";
        // The passport, trade and contact URLs are apiBaseUrl followed by a fixed path segment.
        assertEquals("http://localhost:1/passport http://localhost:1/trade http://localhost:1/contact",
                getPassportUrl() + " " + getTradeUrl(app) + " " + getContactUrl(app));
        AppConfig.clearServerCache();
        assertNull(apiBaseUrl == null && imUrl == null ? imageUrl : "kept");
        // clearServerCache leaves websiteUrl and cmsUrl set. Once apiBaseUrl is cleared,
        // getApiBaseUrl falls back to a built-in default host.
        assertEquals("http://localhost:2/http://localhost:2/", getWebsiteUrl() + getCmsUrl());
        assertEquals("https://api.lender.example", getApiBaseUrl());
        assertEquals("api_client.p12 im_client.bks im_client.p12 api_server.bks", AppConfig.getApiClientKeyStoreFile()
                + " " + AppConfig.getImKeyStoreFile() + " " + AppConfig.getImClientP12File() + " " + AppConfig.getApiServerKeyStoreFile());
    }
}

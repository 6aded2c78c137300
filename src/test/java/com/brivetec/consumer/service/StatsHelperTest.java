/*
 * Tests StatsHelper in two ways. Its tracking calls must reach the analytics agent, which writes
 * each one under the log tag "Analytics". getDeviceInfoJson picks its device_id from the telephony
 * device id, then the Wi-Fi MAC, then ANDROID_ID, and returns null without phone-state permission.
 * setUp gives the shadowed WifiManager a fresh WifiInfo and sets ANDROID_ID, so each source can be
 * switched on or off in turn.
 */
package com.brivetec.consumer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;


@RunWith(RobolectricTestRunner.class)
public class StatsHelperTest {
    private Application app;
    private TelephonyManager tm;
    private WifiInfo wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A new WifiInfo is installed as the connection info so this test alone controls the MAC
        // address the helper reads.
        wifi = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid9");
    }

    @Test
    public void callsReachTheAnalyticsAgent() {
        StatsHelper.onPageStart("home");
        StatsHelper.onPageEnd("home");
        StatsHelper.onResume(app);
        StatsHelper.onPause(app);
        // The constant WELFARE_EVENT_ID is logged as MY_btn_mywelfare, as the expected string
        // below shows.
        StatsHelper.onEvent(app, StatsHelper.WELFARE_EVENT_ID);
        StatsHelper.setDebugMode(true);
        StatsHelper.setCatchUncaughtExceptions(false);
        StatsHelper.setCrashReportEnabled(true);
        StringBuilder msgs = new StringBuilder();
        // Every message is joined with ", " so that one comparison checks the order of all calls,
        // trailing separator included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) msgs.append(item.msg).append(", ");
        String name = app.getClass().getName();
        assertEquals("onPageStart home, onPageEnd home, onResume " + name + ", onPause " + name
                + ", onEvent MY_btn_mywelfare, setDebugMode true, setCatchUncaughtExceptions false,"
                + " setCrashReportEnabled true, ", msgs.toString());
    }

    @Test
    public void deviceInfoPrefersPhoneIdThenMacThenAndroidId() {
        shadowOf(tm).setDeviceId("867530900000001");
        shadowOf(wifi).setMacAddress("aa:bb:cc:00:11:22");
        // When both ids are present the JSON carries the MAC under "mac" and the phone id as
        // device_id.
        assertEquals("{\"mac\":\"aa:bb:cc:00:11:22\",\"device_id\":\"867530900000001\"}", StatsHelper.getDeviceInfoJson(app));
        shadowOf(tm).setDeviceId("");
        // An empty phone id makes the MAC the device_id; only the end of the JSON is checked here.
        assertTrue(StatsHelper.getDeviceInfoJson(app).endsWith("\"device_id\":\"aa:bb:cc:00:11:22\"}"));
        shadowOf(wifi).setMacAddress(null);
        // With no MAC either, the "mac" key is left out and ANDROID_ID "aid9" becomes the
        // device_id.
        assertEquals("{\"device_id\":\"aid9\"}", StatsHelper.getDeviceInfoJson(app));
        // Without READ_PHONE_STATE permission the result is null, even though ANDROID_ID is still
        // set.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertNull(StatsHelper.getDeviceInfoJson(app));
    }
}

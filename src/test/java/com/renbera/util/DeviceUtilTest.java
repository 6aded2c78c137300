/*
 * Tests DeviceUtil. The device id is a hash of the telephony id, or of the Android id without the
 * phone permission; it is cached in a static field and stored Base64-encoded in preferences, so it
 * stays stable. The tests also cover the model and build-info strings and the cached status bar
 * height. setUp clears both static caches by reflection so each test starts uncached.
 */
package com.renbera.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private Application app;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DeviceUtil.class, "deviceId", null);
        ReflectionHelpers.setStaticField(DeviceUtil.class, "statusBarHeight", 0);
        app = RuntimeEnvironment.getApplication();
    }

    private void phoneId(String id) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    @Test
    public void deviceIdIsHashedStoredEncodedAndStable() {
        // Sets the id the telephony shadow reports, the source of the device id when the
        // permission is held.
        phoneId("867530900000001");
        String id = DeviceUtil.getDeviceId();
        assertEquals(HashUtils.hash("867530900000001"), id);
        // Stored under key "a" in the RESERVED_PREFERENCE_DEVICE file, Base64-encoded with flags 0
        // (DEFAULT).
        String stored = app.getSharedPreferences("RESERVED_PREFERENCE_DEVICE", Context.MODE_PRIVATE).getString("a", null);
        assertEquals(id, new String(Base64.decode(stored, 0)));
        phoneId("867530900000002");
        // A changed phone id makes no difference once an id is cached in the static field.
        assertEquals(id, DeviceUtil.getDeviceId());
        ReflectionHelpers.setStaticField(DeviceUtil.class, "deviceId", null);
        // With the static cleared the stored copy is read back, so the first id wins over a
        // changed phone id.
        assertEquals(id, DeviceUtil.getDeviceId());
    }

    @Test
    public void withoutPhonePermissionThePlaceholderMacIsPassedForAndroidId() {
        phoneId("867530900000001");
        // Without the permission the Wi-Fi MAC is the fixed placeholder checked next, and the id
        // is hashed from ANDROID_ID instead of that MAC.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        WifiInfo wifi = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        assertEquals("02:00:00:00:00:00", wifi.getMacAddress());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals(HashUtils.hash("a1b2c3d4"), DeviceUtil.getDeviceId());
    }

    @Test
    public void buildInfoModelAndStatusBar() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setManufacturer("AcmeCo");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("9");
        // Brand, model and release are joined with spaces; with brand null the manufacturer takes
        // its place.
        assertEquals("Acme X1 9", DeviceUtil.getDeviceModel());
        ShadowBuild.setBrand(null);
        assertEquals("AcmeCo X1 9", DeviceUtil.getDeviceModel());
        String info = DeviceUtil.getBuildInfo();
        // Fields are joined as "Build.NAME:value" with no separators, and null prints as "null";
        // SDK_INT is the runner's API level, 35 here.
        assertTrue(info, info.startsWith("Build.BOARD:" + Build.BOARD + "Build.BRAND:nullBuild.CPU_ABI:"));
        assertTrue(info, info.endsWith("RELEASE:9Build.VERSION.SDK_INT:35"));

        // With nothing cached and no activity the height is 0; once read from an activity it is
        // cached and returned even for null.
        assertEquals(0, DeviceUtil.getStatusBarHeight(null));
        int h = DeviceUtil.getStatusBarHeight(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(h > 0);
        assertEquals(h, DeviceUtil.getStatusBarHeight(null));
    }
}

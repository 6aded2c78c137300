/*
 * Checks AppPreferences, whose static getters cache values read from the "config"
 * SharedPreferences file and whose setters write to that file. forget() nulls those static caches
 * by reflection, resetting devModel to -1 and the long fields to 0, so any getter called
 * afterwards must go back to the file. setUp calls forget() so no test sees values cached by
 * another. The tests compare what the setters leave in the file with what the getters return, both
 * before and after the cache is dropped.
 */
package com.brivetec.consumer.base;

import static com.brivetec.consumer.base.AppPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        forget();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * These names must match AppPreferences' private static fields exactly, or the reflective
     * reset cannot reach them.
     */
    private static void forget() {
        for (String f : "token deviceId username versionName servicePhone macAddress loanMsgNum newVersion password pushToken firstLaunch".split(" "))
            ReflectionHelpers.setStaticField(AppPreferences.class, f, null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "devModel", -1);
        ReflectionHelpers.setStaticField(AppPreferences.class, "userId", 0L);
        ReflectionHelpers.setStaticField(AppPreferences.class, "lastLoginTime", 0L);
    }

    @Test
    public void settingsAreKeptUnderTheirKeysAndReadBack() {
        setUsername("tok"); setToken("u1"); setServicePhone("123"); setPassword("010"); setNewVersion("Xi");
        setPushToken("Nan"); setUserId(11); setLastLoginTime(12); setDevModel(13); setLoanMsgNum("kw");
        setServerHost("h"); setLoginStatus(81); setUserCode("s"); setLauncherBundleTime(21);
        setDiscoverItemList("r"); setDiscoverItemListTime(22); setMqttState(23); setLocalApi("a"); setLocalBanner("b");
        setMacAddress("m"); setDingDefaultValue("2"); setMonthDefaultValue("3");
        // The TreeMap sorts entries by key, so the comparison does not depend on SharedPreferences
        // ordering. The string also shows each setter's key; for example, setServerHost writes
        // LocalIp and setDiscoverItemList writes discoverItemList_1.
        assertEquals("{LauncherBundle_time=21, LocalIp=h, devModel=13, ding_default_value=2, discoverItemList_1=r, discoverItemList_time=22,"
                + " last_login_time=12, loanMsgNum=kw, localApi=a, localBanner=b, loginstatus=81, macAddress=m, month_default_value=3, mqtt_state=23, newVersion=Xi,"
                + " password=010, push_token=Nan, servicePhone=123, token=u1, ucode=s, userId=11, username=tok}",
                new TreeMap<>(prefs.getAll()).toString());
        forget();
        // After forget() every getter rereads the file. The last three getters are joined without
        // separators, so "b", "2" and "3" appear as b23.
        assertEquals("tok|u1|123|010|Xi|Nan|11|12|13|h|81|s|21|r|22|23|a|b23", getUsername() + "|" + getToken() + "|"
                + getServicePhone(null) + "|" + getPassword() + "|" + getNewVersion() + "|" + getPushToken() + "|"
                + getUserId() + "|" + getLastLoginTime() + "|" + getDevModel() + "|" + getServerHost() + "|"
                + getLoginStatus() + "|" + getUserCode() + "|" + getLauncherBundleTime() + "|" + getDiscoverItemList() + "|"
                + getDiscoverItemListTime() + "|" + getMqttState() + "|" + getLocalApi() + "|" + getLocalBanner() + getDingDefaultValue() + getMonthDefaultValue());
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        // The first call creates an id and stores it under "uuid". After the cache is dropped, the
        // stored id is read back instead of a new one being made.
        String id = getDeviceId();
        assertEquals(id, prefs.getString("uuid", null));
        forget();
        assertEquals(id, getDeviceId());
    }

    @Test
    public void cachedValuesAreNotRereadUnlessZeroOrNegative() {
        // An absent token reads as "" and that empty value stays cached, so "late", written
        // straight to the file, is never seen.
        assertEquals("", getToken());
        // A userId or login time of 0 and a negative devModel count as not cached, so the next
        // getters reread the file and return 5, 6 and 7. Once those positive values are cached,
        // the 8s written later are ignored.
        setUserId(0); setLastLoginTime(0); setDevModel(-2);
        prefs.edit().putString("token", "late").putLong("userId", 5).putLong("last_login_time", 6).putInt("devModel", 7).commit();
        assertEquals("", getToken());
        assertEquals("5 6 7", getUserId() + " " + getLastLoginTime() + " " + getDevModel());
        prefs.edit().putLong("userId", 8).putLong("last_login_time", 8).putInt("devModel", 8).commit();
        assertEquals("5 6 7", getUserId() + " " + getLastLoginTime() + " " + getDevModel());
    }

    @Test
    public void emptyValuesAndDefaults() {
        // An unset username reads as null, yet clearUsername stores an empty string under the key
        // instead of removing it.
        assertNull(getUsername());
        clearUsername();
        assertEquals("", prefs.getString("username", null));
        setServicePhone("");
        // An empty service phone falls back to the built-in default number.
        assertEquals("4000-000-000", getServicePhone(null));
        clearPassword();
        assertEquals("", getPassword());
        assertEquals("0 0 127.0.0.1 0", getDingDefaultValue() + " " + getMonthDefaultValue() + " " + getServerHost() + " " + getLoginStatus());
        setDingDefaultValue(""); setMonthDefaultValue(null);
        assertEquals("0 0", prefs.getString("ding_default_value", null) + " " + prefs.getString("month_default_value", null));
        // baseUrl is a shared static, so it is saved and restored around the check that an unset
        // local banner reads as baseUrl.
        String base = baseUrl;
        baseUrl = "http://localhost/b/";
        assertEquals("http://localhost/b/", getLocalBanner());
        baseUrl = base;
    }

    @Test
    public void flagsLongsBooleansAndRawValues() {
        // setFlag stores the flag name itself as the value under name + "_flag". Until then,
        // getFlag gives "".
        assertEquals("", getFlag("guide"));
        setFlag("guide");
        assertEquals("guide", prefs.getString("guide_flag", null));
        assertEquals("guide", getFlag("guide"));
        assertEquals(0, getLongByKey("reg"));
        // putLongByKey stores the value under "last_getcaptcha_time" followed by the key, so "reg"
        // lands at last_getcaptcha_timereg.
        putLongByKey(42, "reg");
        assertEquals(42, prefs.getLong("last_getcaptcha_timereg", 0));
        assertEquals(42, getLongByKey("reg"));

        assertTrue(isKeyboardEnabled());
        setKeyboardEnabled(false);
        assertFalse(isKeyboardEnabled());
        // The keyboard setting defaults to true and is read from the file on every call, so a
        // value written directly is seen at once.
        prefs.edit().putBoolean("keyboard", true).commit();
        assertTrue(isKeyboardEnabled());
        assertTrue(isFirstLaunch());
        clearFirstLaunch();
        forget();
        // clearFirstLaunch writes false under isFirst_5, so the flag stays false even after the
        // cache is dropped.
        assertFalse(isFirstLaunch());
        assertFalse(prefs.getBoolean("isFirst_5", true));

        assertNull(getRegisterConfig());
        // The register config is parsed from stored JSON into a RegisterConfig. Until some JSON is
        // stored, getRegisterConfig returns null.
        setRegisterConfigJson("{\"registeSuccess\":\"ok\",\"currentTime\":9}");
        assertEquals("ok", getRegisterConfig().getRegisteSuccess());
        assertEquals(9, getRegisterConfig().getCurrentTime());
        assertNull(readRawString("abc"));
        saveRawString("abc");
        assertEquals("abc", readRawString("abc"));
    }

    @Test
    public void versionNameIsTheBuildsAndMacIsCachedOnlyWhenKnown() {
        assertEquals("1.0.0", getVersionName());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(info).setMacAddress("");
        // An empty MAC from WifiInfo gives null and is not cached. The first non-empty address is
        // cached, so the later aa:02 is never returned.
        assertNull(getMacAddress());
        shadowOf(info).setMacAddress("aa:01");
        assertEquals("aa:01", getMacAddress());
        shadowOf(info).setMacAddress("aa:02");
        assertEquals("aa:01", getMacAddress());
    }
}

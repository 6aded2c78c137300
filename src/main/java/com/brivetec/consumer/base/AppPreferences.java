/*
 * Stores app settings and session values in one private SharedPreferences file through static
 * getters and setters. Most methods open that file through AppManager.getApplication(), so the
 * application must be reachable there before they are called. Many values are also kept in static
 * fields. A getter reads the file only while its field still holds its "not loaded" marker (null,
 * zero or negative). The matching setter commits to the file first and then updates the field, so
 * later reads skip the file. Other entries, such as login status, flags, default values and
 * timestamps, are read from the file on every call.
 */
package com.brivetec.consumer.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.renbera.util.JsonUtils;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.bean.RegisterConfig;

import java.util.UUID;

public class AppPreferences {
    
	private static long lastLoginTime=0;
	private static long lastRefreshTime=0;
	private static float latitude=0f;
	private static float longitude=0f;

   /**
    * Millisecond constants computed in long arithmetic: 60*1000L is 60000 for a minute and
    * 60*60*1000L is 3600000 for an hour. refreshIntervalMillis starts at one minute. All three are
    * public and not final, so any caller can change them at runtime.
    */
   public static long minuteInMillis=60*1000L;
    public static long hourInMillis=60*60*1000L;
    public static long refreshIntervalMillis=60*1000L;
    /**
     * Name of the single preferences file. Every read and write in this class goes to it in
     * MODE_PRIVATE, so all keys share one namespace.
     */
    private static String prefsName="config";

    /**
     * Also the fallback that getLocalBanner returns when no banner has been saved. Because the
     * field is not final, that fallback follows whatever value it holds at call time.
     */
    public static String baseUrl = "http://m.app.example/";

    /**
     * -1 means not loaded yet. A stored negative value keeps this negative, so it is reread on
     * every call.
     */
    private static int devModel=-1;

    private static Boolean firstLaunch;

    private static int defaultFlag=1;

    /**
     * Lazy caches for string values, where null means "not yet read". readString returns "" for a
     * missing key, so a field becomes non-null after its first read. A missing key is therefore
     * cached as "" and the file is not consulted again for that field.
     */
    private static String token,deviceId,username,versionName,servicePhone,macAddress,loanMsgNum,newVersion,password,pushToken;

    public static int pageSize = 10;

    private static int cachedIndex = -1;
    /**
     * Zero means "not loaded"; getUserId rereads the file whenever this is zero or negative.
     */
    private static long userId;
    /**
     * Returns "" rather than null for a missing key. The string getters rely on this to tell a
     * loaded field from an unloaded one.
     */
    private static String readString(String key) {
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(key,"");
    }

    /**
     * commit() writes synchronously on the calling thread, so the setters that call this have the
     * value on disk before they update their cache field.
     */
    private static void writeString(String  key,String val) {
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(key, val);
        editor.commit();
    }

    private static void writeBoolean(String key,boolean value) {
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as true, so the two boolean keys used here, the first-launch flag and
     * the keyboard switch, count as true until false is written.
     */
    private static boolean readBoolean(String key){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return cache.getBoolean(key,true);
    }


    /**
     * The first time no stored id exists, this generates a random UUID string and saves it under
     * uuidKey. The same id is then returned on later calls and later launches for as long as the
     * preferences file keeps it.
     */
    public static String getDeviceId(){
        if(deviceId == null){
            deviceId = readString(AppConfig.PreferenceKeys.uuidKey);
            if(TextUtils.isEmpty(deviceId)){
                deviceId = UUID.randomUUID().toString();
                writeString(AppConfig.PreferenceKeys.uuidKey,deviceId);
            }
        }
        return deviceId;
    }

    /**
     * After the first call the token is cached, including "" when none was stored; setToken keeps
     * the cache and the file in step.
     */
    public static String getToken(){
        if(token==null){
            token = readString(AppConfig.PreferenceKeys.tokenKey);
        }
        return token;
    }

    public static void setToken(String value){
        writeString(AppConfig.PreferenceKeys.tokenKey,value);
        token =value;
    }

    public static void setUserId(long value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putLong(AppConfig.PreferenceKeys.userIdKey,value);
        editor.commit();
        userId = value;
    }

    /**
     * Reads the stored id, defaulting to 0, only while the cache is zero or negative. So with
     * nothing stored, or after setUserId(0), every call reads the file and returns 0.
     */
    public static long getUserId() {
        if(userId<=0){
            SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            userId = cache.getLong(AppConfig.PreferenceKeys.userIdKey, 0);
        }
        return userId;
    }

    public static String getUsername(){
        if(username == null){
            username = readString(AppConfig.PreferenceKeys.username);
        }
        // An empty username is returned as null, so callers need only a null check. clearUsername relies
        // on this by storing "".
        return TextUtils.isEmpty(username)?null:username;
    }

    public static void setUsername(String value){
        writeString(AppConfig.PreferenceKeys.username,value);
        username =value;
    }

    /**
     * Returns the cached or stored number, or a fixed default number when that value is empty.
     * Callers therefore never receive an empty string here.
     */
    public static String getServicePhone(Context context) {
        if(servicePhone == null){
            servicePhone = readString(AppConfig.PreferenceKeys.servicePhone);
        }
        return TextUtils.isEmpty(servicePhone)?"4000-000-000":servicePhone;
    }

    public static void setServicePhone(String value){
        writeString(AppConfig.PreferenceKeys.servicePhone, value);
        servicePhone =value;
    }

    /**
     * Queries the Wi-Fi service only while the cached value is empty. Once a non-empty address is
     * found, or any value is set through setMacAddress, that value is returned without further
     * queries. Returns null when the connection info has no address and nothing was set.
     */
    public static String getMacAddress(){
        if(TextUtils.isEmpty(macAddress)){
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) AppManager.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo!=null && !TextUtils.isEmpty(wifiInfo.getMacAddress())){
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    public static String getVersionName(){
        if(TextUtils.isEmpty(versionName)){
            // Filled from the build's version name and cached. It is never stored in preferences.
            versionName = com.brivetec.consumer.BuildConfig.VERSION_NAME;
        }
        return versionName;
    }

    public static void setMacAddress(String value){
        writeString(AppConfig.PreferenceKeys.macAddress,value);
        macAddress =value;
    }

    public static void clearFirstLaunch(){
        // The unset default is true, so after this runs isFirstLaunch stays false until app
        // data is cleared.
        writeBoolean(AppConfig.PreferenceKeys.firstLaunchFlagPrefix,false);
        firstLaunch = false;
    }

    /**
     * The Boolean field uses null as "not loaded"; it is read once and unboxed on return.
     */
    public static boolean isFirstLaunch(){
        if(firstLaunch==null){
            firstLaunch = readBoolean(AppConfig.PreferenceKeys.firstLaunchFlagPrefix);
        }
        return firstLaunch;
    }

    public static String getPassword(){
        if(password==null){
            password = readString(AppConfig.PreferenceKeys.password);
        }
        return password;
    }

    public static void setPassword(String value){
        writeString(AppConfig.PreferenceKeys.password,value);
        password = value;
    }

    public static String getNewVersion(){
        if(newVersion==null){
            newVersion = readString(AppConfig.PreferenceKeys.newVersion);
        }
        return newVersion;
    }

    public static void setNewVersion(String value){
        writeString(AppConfig.PreferenceKeys.newVersion,value);
        newVersion = value;
    }

    /**
     * Uses 0 as the "not loaded" marker, so a missing key or a stored 0 makes every call read the
     * file again.
     */
    public static long getLastLoginTime(){
        if(lastLoginTime==0){
            SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            lastLoginTime = cache.getLong(AppConfig.PreferenceKeys.lastLoginTime, 0);
        }
        return lastLoginTime;
    }

    public static void setLastLoginTime(long value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putLong(AppConfig.PreferenceKeys.lastLoginTime,value);
        editor.commit();
        lastLoginTime = value;
    }

    /**
     * Prefixes the caller's key with lastGetCaptchaTime, the same prefix putLongByKey uses, so the
     * two work as a pair. For key "x" the value lives under lastGetCaptchaTime + "x", and a key
     * never written reads 0L.
     */
    public static long getLongByKey(String key){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getLong(AppConfig.PreferenceKeys.lastGetCaptchaTime+key, 0L);
    }

    /**
     * Writes under the same prefixed key that getLongByKey reads, e.g. putLongByKey(5L, "x")
     * stores 5 under lastGetCaptchaTime + "x".
     */
    public static void putLongByKey(long longVal,String key){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putLong(AppConfig.PreferenceKeys.lastGetCaptchaTime + key,longVal);
        editor.commit();
    }



    public static void setLoanMsgNum(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.loanMsgNum, value);
        editor.commit();
        loanMsgNum = value;
    }


    /**
     * A missing key reads as 0, which is then cached; the existing rule about negative values
     * decides when the file is read again.
     */
    public static int getDevModel(){
        if(devModel<0){
            SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            devModel = cache.getInt(AppConfig.PreferenceKeys.devModel, 0);
        }
        return devModel;
    }
    /**
     * Host values are not cached. getServerHost reads the file on each call and falls back to the
     * loopback address string when nothing is saved.
     */
    public static void setServerHost(String ip){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.localIp, ip);
        editor.commit();
    }

    public static String getServerHost(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(AppConfig.PreferenceKeys.localIp, "127.0.0.1");
    }

    /**
     * Not cached: each call reads the file, so a status committed by setLoginStatus is seen by the
     * very next call.
     */
    public static int getLoginStatus(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The value is kept under loginStatus and reads 0 when never set.
        return cache.getInt(AppConfig.PreferenceKeys.loginStatus, 0);
    }

    public static void setLoginStatus(int status){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putInt(AppConfig.PreferenceKeys.loginStatus, status);
        editor.commit();
    }

    public static void setDevModel(int value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putInt(AppConfig.PreferenceKeys.devModel, value);
        editor.commit();
        // The cache is updated as well, so getDevModel returns value without a disk read,
        // unless value is negative.
        devModel = value;
    }

    public static void clearPassword(){
        password = null;
        // This stores "" instead of removing the entry, so afterwards getPassword returns "", not
        // null.
        setPassword("");
    }

    public static void clearLoanMsgNum(){
        loanMsgNum = null;
        // Afterwards loanMsgNum holds "", because setLoanMsgNum overwrites the null.
        setLoanMsgNum("");
    }

    public static void clearUsername(){
        username = null;
        // "" is stored, which getUsername reports as null.
        setUsername("");
    }

    public static void setPushToken(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.pushToken, value);
        editor.commit();
        pushToken = value;
    }
    /**
     * The default "" makes the field non-null after the first read, so later calls return the
     * cached token until setPushToken replaces it.
     */
    public static  String getPushToken(){
        if(pushToken==null){
            SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            pushToken = cache.getString(AppConfig.PreferenceKeys.pushToken,"");

        }
        return pushToken;
    }


    /**
     * Stores the key itself as the value under key + "_flag", e.g. setFlag("intro") writes "intro"
     * under "intro_flag". getFlag then returns that same key once set, and "" before, so callers
     * can test for a non-empty result.
     */
    public static void setFlag(String key){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= cache.edit();
        editor.putString(key+"_flag",key);
        editor.commit();
    }


    public static String getFlag(String key){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(key+"_flag","");
    }

    public static void setUserCode(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.userCode, value);
        editor.commit();
    }


    public static String getUserCode(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(AppConfig.PreferenceKeys.userCode,"");
    }


    /**
     * Null or empty input is stored as "0", and the getter's own default is also "0". So
     * getDingDefaultValue returns "0" both before any set and after an empty one.
     */
    public static void setDingDefaultValue(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        String  orderValue = TextUtils.isEmpty(value)?"0":value;
        editor.putString(AppConfig.PreferenceKeys.dingDefaultValue, orderValue);
        editor.commit();
    }


    public static String getDingDefaultValue(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(AppConfig.PreferenceKeys.dingDefaultValue,"0");
    }


    public static void setMonthDefaultValue(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        // Same rule as setDingDefaultValue: empty input is saved as "0".
        String filterValue = TextUtils.isEmpty(value)?"0":value;
        editor.putString(AppConfig.PreferenceKeys.monthDefaultValue, filterValue);
        editor.commit();
    }


    public static String getMonthDefaultValue(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(AppConfig.PreferenceKeys.monthDefaultValue,"0");
    }


    /**
     * Kept uncached; getLauncherBundleTime reads the file each call and returns 0 when the time
     * was never set.
     */
    public static void setLauncherBundleTime(long value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putLong(AppConfig.PreferenceKeys.launcherBundleTime, value);
        editor.commit();
    }


    public static long getLauncherBundleTime(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getLong(AppConfig.PreferenceKeys.launcherBundleTime,0);
    }


    /**
     * The list string and its timestamp are kept under separate keys and written by separate
     * calls, so either can change without the other.
     */
    public static void setDiscoverItemList(String value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.discoverItemList1, value);
        editor.commit();
    }


    public static String getDiscoverItemList(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getString(AppConfig.PreferenceKeys.discoverItemList1,"");
    }


    public static void setDiscoverItemListTime(long value){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putLong(AppConfig.PreferenceKeys.discoverItemListTime, value);
        editor.commit();
    }


    public static long getDiscoverItemListTime(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getLong(AppConfig.PreferenceKeys.discoverItemListTime,0);
    }


    /**
     * An uncached int; getMqttState returns 0 until a state has been saved.
     */
    public static void setMqttState(int state){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putInt(AppConfig.PreferenceKeys.mqttState, state);
        editor.commit();
    }

    public static int getMqttState(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return cache.getInt(AppConfig.PreferenceKeys.mqttState, 0);
    }


    public static void setRegisterConfigJson(String json){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString(AppConfig.PreferenceKeys.registerConfig, json);
        editor.commit();
    }


    /**
     * Reads the stored JSON, or null when never saved, and parses it with JsonUtils on every call.
     * Nothing is cached, so a new setRegisterConfigJson is visible on the next call.
     */
    public static RegisterConfig getRegisterConfig(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = cache.getString(AppConfig.PreferenceKeys.registerConfig, null);
        return JsonUtils.parseObject(json, RegisterConfig.class );
    }

    /**
     * Uses the literal key "localApi" instead of an AppConfig.PreferenceKeys entry; getLocalApi
     * reads the same literal key.
     */
    public static void setLocalApi(String api){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString("localApi", api);
        editor.commit();
    }

    /**
     * Falls back to a fixed built-in address when no API address has been saved.
     */
    public static String getLocalApi(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return   cache.getString("localApi", "http://192.168.50.182:9000/app");
    }


    public static void setLocalBanner(String banner){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=cache.edit();
        editor.putString("localBanner", banner);
        editor.commit();
    }

    /**
     * Uses the literal key "localBanner"; when it is unset the result is the current baseUrl.
     */
    public static String getLocalBanner(){
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return   cache.getString("localBanner",baseUrl);
    }

    public static void setKeyboardEnabled(boolean value){
        // Uses PageContent.keyboard as the key. This value is not cached, unlike the first-launch flag
        // above.
        writeBoolean(PageContent.keyboard,value);
    }

    /**
     * Read uncached through readBoolean, so this is true until setKeyboardEnabled(false) has been
     * called.
     */
    public static boolean isKeyboardEnabled(){
        return readBoolean(PageContent.keyboard);
    }
    /**
     * 保存原始string
     */
    public static void saveRawString(String string){
        // Stores the string as both key and value, e.g. saveRawString("abc") writes "abc" under
        // "abc".
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= cache.edit();
        editor.putString(string, string);
        editor.commit();
    }

    /**
     * 获取保存的原始字符串
     */
    public static  String readRawString(String string){
        // Returns the argument itself if saveRawString was called with it, otherwise null. The
        // default here is null, unlike readString's "".
        SharedPreferences cache = AppManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return  cache.getString(string, null);
    }

}

/*
 * Holds static app-wide settings: build flags, server address getters, shared-preference key
 * names, and the keystore file names and passwords. UrlConfig fills each address field the first
 * time its getter finds it null and keeps that value afterwards. clearServerCache sets the API,
 * image and IM address fields back to null, so their next getter call chooses again from
 * isRelease. The passport, trade and contact URLs are built on getApiBaseUrl, so a changed base
 * address changes all three. The keystore getters read UrlConfig.isRelease on every call.
 */
package com.brivetec.consumer.base;

import android.content.Context;

import com.brivetec.consumer.bean.Signature;
import com.brivetec.consumer.service.SessionManager;

public class AppConfig {

    public static boolean isProduction = false;
    public static String packageName = "com.brivetec.consumer";
    /**
     * This number is part of PreferenceKeys.firstLaunchFlagPrefix, so it changes that key's name:
     * 5 gives "isFirst_5".
     */
    public static int configVersion = 5;
    
    public static boolean isDebugEnabled = false;

    /**
     * Has no instance state; all members are static and the private constructor prevents
     * instantiation.
     */
    private AppConfig() {

    }

    /**
     * Server addresses. A null field means no value has been chosen yet, and its getter fills it
     * on the next call.
     */
    public static class UrlConfig {

        public static String apiBaseUrl = null;
        public static String cmsUrl = null;
        public static String websiteUrl = null;
        public static String imageUrl = null;
        public static String imUrl = null;
        public static String passportPath = "/passport";
        public static String contactPath = "/contact";
        public static String tradePath = "/trade";
        /**
         * Chooses the branch inside each getter. A field that is already cached ignores later
         * changes to this flag until it is set back to null, while getWebBaseUrl reads the flag on
         * every call.
         */
        public static boolean isRelease = true;

        private UrlConfig() {

        }

        /**
         * The path is joined to the base URL with no separator added, so the slash comes from
         * passportPath itself; the trade and contact getters below work the same way.
         */
        public static String getPassportUrl() {
            return getApiBaseUrl() + passportPath;
        }

        public static String getTradeUrl(Context context) {
            return getApiBaseUrl() + tradePath;
        }

        public static String getContactUrl(Context context) {
            return getApiBaseUrl() + contactPath;
        }

        /**
         * Assigns only while the field is null, so a value written to apiBaseUrl before the first
         * call is returned unchanged and takes precedence over both branches.
         */
        public static String getApiBaseUrl() {
            if (apiBaseUrl == null) {
                if (isRelease){
                    apiBaseUrl = "https://api.lender.example";
                }else{
                    apiBaseUrl = "https://api.lender.example";
                }
            }
            return apiBaseUrl;
        }

        /**
         * Same lazy pattern as getApiBaseUrl. clearServerCache does not reset websiteUrl, so it
         * keeps its first value unless it is assigned directly.
         */
        public static String getWebsiteUrl() {
            if (websiteUrl == null) {
                if (isRelease) {
                    websiteUrl = "http://www.cardshop.example/";
                } else {
                    websiteUrl = "http://www.cardshop.example/";
                }
            }
            return websiteUrl;
        }

        /**
         * Lazily cached like websiteUrl, and likewise not reset by clearServerCache.
         */
        public static String getCmsUrl() {
            if (cmsUrl == null) {
                if (isRelease) {
                    cmsUrl = "http://s1.lender.example/cms/";
                } else {
                    cmsUrl = "http://s1.lender.example/cms/";
                }
            }
            return cmsUrl;
        }

        /**
         * Returns text exactly as passed; the result does not depend on tag or isRelease.
         */
        public static String resolveTitle(int tag, String text) {
            if (isRelease) {
                if (tag == 1) {

                } else {

                }
            } else {
                if (tag == 1) {

                } else {

                }
            }
            return text;
        }

        /**
         * Not cached: a new string is returned on every call.
         */
        public static String getWebBaseUrl() {
            if (isRelease) {
                return "https://wwww.lender.example";
            } else {
                return "https://wwww.lender.example";
            }
        }

        public static String getImageUrl() {
            if (imageUrl == null) {
                if (isRelease) {
                    imageUrl = "http://img.lender.example";
                } else {
                    imageUrl = "http://img.lender.example";
                }
            }
            return imageUrl;
        }

        /**
         * The IM address uses a tcp scheme with an explicit port. It is cached lazily and reset by
         * clearServerCache.
         */
        public static String getImUrl() {
            if (imUrl == null) {
                if (isRelease) {

                    imUrl = "tcp://im.chatservice.example:1886";
                } else {

                    imUrl = "tcp://im.chatservice.example:1886";
                }
            }
            return imUrl;
        }
        
        /**
         * Stores devModel and logs out. Any exception is swallowed, so the message is still
         * shown when a navigator is given.
         */
        public static void forceRelogin(PageNavigator navigator, int devModel) {
            // Both calls share one try block, so if setDevModel throws, logout is skipped and the
            // message below is still shown.
            try {
                AppPreferences.setDevModel(devModel);
                SessionManager.logout(false);
            } catch (Exception e) {
                //
            }
            // With a null navigator the session work still happens, but no message is shown.
            if (navigator != null) {
                navigator.showMessage("重新登录");
            }
        }
    }

    /**
     * Names of the keys for stored values. Renaming a key means data written under the old name is
     * no longer found by looking up the new one.
     */
    public static class PreferenceKeys {
        /**
         * This is the only final constant in the class; every other key is a mutable static field.
         */
        public static final String RESERVED_PREFERENCE = "RESERVED_PREFERENCE_DEVICE";
        public static String uuidKey = "uuid";
        public static String tokenKey = "token";
        public static String userIdKey = "userId";
        /**
         * Evaluated once, when PreferenceKeys is initialized. Changing configVersion afterwards
         * does not update this string.
         */
        public static String firstLaunchFlagPrefix = "isFirst_" + AppConfig.configVersion;
        public static String firstDingInfo = "ISFIRST_DING_INFO";
        public static String firstYueInfo = "ISFIRST_YUE_INFO";
        public static String firstHuoInfo = "ISFIRST_HUO_INFO";
        public static String firstDingListGuide = "ISFIRST_DING_LIST_YINDAO";
        public static String firstDingMyGuide = "ISFIRST_DING_MY_YINDAO";
        public static String firstMyRightInvite = "ISFIRST_MY_RIGHT_INVITE";
        public static String dingRemindMe = "isdingremindme";
        public static String monthRemindMe = "ismonthremindme";

        public static String devModel = "devModel";
        public static String localIp = "LocalIp";
        public static String loginStatus = "loginstatus";
        public static String secondLogin = "SecondLogin";
        public static String zhimaScoreMiniLimit = "zhimaScoreMiniLimit";
        public static String pushToken = "push_token";
        public static String userCode = "ucode";
        public static String mqttState = "mqtt_state";
        public static String username = "username";
        public static String servicePhone = "servicePhone";
        public static String macAddress = "macAddress";
        public static String password = "password";
        public static String newVersion = "newVersion";
        public static String lastLoginTime = "last_login_time";
        public static String lastGetCaptchaTime = "last_getcaptcha_time";
        public static String lastGetLocationTime = "last_getlocation_time";
        public static String lastGetLocationLat = "last_getlocation_lat";
        public static String lastGetLocationLng = "last_getlocation_lng";

        public static String loanMsgNum = "loanMsgNum";
        public static String dingDefaultValue = "ding_default_value";
        public static String monthDefaultValue = "month_default_value";

        public static String registerConfig = "RegisterConfig";
        public static String launcherBundleTime = "LauncherBundle_time";
        public static String discoverItemListTime = "discoverItemList_time";
        public static String discoverItemList1 = "discoverItemList_1";
        public static String choiceModel = "choice_model";

        private PreferenceKeys() {

        }
    }

    /**
     * The next calls to getApiBaseUrl, getImageUrl and getImUrl pick their values again from
     * isRelease. cmsUrl and websiteUrl keep their cached values.
     */
    public static void clearServerCache() {
        UrlConfig.apiBaseUrl = null;
        UrlConfig.imageUrl = null;
        UrlConfig.imUrl = null;
    }

    /**
     * Returns "api_client.p12" whichever value isRelease has; the IM and server keystore getters
     * below follow the same shape.
     */
    public static String getApiClientKeyStoreFile() {
        String apiKeystoreFile = "";
        if (UrlConfig.isRelease) {
            apiKeystoreFile = "api_client.p12";
        } else {
            apiKeystoreFile = "api_client.p12";
        }
        return apiKeystoreFile;
    }
    
    public static String getImKeyStoreFile() {
        String imKeystoreFile = "";
        if (UrlConfig.isRelease) {
            imKeystoreFile = "im_client.bks";
        } else {
            imKeystoreFile = "im_client.bks";
        }
        return imKeystoreFile;
    }
    
    public static String getImClientP12File() {
        String imKeystoreFile = "";
        if (UrlConfig.isRelease) {
            imKeystoreFile = "im_client.p12";
        } else {
            imKeystoreFile = "im_client.p12";
        }
        return imKeystoreFile;
    }
    
    /**
     * Delegates to Signature on both branches, so the result is whatever Signature supplies at
     * call time.
     */
    public static String getMqttKeyStorePassword() {
        String mqttKeyPwd = "";
        if (UrlConfig.isRelease) {
            mqttKeyPwd = Signature.getMqttKeyStoreP();
        } else {
            mqttKeyPwd = Signature.getMqttKeyStoreP();
        }
        return mqttKeyPwd;
    }
    
    public static String getKeyStorePassword() {
        String keyPassword = "";
        if (UrlConfig.isRelease) {
            keyPassword = Signature.getKeyStoreP();
        } else {
            keyPassword = Signature.getKeyStoreP();
        }
        return keyPassword;
    }

    public static String getApiServerKeyStoreFile() {
        String apiServerFile = "";
        if (UrlConfig.isRelease) {
            apiServerFile = "api_server.bks";
        } else {
            apiServerFile = "api_server.bks";
        }
        return apiServerFile;
    }

    /**
     * Starts from the literal initial value and replaces it with Signature's keystore password
     * only when isRelease is true. In the other case the literal is returned unchanged.
     */
    public static String getKeyStorePasswordOrDefault() {
        String password = "KEYSTORE_PASSWORD_PLACEHOLDER";
        if (UrlConfig.isRelease) {
            password = Signature.getKeyStoreP();
        }
        return password;
    }
    
}

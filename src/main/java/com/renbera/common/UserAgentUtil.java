/*
 * Builds the WebView User-Agent from the device OS release and model, a fixed browser-style middle
 * part, and the app's ID and version name.
 */
package com.renbera.common;

import android.os.Build;

import com.brivetec.consumer.BuildConfig;

/**
 * WebView使用的User-Agent
 */
public class UserAgentUtil {

    /**
     * Android浏览器样式的UA，末尾附加应用ID与版本号
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 "
                + BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
    }
}

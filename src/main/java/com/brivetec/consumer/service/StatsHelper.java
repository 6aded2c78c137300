/*
 * Thin static wrapper over MobclickAgent and AnalyticsConfig, so the rest of the app records page
 * views, sessions, events and crash settings through one class. onPageStart and onPageEnd are
 * called as a pair with the same page name, and onResume and onPause are called as a pair from an
 * activity's lifecycle. getDeviceInfoJson stands apart and collects device identifiers into a JSON
 * string.
 */
package com.brivetec.consumer.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 统计接口
 *
 */
public class StatsHelper {

    public static final String WELFARE_EVENT_ID = "MY_btn_mywelfare";

    /**
     * 页面开始调用
     *
     * @param page 页面名
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    /**
     * 页面结束调用
     *
     * @param page 页面名
     */
    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void setDebugMode(boolean value) {
        MobclickAgent.setDebugMode(value);
    }

    public static void setCatchUncaughtExceptions(boolean value) {
        MobclickAgent.setCatchUncaughtExceptions(value);
    }

    public static void setCrashReportEnabled(boolean value) {
        AnalyticsConfig.setCrashReportEnabled(value);
    }

    /**
     * 事件监听触发
     *
     * @param event   事件名
     */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }


    /**
     * 获取设备信息：device_id, mac地址
     *
     * @return Json字符
     */
    public static String getDeviceInfoJson(Context context) {
        // Stays null if anything below throws, for example a missing system service or a refused
        // permission, so callers must handle a null result.
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = teleManager.getDeviceId();
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = wifiMan.getConnectionInfo().getMacAddress();
            // A null macAddress leaves "mac" out of the JSON, because JSONObject.put with a null
            // value removes the mapping.
            jsonObject.put("mac", macAddress);
            // device_id takes the first non-empty value of the telephony device id, the MAC
            // address and ANDROID_ID. For example, with no telephony id and an empty MAC,
            // ANDROID_ID is used.
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("device_id", deviceId);
            } else if (!TextUtils.isEmpty(macAddress)) {
                jsonObject.put("device_id", macAddress);
            } else {
                jsonObject.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

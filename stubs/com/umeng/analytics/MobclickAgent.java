// Stand-in for the Umeng analytics SDK's main agent (an outside library that can't be had).
// It is a stand-in, not the library: each call is only recorded in the log under tag "Analytics".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    public static final String TAG = "Analytics";

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    public static void onEvent(Context context, String event) {
        // The context is ignored and only the event id is logged, whereas the Umeng SDK uses the
        // context to record the event.
        Log.i(TAG, "onEvent " + event);
    }

    public static void setDebugMode(boolean enabled) {
        Log.i(TAG, "setDebugMode " + enabled);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}

// Stand-in for the Umeng analytics SDK's main agent (an outside library that can't be had).
// It is a stand-in, not the library: each call is only recorded in the log under tag "Analytics".
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class c_2 {

    public static final String TAG = "Analytics";

    private c_2() {
    }

    /** Page start. */
    public static void a(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    /** Screen paused. */
    public static void a(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    /** Screen resumed. */
    public static void b(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    /** Event. */
    public static void b(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }

    /** Debug mode. */
    public static void e(boolean enabled) {
        Log.i(TAG, "setDebugMode " + enabled);
    }

    /** Catch uncaught exceptions. */
    public static void f(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}

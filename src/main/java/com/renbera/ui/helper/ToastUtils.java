/*
 * Static shortcuts that make a new CustomToast and show it at once. showToast and showToastDefault
 * both pass LENGTH_LONG (3500 ms), and each call builds its own instance, so a new toast does not
 * remove an earlier one.
 */
package com.renbera.ui.helper;

import android.content.Context;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, CustomToast.LENGTH_LONG);
    }

    public static void showToastDefault(Context context, String msg) {
        showToastWithDuration(context, msg, CustomToast.LENGTH_LONG);
    }


    /**
     * Synchronized on the ToastUtils class; the duration reaches CustomToast.setDuration in
     * milliseconds.
     */
    public static synchronized void showToastWithDuration(Context context, String msg, int duration) {

        CustomToast.makeText(context, msg, duration).show();
    }

}

// Stand-in for the Umeng analytics SDK's crash report switch (an outside library that can't be had).
// It is a stand-in, not the library: the call is only recorded in the log under tag "Analytics".
package com.umeng.analytics;

import android.util.Log;

public final class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void setCrashReportEnabled(boolean enabled) {
        Log.i(MobclickAgent.TAG, "setCrashReportEnabled " + enabled);
    }
}

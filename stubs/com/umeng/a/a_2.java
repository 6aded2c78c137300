// Stand-in for the Umeng analytics SDK's crash report switch (an outside library that can't be had).
// It is a stand-in, not the library: the call is only recorded in the log under tag "Analytics".
package com.umeng.a;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    /** Crash report switch. */
    public static void a(boolean enabled) {
        Log.i(c_2.TAG, "setCrashReportEnabled " + enabled);
    }
}

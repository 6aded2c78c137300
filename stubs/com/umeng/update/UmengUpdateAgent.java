// Stand-in for the Umeng update SDK's update agent under its unshrunk name (an outside library that can't be had).
// It is a stand-in, not the library: an update check is only recorded in the log under tag "UpdateAgent".
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    /** Update check. */
    public static void c(Context context) {
        c_2.c(context);
    }
}

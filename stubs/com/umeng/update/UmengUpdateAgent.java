// Stand-in for the Umeng update SDK's update agent (an outside library that can't be had).
// It is a stand-in, not the library: an update check is only recorded in the log under tag "UpdateAgent".
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public final class UmengUpdateAgent {

    public static final String TAG = "UpdateAgent";

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        // Only logs, where Umeng's agent checks its server for a newer version.
        Log.i(TAG, "update check");
    }
}

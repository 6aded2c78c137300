/*
 * Splash screen. onCreate posts one delayed hand-over to a Handler; after splashDelay milliseconds
 * it opens Html5Activity with a cleared top and index 0, fades across and finishes the splash.
 * onDestroy clears everything still queued on that same handler, so a splash that closes first
 * never runs the hand-over.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity {

    /** 启动图持续时间 */
    int splashDelay = 2000; // ms
    /**
     * Built during field initialization on the main thread, so the posted Runnable runs on the
     * main looper. It is kept in a field so onDestroy can remove the post from this exact handler.
     */
    private final Handler handler = new Handler();

    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleLaunch();
    }

    private void scheduleLaunch() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                // Sent under the key "index", the same key MainTabsActivity reads to pick its
                // starting tab.
                params.put("index", 0);
                UiUtils.startPageClearTop(getSelf(), Html5Activity.class,
                        params);
                // The transition is set right after the start call it applies to, so the next page
                // fades in as the splash fades out.
                getSelf().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // page does not return here.
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen early cancels the pending hand-over.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

}

/*
 * Notification trampoline: it checks pushType, then alertType, opens MainTabsActivity and finishes
 * itself. A push of type 1 or an alert of type 101 waits 200 ms on a main-thread Handler and then
 * forwards its values as parameters. Every other intent opens MainTabsActivity at once with no
 * parameters. It reuses the launcher layout as its content view.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.renbera.ui.annotation.ContentView;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseActivity;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

@ContentView(R.layout.activity_launcher)
public class NotificationActivity extends BaseActivity {

    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        推送消息的处理
         */
        // A push of type 1 schedules its own delayed start; any other intent goes on to the alert
        // handler, which opens MainTabsActivity once.
        handlePushIntent();
    }

    /**
     * 处理推送消息
     */
    public void handlePushIntent(){
        // Declared final so the delayed Runnable can capture the value.
        final int pushType = getIntent().getIntExtra("pushType", 0);
        // Only type 1 forwards pushType and pushUrl. Any other value, including a missing extra
        // that reads as 0, is left to handleAlertIntent().
        if (pushType == 1) {
            final String pushUrl = getIntent().getStringExtra(
                    "pushUrl");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Map<String, Serializable> params = new Hashtable<>();
                    params.put("pushType", pushType);
                    params.put("pushUrl", pushUrl);

                    openActivityWithParams(MainTabsActivity.class, params);
                    // overridePendingTransition must follow the start it applies to, so the fade
                    // is set right after MainTabsActivity is opened and before finish.
                    getSelf().overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    getSelf().finish();
                }
            }, 200);
        } else {
            handleAlertIntent();
        }
    }

    /***
     * 处理运营页面广播消息
     */
    public void handleAlertIntent() {
        // A missing alertType extra reads as 0, which falls through to the immediate,
        // parameterless branch.
        final int alertType = getIntent().getIntExtra("alertType", 0);
        if (alertType == 101){
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Map<String, Serializable> params = new Hashtable<>();
                    params.put("alertType", alertType);

                    openActivityWithParams(MainTabsActivity.class, params);
                    getSelf().overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    getSelf().finish();
                }
            }, 200);
        } else {
            // No delay and no parameters here. This activity finishes right after starting
            // MainTabsActivity, so it does not stay on the back stack.
            openActivity(MainTabsActivity.class);
            getSelf().finish();
        }
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

}

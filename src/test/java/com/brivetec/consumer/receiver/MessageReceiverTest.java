/*
 * Checks that MainTabsActivity's network status bar follows the connectivity broadcasts handled by
 * MessageReceiver. setOnline swaps the active network in the shadow ConnectivityManager and
 * broadcasts CONNECTIVITY_ACTION. It then idles the main looper so registered receivers run before
 * the test inspects the bar.
 */
package com.brivetec.consumer.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netStatusBarFollowsConnectivityBroadcast() {
        // connectivityListeners is static, so listeners left behind by activities from other tests
        // are cleared first.
        MessageReceiver.connectivityListeners.clear();
        setOnline(false);
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        View bar = tabs.findViewById(R.id.net_status_bar_top);
        // Built while offline, the bar starts visible. It hides when a connection comes up and
        // reappears when it is lost.
        assertEquals(View.VISIBLE, bar.getVisibility());
        setOnline(true);
        assertEquals(View.GONE, bar.getVisibility());
        setOnline(false);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Clicking the bar starts the system settings screen.
        bar.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
    }
}

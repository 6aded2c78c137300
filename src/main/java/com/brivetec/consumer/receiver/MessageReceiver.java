/*
 * Passes connectivity-change broadcasts on to every listener in the static connectivityListeners
 * list, together with the current connected state. The lists are shared across the process, so
 * other code adds and removes listeners by reaching the lists directly. Broadcasts with any other
 * action are ignored.
 */
package com.brivetec.consumer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renbera.util.NetworkUtils;
import com.brivetec.consumer.bean.push.PushMessage;

import java.util.ArrayList;

public class MessageReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        public void onConnectivityChanged(boolean connected);

    }

    public static ArrayList<ConnectivityListener> connectivityListeners = new ArrayList<ConnectivityListener>();

    public interface PushListener {
        public void onPushMessage(PushMessage msg);

    }

    public static ArrayList<PushListener> pushListeners = new ArrayList<PushListener>();
    public static int connectionState = 0;

    // 消息被接收进来
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Connectivity is checked once per broadcast, and that same value goes to every
            // listener in registration order.
            boolean isConnected = NetworkUtils.isConnected(context);
            for (int i = 0; i < connectivityListeners.size(); i++) {
                connectivityListeners.get(i).onConnectivityChanged(isConnected);
            }
        }
    }
}

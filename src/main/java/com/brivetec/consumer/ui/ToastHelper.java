/*
 * Lazily created singleton that inflates the custom toast layout on each call and shows it for the
 * short duration. The instance holds no state, so every call builds a new Toast.
 */
package com.brivetec.consumer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetec.consumer.R;

/**
 * Short toasts with the app's own layout (toast_xml).
 */
public class ToastHelper {

    private static ToastHelper instance;

    private ToastHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * root only supplies layout parameters (it may be null); the toast view is not attached to it.
     */
    public void showToast(Context context, ViewGroup root, String message) {
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_xml, root, false);
        TextView text = (TextView) layout.findViewById(R.id.message);
        // A layout without the message view shows the toast with no text.
        if (text != null) {
            text.setText(message);
        }
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}

/*
 * Dialog subclass whose content view is inflated once in the constructor. It keeps a reference to
 * the text view so setMessage can later update or hide it.
 */
package com.brivetec.consumer.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivetec.consumer.R;

/**
 * Loading dialog (style and layout progress_dialog) with an optional message below the spinner.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.progress_dialog);
        messageView = (TextView) findViewById(R.id.progress_dialog_txt);
    }

    /**
     * Sets the text; an empty or null message hides the text view.
     */
    public void setMessage(String message) {
        // If the layout lacks the text view, messages are silently ignored.
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows the phone number from the "phone" extra in a popup-style activity and lets the user either
 * open the dialer with it or dismiss the popup. Every way out goes through finish, which adds the
 * close transition: cancel, the back key, a touch the child views don't consume, and the dialer
 * launch.
 */
package com.brivetec.consumer.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseActivity;

/**
 * 拨打电话的menu菜单。
 */
@ContentView(value = R.layout.menu_call_dialog)
public class CallPhoneMenuPopupWindow extends BaseActivity implements View.OnClickListener {

    public String phone;

    @ViewInject(value = R.id.phone)
    private TextView phoneView;

    @ViewInject(value = R.id.call)
    private Button callButton;
    @ViewInject(value = R.id.btn_cancel)
    private Button cancelButton;
    @ViewInject(value = R.id.pop_layout)
    private LinearLayout popLayout;


    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // phoneView is used right after super.onCreate, so the @ViewInject fields must already be
        // bound by then.
        phone = getIntent().getStringExtra("phone");
        phoneView.setText(phone);
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup, and returning false reports the key event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    @Override
    public void finish() {
        super.finish();
        // The close transition is applied after super.finish, so every path out of the popup
        // animates the same way.
        UiUtils.transitionMenuClose(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, such as one outside the content views,
        // dismisses the popup.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                callPhone();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void callPhone() {
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
        // The popup closes as soon as the dialer has been launched.
        finish();
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }
}

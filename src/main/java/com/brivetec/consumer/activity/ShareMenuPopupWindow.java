/*
 * Share panel shown as its own activity. onCreate copies the title, url, img and content extras
 * into fields and sends the cancel button and both share targets to onClick. A share target passes
 * those fields, with the image wrapped as a UMImage, to ShareHelper.shareToPlatform for WEIXIN or
 * WEIXIN_CIRCLE. Cancel, the back key or a touch no view consumes all close the panel. finish is
 * overridden so each way out plays the same exit animation.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.ViewInject;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseActivity;
import com.brivetec.consumer.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享面板
 */
@ContentView(R.layout.share_custom_board)
public class ShareMenuPopupWindow extends BaseActivity implements
        View.OnClickListener {

    public static final String UMENG_SHARE_PACKAGE = "com.umeng.share";
    private @ViewInject(R.id.btn_cancel) View cancelButton;
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private String shareContent;

    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareTitle = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("url");
        shareImage = getIntent().getStringExtra("img");
        shareContent = getIntent().getStringExtra("content");
        // All three buttons share one listener, and onClick tells them apart by view id.
        cancelButton.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, as the transition must follow the finish it applies to, so
        // cancel, back and outside touches all play the still and exit pair.
        overridePendingTransition(R.anim.still, R.anim.anim_toast_exit_custom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        // Back closes the panel through the overridden finish, so the exit animation plays. Other
        // keys are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish(); // 点击任意地方返回
        return true;
    }

    @Override
    public void onClick(View v) {
        // The image is wrapped on every click, cancel included, from the img extra read in
        // onCreate.
        UMImage shareMedia = new UMImage(getSelf(),
                shareImage);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.wechat:
                // Both share targets pass the same title, content, url and image; only the
                // SHARE_MEDIA value differs.
                ShareHelper.shareToPlatform(this, shareTitle, shareContent, shareUrl, shareMedia,
                        SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                ShareHelper.shareToPlatform(this, shareTitle, shareContent, shareUrl, shareMedia,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            default:
                break;
        }
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

}

/*
 * Wraps a bridge web view that shows pages from the configured website and links them to native
 * features. onCreate settles the start URL, configures the view and calls loadWebPage, which loads
 * the URL and registers the title callback, the page-finished callback and the named JS handlers.
 * Through those handlers the page calls back into the activity for sharing, photos, scanning,
 * cache clearing and device info. Native results go back to the page through sendMessage, e.g. a
 * picked photo as a PNG data URI, or share content requested after each page load. Back navigation
 * walks web history and, on the first page, needs a second press within two seconds to quit the
 * whole app.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import cn.hugo.android.scanner.CaptureActivity;

import com.renbera.common.UserAgentUtil;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.helper.UiUtils;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.jsbridge.DefaultHandler;
import com.renbera.ui.jsbridge.MessageHandler;
import com.renbera.ui.jsbridge.ResponseCallback;
import com.renbera.util.DeviceUtil;
import com.renbera.util.JsonUtils;
import com.pridevik.PrettyLogger;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.base.BaseActivity;
import com.brivetec.consumer.base.CameraBaseActivity;
import com.brivetec.consumer.bean.PhotoInfo;
import com.brivetec.consumer.bean.ShareContent;
import com.brivetec.consumer.menu.CallPhoneMenuPopupWindow;
import com.brivetec.consumer.service.BaseDataCallback;
import com.brivetec.consumer.service.RefreshStateCache;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * h5嵌套的页面
 */
@ContentView(value = R.layout.activity_html5)
public class Html5Activity extends CameraBaseActivity {

    /**
     * Request code that onActivityResult matches to route the scanner result.
     */
    private static final int REQUEST_CODE_SCAN = 1001;
    /**
     * Shared by all instances; true during the two-second window after the first exit press, when
     * a second press quits the app.
     */
    private static Boolean isExiting = false;
    @ViewInject(value = R.id.html5)
    private BridgeWebView webView;
    private String url;
    private String titleText = "";
    private String subtitleText = "";
    /**
     * Compared with the web view's current URL to decide when back means exit rather than history
     * navigation.
     */
    private String originalUrl;//第一次进入的url

    /**
     * Slot index sent by the page through uploadAppPhoto; it names the temp file and is sent back
     * with the encoded image.
     */
    private int photoPosition;
    /**
     * Last share content parsed from the page; non-null means the right bar button was labelled
     * for sharing.
     */
    private ShareContent shareContent;

    @ViewInject(value = R.id.bar_back)
    private View backView;

    @ViewInject(value = R.id.bar_right_menu)
    private View rightMenuView;

    @ViewInject(value = R.id.h5_back)
    private View h5BackView;

    /**
     * Type 1 is treated as a phone link: the tel: prefix is stripped, e.g. tel:123 becomes 123,
     * and the call menu opens with request code 100. Any other navigation hides the right menu
     * until a page reports share content again.
     */
    private BridgeWebView.UrlLoadListener urlLoadListener = new BridgeWebView.UrlLoadListener() {
        @Override
        public void onUrlNavigated(String url, int urlType) {
            if (urlType == 1) {
                Intent intent = new Intent();
                intent.putExtra("phone", url.replace("tel:", ""));
                intent.setClass(getSelf(), CallPhoneMenuPopupWindow.class);
                startActivityForResult(intent, 100);
                UiUtils.transitionMenuOpen(getSelf());
            } else {
                rightMenuView.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }


    @Override
    protected String getFileName() {
        // E.g. position 3 gives 3coolcard.jpg, so each photo slot gets its own file.
        return photoPosition + "coolcard.jpg";
    }

    @Override
    protected void onImageReady(Bitmap bitmap, String fileName) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value is ignored; the bytes then get a data URI
            // header so the page can use the string directly as an image source.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bytes = baos.toByteArray();
            String base64 = "data:image/png;base64,";
            base64 += Base64.encodeToString(bytes, Base64.DEFAULT);

            PhotoInfo info = new PhotoInfo();
            info.setBase64Code(base64);
            info.setPosition(photoPosition);

            // The page's reply is not used.
            webView.sendMessage("setPhotoBase64", JsonUtils.toJson(info), new ResponseCallback() {
                @Override
                public void onCallBack(String data) {

                }
            });

        } catch (Exception e) {
            // Any failure is only printed; the page then receives nothing for this slot.
            e.printStackTrace();
        }

    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @OnClick(value = R.id.bar_back)
    public void onLeftClick(View view) {
        if (!AppConfig.UrlConfig.isRelease) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeTitle("加载中...");
        // A missing URL, or one outside the configured website, is replaced by the website root,
        // so the start page is always on that site.
        url = getSelf().getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url) || !url.startsWith(AppConfig.UrlConfig.getWebsiteUrl())) {
            url = AppConfig.UrlConfig.getWebsiteUrl();
        }
        // Saved before any navigation so back handling can recognise the entry page.
        originalUrl = url;
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setUserAgentString(UserAgentUtil.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed HTTP content on HTTPS pages is blocked by default;
            // compatibility mode lets some of it load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setOnWebLoadListener(urlLoadListener);
        RefreshStateCache.getRefreshFlag(Html5Activity.class, false);
        loadWebPage();
        // The native back button is swapped for the H5 back view, which runs navigateBack.
        backView.setVisibility(View.GONE);
        h5BackView.setVisibility(View.VISIBLE);

        UmengUpdateAgent.update(this);
    }

    @OnClick(value = R.id.h5_back)
    private void h5BackClicked(View view) {
        navigateBack();
    }

    @Override
    protected void onResume() {
        //加载页面
        if (RefreshStateCache.getRefreshFlag(Html5Activity.class, false)) {
            // Runs only when something set the refresh flag, such as the page's gotoApp call;
            // otherwise returning here keeps the current page as it was.
            loadWebPage();
        }
        super.onResume();
    }

    @Override
    public boolean handleBack() {
        // Always reports the back action as handled, after applying the page-aware back logic.
        navigateBack();
        return true;
    }

    private void navigateBack() {
        // At the entry URL, back triggers the exit prompt; elsewhere it walks web history, and
        // with no history left it closes just this activity.
        if (originalUrl.equals(webView.getUrl())) {
            handleExit();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getSelf().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys return false without reaching the superclass. For back on the entry page,
        // handleExit runs and false is returned; otherwise the key is consumed after going back or
        // finishing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击的是返回键
                if (originalUrl.equals(webView.getUrl())) {
                    handleExit();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回上一页面
                        return true;
                    } else {
                        getSelf().finish();
                        return true;
                    }
                }
                return false;
        }
        return false;

    }

    private void handleExit() {
        if (!isExiting) {
            isExiting = true;
            UiUtils.showMessage(getSelf(), "再按一次退出程序");
            // The timer thread clears the flag after 2000 ms, e.g. presses 1.5 s apart exit the
            // app, while presses 3 s apart show the prompt twice.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExiting = false; // 取消退出
                    timer.cancel();
                }
            }, 2000);
        } else {
            // Second press inside the window: close every tracked activity and then exit the
            // application.
            AppManager.getInstance().finishAllActivities();
            AppManager.getApplication().exit(true);
        }
    }

    /**
     * 设置webview数据和js回调信息
     */
    private void loadWebPage() {
        // Callbacks and handlers are registered again on every call, including reloads from
        // refreshApp, onResume and scan results.
        webView.loadUrl(url);
        //设置标题
        webView.setActionTitleCallBack(new BaseDataCallback<String>() {
            @Override
            public void onSuccess(String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Titles longer than 10 characters are cut, e.g. a 14-character title shows
                    // its first 10 characters followed by three dots.
                    if (title.length() > 10) {
                        setThemeTitle(title.substring(0, 10) + "...");
                    } else {
                        setThemeTitle(title);
                    }
                }
            }
        });
        //加载完成监听
        webView.setPageFinishedActionCallBack(new BaseDataCallback<String>() {
            @Override
            public void onSuccess(String pageUrl) {
                // After each page finishes, the page is asked for share content for the user id; a
                // reply that parses relabels the right bar button for sharing.
                webView.sendMessage("getShareContent", AppPreferences.getUserId() + "",
                        new ResponseCallback() {
                            @Override
                            public void onCallBack(String data) {
                                PrettyLogger.debug("webview:" + data);
                                shareContent = JsonUtils.fromJson(data, ShareContent.class);
                                if (shareContent != null) {
                                    UiUtils.setTextView(getSelf(), "分享", R.id.bar_right_menu);
                                }
                            }
                        });

            }
        });
        //主动操作回调
        webView.registerHandler("actionBack", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                // Lets the page close this activity directly, skipping the history and exit
                // checks.
                getSelf().finish();
            }
        });
        webView.registerHandler("refreshApp", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                // Reloads the current url and registers everything again.
                loadWebPage();
            }
        });
        webView.registerHandler("appShare", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    // Passes null because share does not use its view; any failure is swallowed,
                    // so the page gets no error.
                    share(null);
                } catch (Exception e) {
                }
            }
        });
        webView.registerHandler("cleanCache", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    webView.clearCache(true);
                } catch (Exception e) {
                }
            }
        });
        webView.registerHandler("getPayDeviceInfo", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    // Replies with the device id and the model as one comma-separated string,
                    // device id first.
                    callback.onCallBack(DeviceUtil.getDeviceId() + "," + Build.MODEL);
                } catch (Exception e) {
                }
            }
        });
        webView.registerHandler("uploadAppPhoto", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    // The data must be an integer slot index; non-numeric data is ignored and no
                    // picker appears.
                    setPhotoPosition(Integer.parseInt(data));
                } catch (Exception e) {
                }
            }
        });
        webView.registerHandler("appScan", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                try {
                    // The scan result comes back through onActivityResult with REQUEST_CODE_SCAN.
                    startScan();
                } catch (Exception e) {
                }
            }
        });
        webView.registerHandler("gotoApp", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                // Marks this page for reload so onResume loads it again when the user comes back.
                RefreshStateCache.setRefreshFlag(Html5Activity.class, true);
                try {
                    Integer.parseInt(data);
                } catch (Exception e) {
                }
            }
        });
    }

    @OnClick(value = R.id.bar_right_menu)
    private void share(View view) {
        webView.sendMessage("getShareContent", AppPreferences.getUserId() + "", new ResponseCallback() {
            @Override
            public void onCallBack(String data) {
                PrettyLogger.debug("webview:" + data);
                shareContent = JsonUtils.fromJson(data, ShareContent.class);
                if (shareContent != null) {
                    UiUtils.setTextView(getSelf(), "分享", R.id.bar_right_menu);
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("title", shareContent.getTitle());
                    params.put("url", shareContent.getUrl());
                    params.put("content", shareContent.getContent());
                    params.put("img", shareContent.getImg());

                    getSelf().openActivityWithParams(ShareMenuPopupWindow.class, params);
                    UiUtils.transitionToastEnter(getSelf());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A scan must give a URL on the configured
        // website, the same rule onCreate applies to the start URL; anything else is rejected with
        // a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    String result = data.getExtras().getString("result");
                    if (TextUtils.isEmpty(result) || !result.startsWith(AppConfig.UrlConfig.getWebsiteUrl())) {
                        showMessage("无效的二维码");
                    } else {
                        // Replacing url also changes what later reloads load, while originalUrl
                        // stays the entry page for back handling.
                        url = result;
                        loadWebPage();
                    }
                    break;
            }
        }
    }

    public void startScan() {
        startActivityForResult(new Intent(getSelf(), CaptureActivity.class), REQUEST_CODE_SCAN);
    }

    public void setPhotoPosition(int position) {
        this.photoPosition = position;
        // The position is stored before the dialog so that both the file name and the reply to the
        // page use it.
        showPickDialog();
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

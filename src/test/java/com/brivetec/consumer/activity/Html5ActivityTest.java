package com.brivetec.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivetec.consumer.R;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.CameraBaseActivity;
import com.brivetec.consumer.dao.BaseDao;
import com.brivetec.consumer.menu.CallPhoneMenuPopupWindow;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = Html5ActivityTest.LoggingWebView.class)
public class Html5ActivityTest {

    // Keeps every URL the web view is asked to load (the stock shadow keeps only the last).
    @Implements(WebView.class)
    public static class LoggingWebView extends ShadowWebView {
        /**
         * Static so it spans activity instances within a test; setUp clears it before each test.
         */
        static final List<String> loads = new ArrayList<>();
        /**
         * Boxed so null means never called, letting a test tell an explicit false from no call.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            // Chains to the stock shadow so getUrl and history still work.
            super.loadUrl(url);
        }
    }

    // The device's media store: an IMAGE_CAPTURE intent's file:// output goes through MediaStore.scanFile.
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining provider operations are inert; only call is exercised.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Also installed as the configured site URL, so URLs under this prefix count as the app's own.
     */
    private static final String SITE = "http://localhost/site/";
    /**
     * Prefix of every native-to-page message script; message() strips it and the closing "');" to
     * reach the JSON.
     */
    private static final String MSG = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
    private ActivityController<Html5Activity> controller;
    private Html5Activity activity;
    private BridgeWebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        BaseDao.resetDBHelper();
        AppConfig.UrlConfig.websiteUrl = SITE;
        // Html5Activity keeps isExiting in a static field that outlives the activity, so
        // reflection resets it to keep one test's back presses from affecting the next.
        Field exiting = Html5Activity.class.getDeclaredField("isExiting");
        exiting.setAccessible(true);
        exiting.set(null, false);
        LoggingWebView.loads.clear();
        LoggingWebView.debugging = null;
        // Mounted storage and the media-store provider are needed by the camera upload and scan
        // flows, which write under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Undo the static URL settings so other test classes see the defaults.
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    private void launch(String url) {
        // Same flags and index extra that LauncherActivityTest shows the splash sending; with no
        // url extra the activity loads the site URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("index", 0);
        if (url != null) {
            intent.putExtra("url", url);
        }
        controller = Robolectric.buildActivity(Html5Activity.class, intent).setup();
        activity = controller.get();
        web = (BridgeWebView) activity.findViewById(R.id.html5);
        // The client is captured to simulate page navigation and bridge callbacks directly.
        client = shadowOf(web).getWebViewClient();
    }

    private void fromPage(String queueJson) throws Exception {
        // Mimics the page side of the bridge: first the notice that messages are queued, then the
        // fetch reply carrying the URL-encoded JSON queue.
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queueJson, "UTF-8"));
    }

    private static JSONObject message(String js) throws Exception {
        // The assertion message is the script itself, so a failure shows what was loaded.
        assertTrue(js, js.startsWith(MSG) && js.endsWith("');"));
        // Drops each escaping backslash added for the JavaScript string literal, so \' becomes '
        // before JSON parsing; the substring skips MSG and the trailing three characters.
        return new JSONObject(js.substring(MSG.length(), js.length() - 3).replaceAll("\\\\(.)", "$1"));
    }

    private static String lastLoad() {
        // Throws if nothing was loaded since the last clear.
        return LoggingWebView.loads.get(LoggingWebView.loads.size() - 1);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.theme_title)).getText().toString();
    }

    private static boolean toastShown(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Toasts appear as TextViews added to the shadow window manager, so a match on text finds
        // one.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsSiteUrlAndShowsShortenedPageTitle() {
        launch(SITE + "card?id=7");
        assertEquals(SITE + "card?id=7", web.getUrl());
        // Settings applied on creation: compatibility mixed-content mode and web-contents
        // debugging explicitly off (false, not null).
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        assertEquals(Boolean.FALSE, LoggingWebView.debugging);
        assertEquals("加载中...", title());
        // Titles up to ten characters show whole; an eleven-character title shows its first ten
        // followed by an ellipsis.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "一二三四五六七八九十");
        assertEquals("一二三四五六七八九十", title());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "一二三四五六七八九十壹");
        assertEquals("一二三四五六七八九十...", title());

        // A URL outside the site prefix is not loaded; the activity falls back to the site root.
        launch("http://elsewhere.localhost/x");
        assertEquals(SITE, web.getUrl());
    }

    @Test
    public void backAtFirstUrlAsksOnceThenExits() {
        // At the first URL a single back press only shows the exit-prompt toast; a second back,
        // here from the title-bar button, finishes the activity and kills the process.
        launch(null);
        assertFalse(toastShown("再按一次退出程序"));
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertTrue(toastShown("再按一次退出程序"));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        activity.findViewById(R.id.h5_back).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backElsewhereGoesBackInHistoryOrCloses() {
        launch(null);
        // Pushed history makes SITE+b current, so back steps to a and the title-bar button to the
        // root.
        shadowOf(web).pushEntryToHistory(SITE);
        shadowOf(web).pushEntryToHistory(SITE + "a");
        shadowOf(web).pushEntryToHistory(SITE + "b");
        pressBack(activity);
        assertEquals(SITE + "a", web.getUrl());
        activity.findViewById(R.id.h5_back).performClick();
        assertEquals(SITE, web.getUrl());
        assertFalse(activity.isFinishing());

        // Percent escapes, including a bare trailing %, reach the view unchanged.
        client.shouldOverrideUrlLoading(web, SITE + "c?q=a%26b");
        assertEquals(SITE + "c?q=a%26b", web.getUrl());
        client.shouldOverrideUrlLoading(web, SITE + "c?off=5%");
        assertEquals(SITE + "c?off=5%", web.getUrl());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        // A WebView has no URL until its first page commits.
        launch(null);
        // Clears the URL the shadow recorded, reproducing that state; back must still close the
        // activity.
        ReflectionHelpers.setField(shadowOf(web), "originalUrl", null);
        pressBack(activity);
        activity.findViewById(R.id.h5_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageMessagesReachHandlersAndNativeMessagesWaitForPageLoad() throws Exception {
        // Granted so getPayDeviceInfo can read the device id checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(null);
        // Queued until the page finishes loading, this share request becomes the first message
        // flushed below.
        activity.findViewById(R.id.bar_right_menu).performClick();
        LoggingWebView.loads.clear();
        // One batch exercising four handlers: clear the cache including disk, device info with a
        // callback, reload the site, and close the activity.
        fromPage("[{\"handlerName\":\"cleanCache\"},{\"handlerName\":\"getPayDeviceInfo\",\"callbackId\":\"cb_1\"},"
                + "{\"handlerName\":\"refreshApp\"},{\"handlerName\":\"actionBack\"}]");
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        assertEquals(SITE, lastLoad());
        assertTrue(activity.isFinishing());

        LoggingWebView.loads.clear();
        client.onPageFinished(web, SITE);
        List<String> loads = LoggingWebView.loads;
        // On page finish the bridge script is injected first, then queued messages flush in order
        // (the earlier share request and the cb_1 answer), followed by the share request sent on
        // page finish itself.
        assertEquals(4, loads.size());
        String script = new String(Files.readAllBytes(Paths.get("src/main/assets/WebViewJavascriptBridge.js")), "UTF-8");
        assertEquals("javascript:" + script, loads.get(0));
        assertEquals("getShareContent", message(loads.get(1)).getString("handlerName"));
        JSONObject answer = message(loads.get(2));
        assertEquals("cb_1", answer.getString("responseId"));
        // The device info answer is the device id and model joined by a comma.
        assertEquals(DeviceUtil.getDeviceId() + "," + Build.MODEL, answer.getString("responseData"));
        assertEquals("getShareContent", message(loads.get(3)).getString("handlerName"));

        // A response whose id matches no pending callback does not stop the rest of the batch: the
        // reload still happens.
        fromPage("[{\"responseId\":\"JAVA_CB_late\",\"responseData\":\"x\"},{\"handlerName\":\"refreshApp\"}]");
        assertEquals(SITE, lastLoad());
        // Sending from a worker thread must hop to the main looper; idling it delivers the script.
        Thread sender = new Thread(() -> web.send("it's"));
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        String js = lastLoad();
        assertEquals("it's", message(js).getString("data"));
        // Checks that every single quote inside the payload is preceded by a backslash, so the
        // script's string literal stays closed.
        assertFalse(js, js.substring(MSG.length(), js.length() - 3).matches(".*[^\\\\]'.*"));
    }

    /**
     * Loads the page, answers its automatic share request so the menu appears with the share
     * label, then clicks the menu and answers again; only the click's answer starts the panel,
     * whose intent is returned.
     */
    private Intent openSharePanel() throws Exception {
        launch(null);
        client.onPageFinished(web, SITE);
        String share = "{\"title\":\"T\",\"url\":\"" + SITE + "s\",\"content\":\"C\",\"img\":\"http://localhost/i.png\"}";
        String id = message(lastLoad()).getString("callbackId");
        client.shouldOverrideUrlLoading(web, "yy://return/" + id + "/" + URLEncoder.encode(share, "UTF-8"));
        TextView menu = (TextView) activity.findViewById(R.id.bar_right_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("分享", menu.getText().toString());
        // The automatic request only configures the menu; no panel opens.
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu.performClick();
        id = message(lastLoad()).getString("callbackId");
        client.shouldOverrideUrlLoading(web, "yy://return/" + id + "/" + URLEncoder.encode(share, "UTF-8"));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareMenuAsksPageAndOpensSharePanel() throws Exception {
        Intent panel = openSharePanel();
        assertEquals(ShareMenuPopupWindow.class.getName(), panel.getComponent().getClassName());
        assertEquals("T", panel.getStringExtra("title"));
        assertEquals(SITE + "s", panel.getStringExtra("url"));
        assertEquals("C", panel.getStringExtra("content"));
        assertEquals("http://localhost/i.png", panel.getStringExtra("img"));

        // A reply that is not share JSON opens nothing.
        activity.findViewById(R.id.bar_right_menu).performClick();
        String id = message(lastLoad()).getString("callbackId");
        fromPage("[{\"responseId\":\"" + id + "\",\"responseData\":\"no share here\"}]");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharePanelSharesToWechatAndCloses() throws Exception {
        Intent intent = openSharePanel();
        // Both share buttons send the same ACTION_SEND addressed to a fixed package, with content
        // and URL joined by a space as the text.
        for (int button : new int[]{R.id.wechat, R.id.wechat_circle}) {
            ShareMenuPopupWindow panel = Robolectric.buildActivity(ShareMenuPopupWindow.class, intent).setup().get();
            panel.findViewById(button).performClick();
            Intent sent = shadowOf(panel).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("C " + SITE + "s", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("http://localhost/i.png", sent.getStringExtra("imageUrl"));
        }
        // Cancel, back and a touch each close the panel; each check uses a fresh instance because
        // the previous one is finishing.
        ShareMenuPopupWindow panel = Robolectric.buildActivity(ShareMenuPopupWindow.class, intent).setup().get();
        panel.findViewById(R.id.btn_cancel).performClick();
        assertTrue(panel.isFinishing());
        panel = Robolectric.buildActivity(ShareMenuPopupWindow.class, intent).setup().get();
        pressBack(panel);
        assertTrue(panel.isFinishing());
        panel = Robolectric.buildActivity(ShareMenuPopupWindow.class, intent).setup().get();
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(panel.isFinishing());
    }

    /**
     * Renders text as a 200x200 black-on-white QR PNG named scan.png under external storage,
     * triggers appScan from the page, runs the capture activity it starts, and hands that
     * activity's result code and intent back to the shell.
     */
    private void scan(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage qr = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set bits are dark modules drawn black (0); unset bits are white.
                qr.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(qr, "png", new File(Environment.getExternalStorageDirectory(), "scan.png"));
        fromPage("[{\"handlerName\":\"appScan\"}]");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cn.hugo.android.scanner.CaptureActivity", intent.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(cn.hugo.android.scanner.CaptureActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedSiteUrlIsLoadedOtherTextIsRefused() throws Exception {
        launch(null);
        // A decoded URL under the site prefix is loaded; any other text gives the invalid-code
        // toast and no load of the earlier URL.
        scan(SITE + "scanned");
        assertEquals(SITE + "scanned", lastLoad());

        LoggingWebView.loads.clear();
        scan("hello");
        assertTrue(toastShown("无效的二维码"));
        assertTrue(LoggingWebView.loads.toString(), !LoggingWebView.loads.contains(SITE + "scanned"));
    }

    @Test
    public void uploadedPhotoGoesToPageAsPngBase64() throws Exception {
        // Static setting in CameraBaseActivity read while decoding the photo; the 10-pixel width
        // asserted at the end depends on it.
        CameraBaseActivity.sampleSize = 2;
        launch(null);
        client.onPageFinished(web, SITE);
        // The data "3" is the photo position: it names the crop output 3coolcard.jpg and comes
        // back as position 3.
        fromPage("[{\"handlerName\":\"uploadAppPhoto\",\"data\":\"3\"}]");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 picks the camera; item 1, used at the end, picks the gallery.
        shadowOf(dialog).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a fixed cache file under external storage; the test writes an 80x80
        // JPEG there itself before returning RESULT_OK with no data.
        File dir = new File(Environment.getExternalStorageDirectory(), "coolcard51/image");
        assertEquals(new File(dir, "cacheResImg.jpg").getPath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        BufferedImage picture = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "jpg", new File(dir, "cacheResImg.jpg"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result chains into a crop request whose output file is named from the
        // position.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(dir, "3coolcard.jpg");
        assertEquals(cropped.getPath(), ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(picture, "jpg", cropped);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        // After the crop result the page receives setPhotoBase64 carrying the position and a PNG
        // data URL.
        JSONObject msg = message(lastLoad());
        assertEquals("setPhotoBase64", msg.getString("handlerName"));
        JSONObject photo = new JSONObject(msg.getString("data"));
        assertEquals(3, photo.getInt("position"));
        String code = photo.getString("base64Code");
        assertTrue(code, code.startsWith("data:image/png;base64,"));
        byte[] png = Base64.decode(code.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(10, sent.getWidth());

        fromPage("[{\"handlerName\":\"uploadAppPhoto\",\"data\":\"4\"}]");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery choice requests the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void telLinkOpensCallMenuThatDials() {
        launch(null);
        // tel: links are intercepted and open the call menu for a result instead of loading.
        client.shouldOverrideUrlLoading(web, "tel:10086");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CallPhoneMenuPopupWindow.class.getName(), intent.getComponent().getClassName());
        CallPhoneMenuPopupWindow menu = Robolectric.buildActivity(CallPhoneMenuPopupWindow.class, intent).setup().get();
        assertEquals("10086", ((TextView) menu.findViewById(R.id.phone)).getText().toString());
        // Call opens the dialer with the number (ACTION_DIAL, not a direct call); cancel just
        // finishes.
        menu.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        menu = Robolectric.buildActivity(CallPhoneMenuPopupWindow.class, intent).setup().get();
        menu.findViewById(R.id.btn_cancel).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void gotoAppReloadsOnNextResumeOnly() throws Exception {
        launch(null);
        // gotoApp arms a reload that fires on the next resume only: the first pause/resume loads
        // the site, the second does not.
        fromPage("[{\"handlerName\":\"gotoApp\",\"data\":\"1\"}]");
        LoggingWebView.loads.clear();
        controller.pause().resume();
        assertEquals(SITE, lastLoad());
        LoggingWebView.loads.clear();
        controller.pause().resume();
        assertFalse(LoggingWebView.loads.contains(SITE));
    }
}

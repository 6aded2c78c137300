/*
 * Drives the update flow end to end against a MockWebServer. The version check fetches
 * /api/app/version, parses it into an AppVersion and calls the DataCallback on the main looper.
 * For a newer version it shows a dialog whose positive button starts UpdateService with that
 * AppVersion. The service downloads the file to download/<apkName> on external storage, checks the
 * package, starts an ACTION_VIEW install intent and stops itself. The callback writes into got,
 * err and onMain, which await() polls. Failed, non-APK or wrong-package downloads produce no
 * install intent.
 */
package com.brivetec.consumer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.bean.AppVersion;
import com.renbera.task.exception.TaskException;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    /**
     * Each test gets its own server: it is started in setUp, apiBaseUrl is pointed at it, and it
     * is shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private Html5Activity screen;
    /**
     * got and err are filled by the callback from callback(); onMain records whether the latest
     * callback ran on the main looper.
     */
    private AppVersion got;
    private TaskException err;
    private boolean onMain;

    @Before
    public void setUp() throws Exception {
        server.start();
        AppConfig.UrlConfig.apiBaseUrl = server.url("/api").toString();
        AppConfig.UrlConfig.websiteUrl = "http://localhost/site/";
        screen = Robolectric.buildActivity(Html5Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    @Test
    public void newerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        // A real package from the build output is served, so the test can compare its length with
        // the downloaded file.
        byte[] apk = Files.readAllBytes(new File("target/update-1.2.0.ap_").toPath());
        // Responses are served in queue order: the first answers the version check, the second the
        // download the service makes later.
        server.enqueue(version("1.2.0"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        UpdateService.checkUpdate(screen, callback(false));
        await();
        assertEquals("/api/app/version", server.takeRequest().getPath());
        assertEquals("app.apk", got.getApkName());
        assertTrue(onMain);
        // The loading dialog shown during the check is gone once the result has arrived.
        assertFalse(screen.loadingDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The offer dialog names the new version.
        assertEquals("发现新版本1.2.0", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler run before the started service is read.
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        // The started intent is run in a fresh service; the value returned is the next started
        // activity, here the install intent.
        Intent view = runService(start);
        File file = new File(Environment.getExternalStorageDirectory(), "download/app.apk");
        assertEquals(apk.length, file.length());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // runService leaves showNotification false, so no notification stays after the download.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void sameVersionIsNotOffered() {
        // Version 1.0.0 still reaches onSuccess, but no offer dialog is shown.
        server.enqueue(version("1.0.0"));
        UpdateService.checkUpdate(screen, callback(false));
        await();
        assertEquals("1.0.0", got.getVersion());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverErrorAndBadJsonReachHandleError() {
        // An HTTP 500 becomes a TaskException whose message carries the code; handleError returns
        // false, and the same text then appears as a toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        SessionManager.checkAppVersion(screen, callback(false));
        await();
        assertEquals("检查更新失败(500)", err.getMessage());
        assertTrue(onMain);
        assertTrue(shown("检查更新失败(500)"));

        err = null;
        // A body that is not JSON gives the message without a code; handled=true here, and the
        // test then finds no such toast.
        server.enqueue(new MockResponse().setBody("<html>"));
        SessionManager.checkAppVersion(screen, callback(true));
        await();
        // got stays null, so onSuccess was never called for the bad body.
        assertNull(got);
        assertEquals("检查更新失败", err.getMessage());
        assertFalse(shown("检查更新失败"));
    }

    @Test
    public void refusedOrMissingDownloadIsNotInstalled() throws Exception {
        // A body that is not an APK gives no install intent and no file is left at the target
        // path.
        server.enqueue(new MockResponse().setBody("not an apk"));
        assertNull(runService(serviceIntent()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/app.apk").exists());

        // A 404 for the download also ends without an install intent.
        server.enqueue(new MockResponse().setResponseCode(404));
        assertNull(runService(serviceIntent()));
    }

    @Test
    public void restartWithoutIntentStopsQuietly() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A restart with a null intent returns START_NOT_STICKY and the service stops itself.
        assertEquals(android.app.Service.START_NOT_STICKY, service.onStartCommand(null, 0, 2));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void packageOfAnotherVersionIsNotInstalled() throws Exception {
        // A real package that is not the expected update is served; it is not installed and the
        // downloaded file is removed.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(new File("target/resources.ap_").toPath()))));
        assertNull(runService(serviceIntent()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/app.apk").exists());
    }

    @Test
    public void progressNotificationWhenEnabled() throws Exception {
        // 50000 bytes are enough for the progress text to move past 0%.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[50000])));
        runService(serviceIntent(), true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is posted with the layout resource id as its notification id.
        Notification n = shadowOf(nm).getNotification(R.layout.notification_softupdae_item);
        View v = n.contentView.apply(app, null);
        assertEquals("示例应用更新包下载", ((TextView) v.findViewById(R.id.notificationTitle)).getText().toString());
        assertNotEquals("0%", ((TextView) v.findViewById(R.id.notificationPercent)).getText().toString());
    }

    /**
     * The AppVersion is built directly under the extra key "appVersion", skipping the version
     * check so the service can be tested alone.
     */
    private Intent serviceIntent() {
        AppVersion v = new AppVersion();
        v.setVersion("1.2.0");
        v.setUrl(server.url("/f/app.apk").toString());
        v.setApkName("app.apk");
        return new Intent(app, UpdateService.class).putExtra("appVersion", v);
    }

    private MockResponse version(String v) {
        return new MockResponse().setBody("{\"version\":\"" + v + "\",\"url\":\""
                + server.url("/f/app.apk") + "\",\"apkName\":\"app.apk\"}");
    }

    /**
     * handled is the value handleError returns.
     */
    private DataCallback<AppVersion> callback(final boolean handled) {
        return new DataCallback<AppVersion>() {
            public void onSuccess(AppVersion data) { got = data; onMain = Looper.myLooper() == Looper.getMainLooper(); }
            public boolean handleError(TaskException e) { err = e; onMain = Looper.myLooper() == Looper.getMainLooper(); return handled; }
        };
    }

    private void await() {
        // Pumps the main looper up to 400 times, 20 ms apart, for at most about 8 seconds,
        // stopping once either callback field is set.
        for (int i = 0; i < 400 && got == null && err == null; i++) idle();
    }

    private Intent runService(Intent intent) throws Exception {
        return runService(intent, false);
    }

    private Intent runService(Intent intent, boolean notify) throws Exception {
        ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, intent).create();
        // showNotification is set through reflection after create() and before startCommand, so
        // the command runs with the chosen value.
        Field f = UpdateService.class.getDeclaredField("showNotification");
        f.setAccessible(true);
        f.set(c.get(), notify);
        c.startCommand(0, 1);
        // Idles until the service calls stopSelf; the assertion fails the test if it never does
        // within the 400 rounds.
        for (int i = 0; i < 400 && !shadowOf(c.get()).isStoppedBySelf(); i++) idle();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // Null when the service started no activity, which the failure tests rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the download and check threads time to post their results before the
        // next idle.
        try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /**
     * Returns true if any TextView in the shadow window manager shows exactly the given text,
     * which is how error toasts are found.
     */
    private boolean shown(String text) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        return false;
    }
}

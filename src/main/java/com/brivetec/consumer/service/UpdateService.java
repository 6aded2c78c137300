/*
 * Downloads an update APK in the background and hands it to the system installer. onStartCommand
 * takes the AppVersion from the "appVersion" extra and starts a DownloadThread. The thread streams
 * the file from appVersion's URL into the external download directory and posts a success or
 * failure Message to handler. The handler checks the file with ApkInstaller.checkApk, opens the
 * package installer if the check passes, and stops the service either way. A RemoteViews progress
 * notification is kept only when showNotification is true. The static checkUpdate asks the server
 * for the latest version and starts ApkInstaller.
 */
package com.brivetec.consumer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.renbera.task.TaskCallback;
import com.renbera.task.exception.TaskException;
import com.brivetec.consumer.R;
import com.brivetec.consumer.api.ApiTask;
import com.brivetec.consumer.api.VersionApi;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.base.PageNavigator;
import com.brivetec.consumer.bean.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Used for both the connect and the read timeout, so a stalled server fails the download after
     * ten seconds without data.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final int MSG_DOWNLOAD_FAILED = 0;
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    /**
     * The notification percentage moves in steps of this many points.
     */
    private static final int PROGRESS_STEP = 3;

    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private PendingIntent contentIntent;
    /**
     * Set from the intent in onStartCommand, and getApkFile, the download thread and installApk
     * all read it, so none of them may run before it is set.
     */
    private AppVersion appVersion;
    private String appName = "示例应用";
    /**
     * When false, onStartCommand skips createNotification and every progress and result update to
     * the notification is skipped.
     */
    private boolean showNotification = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A restart after the process was killed brings no appVersion to download.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Read before the download starts, because both the download URL and getApkFile depend on
        // it.
        appVersion = (AppVersion) intent.getSerializableExtra("appVersion");
        if (showNotification) {
            createNotification();
        }
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    private File getApkFile(){
        String storageDir =Environment.getExternalStorageDirectory() + "/";
        String downloadDir = storageDir + "download";
        // The success handler and installApk rebuild the path the same way, so the file written by
        // the download is the one that gets checked and installed.
        return new File(downloadDir,appVersion.getApkName());
    }
    private void installApk() {
        File apkFile = getApkFile();
        Uri localUri = Uri.fromFile(apkFile);
        // The APK is checked against appVersion first; a file that fails the check is deleted and
        // no installer is launched.
        boolean ok = ApkInstaller.checkApk(this, appVersion, apkFile.getAbsolutePath());
        if(!ok) {
            if (apkFile.exists()) {
                apkFile.delete();
            }
            return;
        }
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the installer activity is started from a Service, which has
        // no activity task of its own.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
        startActivity(localIntent);
    }

    public void startDownload() {
        new DownloadThread().start();
    }

    /**
     * Created with the no-argument constructor while the service is being constructed, so it binds
     * to the main thread's looper and handleMessage runs there.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    Uri localUri = Uri.fromFile(getApkFile());
                    Intent localIntent = new Intent(Intent.ACTION_VIEW);
                    localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
                    // Tapping the finished notification opens the installer on the same file.
                    contentIntent = PendingIntent.getActivity(UpdateService.this, 0, localIntent, 0);
                    if (showNotification) {
                        notificationBuilder.setContentIntent(contentIntent).setContentTitle(appName).setContentText("下载完成").build();
                        // Using the layout id as the notification id replaces the progress
                        // notification instead of adding a second one.
                        notificationManager.notify(R.layout.notification_softupdae_item, notification);
                    }
                    installApk();
                    // The service stops after the install attempt, whether or not the APK passed
                    // the check.
                    stopSelf();
                    break;

                case MSG_DOWNLOAD_FAILED:
                    if (showNotification) {
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationBuilder.setContentIntent(contentIntent).setContentTitle(appName).setContentText("下载失败").build();
                    }
                    stopSelf();
                    break;
            }
        }
    };

    public static void checkUpdate(final PageNavigator navigator, final DataCallback<AppVersion> callback) {
        // Unlike SessionManager.checkAppVersion, a successful result here also stores the new
        // version and starts ApkInstaller before the callback receives it.
        new ApiTask(true, navigator, new TaskCallback() {
            AppVersion appVersion;

            @Override
            public void doInBackground() throws TaskException {
                appVersion = VersionApi.getAppVersion();
            }

            @Override
            public void onSuccess() {
                ApkInstaller installer = new ApkInstaller(navigator.getCurrentActivity(), appVersion);
                AppPreferences.setNewVersion(appVersion.getVersion());
                installer.start();
                callback.onSuccess(appVersion);
            }

            @Override
            public boolean onError(TaskException... e) {
                return callback.handleError(e[0]);
            }
        }).execute("正在检查更新...");
    }

    public void createNotification() {
        notificationBuilder = new NotificationCompat.Builder(this).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.launcher).setTicker(appName + "正在下载...");
        // The notification is built once and then updated in place through remoteViews and notify
        // with the same id.
        notification = notificationBuilder.build();

        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_softupdae_item);
        remoteViews.setTextViewText(R.id.notificationTitle, appName + "更新包下载");
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        // The bar runs from 0 to 100, matching the percentage computed in downloadFile.
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = remoteViews;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_softupdae_item, notification);
    }

    public long downloadFile(String urlStr, File apkFile) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        InputStream inStream = null;
        OutputStream outStream = null;
        // The content length from the response headers is the total the percentage below is
        // measured against.
        int totalLen = conn.getContentLength();
        int progress = 0;
        int byteCount = 0;
        byte[] buffer = new byte[1024];
        // A 404 is turned into an exception, which DownloadThread reports as a failed download.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        inStream = conn.getInputStream();
        apkFile.getParentFile().mkdirs();
        // Append is false, so an older file with the same name is overwritten from the start.
        outStream = new FileOutputStream(apkFile, false);
        int readBytes = 0;
        while ((readBytes = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, readBytes);
            byteCount += readBytes;
            // The first chunk always moves progress to 3; after that it advances by one step per
            // read at most, and only once the real percentage is at least 3 points above it.
            // Example: for a 100000-byte file the first 1024-byte read sets 3, and progress
            // becomes 6 once at least 6000 bytes have arrived, since 6 - 3 >= 3.
            if (progress == 0 || (byteCount * 100 / totalLen - PROGRESS_STEP) >= progress) {
                progress += PROGRESS_STEP;
                if(showNotification){
                    remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    notification.contentView = remoteViews;
                    notificationManager.notify(R.layout.notification_softupdae_item, notification);
                }
            }
        }

        if (conn != null) {
            conn.disconnect();
        }
        inStream.close();
        outStream.close();
        // DownloadThread treats a positive byte count as a successful download.
        return byteCount;
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // Exactly one Message carries the outcome to the handler on the main thread.
            Message msg = new Message();
            try {
                if (downloadFile(appVersion.getUrl(), getApkFile()) > 0) {
                    msg.what = MSG_DOWNLOAD_SUCCESS;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the 404 case and timeouts, becomes a failure message so
                // the handler can stop the service.
                msg.what = MSG_DOWNLOAD_FAILED;
                handler.sendMessage(msg);
            }
        }

    }

}

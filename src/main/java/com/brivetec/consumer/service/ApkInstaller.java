/*
 * Decides whether a server-reported version is newer than the installed build and, if so, asks the
 * user with a dialog before starting UpdateService with the version as an extra. Version ordering
 * comes from isNewer, which compares dotted parts as numbers through leadingNumber. checkApk is
 * static and works independently of the dialog: it checks a file on disk against this app's
 * package name and the expected version.
 */
package com.brivetec.consumer.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivetec.consumer.BuildConfig;
import com.brivetec.consumer.bean.AppVersion;

import java.io.File;

/**
 * Offers a newer app version and hands the download to UpdateService; checkApk vets the
 * downloaded package before it is installed.
 */
public class ApkInstaller {

    private final Activity activity;
    private final AppVersion appVersion;

    public ApkInstaller(Activity activity, AppVersion appVersion) {
        this.activity = activity;
        this.appVersion = appVersion;
    }

    /**
     * Shows the update dialog when appVersion is newer than BuildConfig.VERSION_NAME; otherwise
     * does nothing. "立即更新" starts UpdateService with the "appVersion" extra.
     */
    public void start() {
        // A finishing activity can't host a dialog, so the method exits early. An equal or older
        // server version also shows nothing.
        if (activity == null || activity.isFinishing() || appVersion == null
                || !isNewer(appVersion.getVersion(), BuildConfig.VERSION_NAME)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("发现新版本" + appVersion.getVersion())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, UpdateService.class);
                        intent.putExtra("appVersion", appVersion);
                        // Both buttons close the dialog; only the positive one starts the download
                        // service.
                        activity.startService(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * True when path is an existing package archive whose package name is this app's and whose
     * version name is appVersion's.
     */
    public static boolean checkApk(Context context, AppVersion appVersion, String path) {
        // Any exception, including a failed archive parse, is reported as false rather than
        // thrown.
        try {
            if (context == null || path == null || !new File(path).isFile()) {
                return false;
            }
            // Flags 0 reads only the basic package fields. A null result means the file isn't a
            // readable package.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            return info != null && context.getPackageName().equals(info.packageName)
                    && appVersion != null && appVersion.getVersion() != null
                    && appVersion.getVersion().equals(info.versionName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing
     * part counts as 0 and the digits leading each part are read ("2-beta" as 2).
     */
    static boolean isNewer(String version, String current) {
        // A blank server version is never newer. A null current version splits to no parts, so any
        // non-zero server part makes the server newer.
        if (version == null || version.trim().length() == 0) {
            return false;
        }
        String[] versionParts = version.trim().split("\\.");
        String[] currentParts = current == null ? new String[0] : current.trim().split("\\.");
        for (int i = 0; i < Math.max(versionParts.length, currentParts.length); i++) {
            // Example: "1.2.1" against "1.2" compares 1 with 1, then 2 with 2, then 1 with the
            // missing part read as 0, so the server version is newer.
            long versionPart = i < versionParts.length ? leadingNumber(versionParts[i]) : 0;
            long currentPart = i < currentParts.length ? leadingNumber(currentParts[i]) : 0;
            if (versionPart != currentPart) {
                // The first differing part decides the result. Identical lists fall through to
                // false, so the same version never triggers the dialog.
                return versionPart > currentPart;
            }
        }
        return false;
    }

    private static long leadingNumber(String part) {
        long n = 0;
        // At most 18 digits are read so n stays within a long: eighteen nines is below
        // Long.MAX_VALUE, about 9.22e18. A part with no leading digit, such as "beta", reads as 0.
        for (int i = 0; i < part.length() && i < 18; i++) {
            char c = part.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            n = n * 10 + (c - '0');
        }
        return n;
    }
}

// Stand-in for the Umeng social share SDK's ShareAction (an outside library that can't be had).
// It is a stand-in, not the library: share() hands title, text, link and image url to the platform's
// app as an ACTION_SEND intent; open() lets the user pick a platform first.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    /** Intent extra holding the image url. */
    public static final String EXTRA_IMAGE_URL = "imageUrl";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null || list.length == 0 ? SHARE_MEDIA.values() : list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Sends the share to the platform's app; with no platform set, lets the user pick one first. */
    public void share() {
        if (platform == null) {
            open();
            return;
        }
        // Unlike Umeng, which shares through each platform's own SDK, this stub sends a plain text
        // ACTION_SEND intent to the platform's package, and the image goes only as a url extra
        // rather than an attached file.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, join(text, targetUrl));
        intent.putExtra(EXTRA_IMAGE_URL, media == null ? null : media.getImageUrl());
        intent.setPackage(platform.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the display list's platforms; picking one sets it and shares. */
    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].getDisplayName();
        }
        // A plain AlertDialog of names takes the place of Umeng's share board.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        platform = list[which];
                        share();
                    }
                })
                .show();
    }

    private static String join(String text, String link) {
        if (TextUtils.isEmpty(text)) {
            return link;
        }
        return TextUtils.isEmpty(link) ? text : text + " " + link;
    }
}

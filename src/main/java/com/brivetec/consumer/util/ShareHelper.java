package com.brivetec.consumer.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.c.c_2;
import com.umeng.socialize.media.d;

public class ShareHelper {

    public static void showShareList(Activity activity, String title, String text, String targetUrl, d image){
        c_2 dis[] = {c_2.WEIXIN, c_2.WEIXIN_CIRCLE};
        new ShareAction(activity).setDisplayList(dis).withText(text)
                .withTitle(title).withTargetUrl(targetUrl).withMedia(image).open();
    }

    public static void shareToPlatform(Activity activity, String title, String text, String targetUrl,
                                       d image, c_2 shareMedia){
        new ShareAction(activity).setPlatform(shareMedia).withText(text)
                .withTitle(title).withTargetUrl(targetUrl).withMedia(image).share();
    }
}

/*
 * Opens the Umeng share UI with a title, text, target link and image. showShareList shows a panel
 * offering only the two WEIXIN platforms, while shareToPlatform sends straight to the given
 * platform without showing a panel.
 */
package com.brivetec.consumer.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    public static void showShareList(Activity activity, String title, String text, String targetUrl, UMImage image){
        // Only the platforms in this array appear in the panel.
        SHARE_MEDIA displayList[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        new ShareAction(activity).setDisplayList(displayList).withText(text)
                .withTitle(title).withTargetUrl(targetUrl).withMedia(image).open();
    }

    public static void shareToPlatform(Activity activity, String title, String text, String targetUrl,
                                       UMImage image, SHARE_MEDIA shareMedia){
        new ShareAction(activity).setPlatform(shareMedia).withText(text)
                .withTitle(title).withTargetUrl(targetUrl).withMedia(image).share();
    }
}

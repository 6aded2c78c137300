// Stand-in for the Umeng social share SDK's image media (an outside library that can't be had).
// It is a stand-in, not the library: it only keeps the image url that the share hands on.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    /**
     * The context is ignored; only the url is kept.
     */
    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Holds one shared loader option set: RGB_565 bitmaps, exact scaling, the view reset before
 * loading, and caching on disk but not in memory.
 */
package com.brivetec.consumer.base;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptions {
	
	public final static String emptyString="";
	
	public static DisplayImageOptions displayOptions= new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).cacheInMemory(false)
			.cacheOnDisk(true).build();
}

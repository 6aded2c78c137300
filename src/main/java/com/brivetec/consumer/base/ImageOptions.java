package com.brivetec.consumer.base;

import android.graphics.Bitmap;

public class ImageOptions {
	
	public final static String emptyString="";
	
	/**
	 * RGB_565 uses two bytes per pixel, half of ARGB_8888.
	 */
	public static com.c.a.b.c_2 displayOptions= new com.c.a.b.c_2.a_2().a(Bitmap.Config.RGB_565)
			.a(com.c.a.b.a.d.EXACTLY).a(true).b(false)
			.d(true).d();
}

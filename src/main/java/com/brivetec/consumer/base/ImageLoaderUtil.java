/*
 * Shows remote images in ImageViews through the Universal Image Loader singleton. Each
 * loader-based display method calls initImageLoader first, so the loader is configured on first
 * use. URIs not starting with "http" get AppConfig's image base URL prepended. Where a method
 * checks for an empty URI, it shows a local drawable instead of making a request. Completed loads
 * go to one of two shared listeners: one fades an image in the first time its URI completes, the
 * other blurs every loaded image. Banners skip this setup and load through Picasso.
 */
package com.brivetec.consumer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renbera.ui.helper.BlurUtils;
import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.bean.User;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderUtil extends ImageLoader{
	
	private static DisplayImageOptions defaultImageOptions;
	private static DisplayImageOptions cachedImageOptions;
	
	private static FadeInDisplayListener fadeInListener = new FadeInDisplayListener();
	private static BlurDisplayListener blurListener = new BlurDisplayListener();
	
	/**
	 * Set once initImageLoader has built the options and initialized the loader. It is never
	 * reset, so the configuration is fixed for the rest of the process.
	 */
	private static boolean initialized = false;
	
	/**
	 * For example, "a/b.png" becomes getImageUrl() + "a/b.png", while an https address is kept as
	 * is because it also starts with "http". An empty or null URI shows a1_moren directly and
	 * makes no request.
	 */
	public static void displayImage(Context context,String imageUri, ImageView imageView){
		initImageLoader(context);
		if(TextUtils.isEmpty(imageUri)){
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren));
		}else{
			if(imageUri!=null && !imageUri.startsWith("http") ){
				imageUri = AppConfig.UrlConfig.getImageUrl()+ imageUri;
			}
			ImageLoader.getInstance().displayImage(imageUri, imageView, cachedImageOptions, fadeInListener);
		}
	}
	
	/**
	 * fallbackUri is never loaded; it only picks the placeholder when imageUri is empty. The
	 * placeholder is a1_moren2 when fallbackUri is also empty, and a1_moren otherwise.
	 */
	public static void displayImageWithFallback(Context context,String imageUri, String fallbackUri,ImageView imageView){
		initImageLoader(context);
		if(TextUtils.isEmpty(imageUri)){
			if(TextUtils.isEmpty(fallbackUri)){
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren2));
			}else{
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren));
			}
		}else{
			if(imageUri!=null && !imageUri.startsWith("http") ){
				imageUri = AppConfig.UrlConfig.getImageUrl() + imageUri;
			}
			ImageLoader.getInstance().displayImage(imageUri, imageView, cachedImageOptions, fadeInListener);
		}
	}
	
	/**
	 * Unlike displayImage, this does not check for an empty URI. A null URI goes to the loader
	 * unchanged, and the options' empty-URI image img_default applies.
	 */
	public static void displayBlurredImage(Context context,String imageUri, ImageView imageView){
		initImageLoader(context);
		if(imageUri!=null && !imageUri.startsWith("http") ){
			imageUri = AppConfig.UrlConfig.getImageUrl() + imageUri;
		}
		ImageLoader.getInstance().displayImage(imageUri, imageView, cachedImageOptions, blurListener);
	}
	
	/**
	 * Both option sets show img_default while loading, for empty URIs and on failure. Both cache
	 * in memory and on disk, consider EXIF orientation and scale exactly. They differ only in the
	 * displayer: 10 px rounded corners versus a 100 ms fade. LIFO processing loads the most
	 * recently requested image first. denyCacheImageMultipleSizesInMemory keeps one decoded size
	 * per URI in the memory cache.
	 */
	public static void initImageLoader(Context context) {
		if(!initialized){
			defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default).showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY) .build();
			cachedImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default).showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(100)).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY) .build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new BaseImageDownloader(context){
				@Override
				public InputStream getStream(String imageUri, Object extra) throws IOException {
					return super.getStream(imageUri, extra);
				}
			}).build();
			ImageLoader.getInstance().init(config);
			initialized = true;
		}
		
	}
	
	public static void displayUserAvatar(Context context, User user, ImageView imageView){
    }

	/**
	 * Uses Picasso with the URL exactly as given, with no base-URL prefix and the banner drawable
	 * as placeholder; it does not depend on initImageLoader.
	 */
	public static void displayBanner(Context context, String url, ImageView imageView){
		Picasso.with(context).load(url).placeholder(R.drawable.banner).into(imageView);
	}
	
	/**
	 * On every completed load, replaces the displayed bitmap with a copy blurred by BlurUtils at
	 * radius 15. The first-display check only decides whether the URI is added to loadedUrls.
	 */
	private static class BlurDisplayListener  extends SimpleImageLoadingListener{
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                
                if (firstDisplay) {
					loadedUrls.add(imageUri);
				}
                
                Bitmap blur = BlurUtils.blur(imageView.getContext(), loadedImage, 15);
                UiUtils.setImage(imageView, new BitmapDrawable(blur));
            }
        }
    }
	
	/**
	 * Runs an extra 500 ms fade only the first time a URI completes in this process. The static
	 * synchronized list remembers each distinct URI, so a later load of the same URI skips this
	 * animation.
	 */
	private static class FadeInDisplayListener  extends SimpleImageLoadingListener{
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
            }
        }
    }
	
}

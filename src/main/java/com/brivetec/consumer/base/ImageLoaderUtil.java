package com.brivetec.consumer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.renbera.ui.helper.BlurUtils;
import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.bean.User;
import com.squareup.a.v;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Every display method calls initImageLoader first, so callers need no separate setup step.
 */
public class ImageLoaderUtil extends d_2{
	
	private static com.c.a.b.c_2 defaultImageOptions;
	private static com.c.a.b.c_2 cachedImageOptions;
	
	private static FadeInDisplayListener fadeInListener = new FadeInDisplayListener();
	private static BlurDisplayListener blurListener = new BlurDisplayListener();
	
	/**
	 * Set only after the configuration is applied, so if that throws, the next call retries.
	 */
	private static boolean initialized = false;
	
	public static void displayImage(Context context,String imageUri, ImageView imageView){
		initImageLoader(context);
		if(TextUtils.isEmpty(imageUri)){
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren));
		}else{
			// Relative paths get the image host prefixed; anything starting with "http", including
			// "https", is used unchanged. For example, "a/b.jpg" becomes getImageUrl() +
			// "a/b.jpg".
			if(imageUri!=null && !imageUri.startsWith("http") ){
				imageUri = AppConfig.UrlConfig.getImageUrl()+ imageUri;
			}
			d_2.a().a(imageUri, imageView, cachedImageOptions, fadeInListener);
		}
	}
	
	public static void displayImageWithFallback(Context context,String imageUri, String fallbackUri,ImageView imageView){
		initImageLoader(context);
		if(TextUtils.isEmpty(imageUri)){
			// fallbackUri is only tested for emptiness and is never loaded. It only chooses which
			// placeholder appears.
			if(TextUtils.isEmpty(fallbackUri)){
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren2));
			}else{
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.a1_moren));
			}
		}else{
			if(imageUri!=null && !imageUri.startsWith("http") ){
				imageUri = AppConfig.UrlConfig.getImageUrl() + imageUri;
			}
			d_2.a().a(imageUri, imageView, cachedImageOptions, fadeInListener);
		}
	}
	
	public static void displayBlurredImage(Context context,String imageUri, ImageView imageView){
		initImageLoader(context);
		// There is no empty check here, so null or "" goes to the loader unchanged.
		if(imageUri!=null && !imageUri.startsWith("http") ){
			imageUri = AppConfig.UrlConfig.getImageUrl() + imageUri;
		}
		d_2.a().a(imageUri, imageView, cachedImageOptions, blurListener);
	}
	
	public static void initImageLoader(Context context) {
		// Options are built once per process. Later calls reuse the first caller's context.
		if(!initialized){
			defaultImageOptions = new com.c.a.b.c_2.a_2().b(R.drawable.img_default).c(R.drawable.img_default).d(R.drawable.img_default)
					.b(true).d(true).e(true).a(new com.c.a.b.c.c_2(10)).a(true).a(com.c.a.b.a.d.EXACTLY) .d();
			cachedImageOptions = new com.c.a.b.c_2.a_2().b(R.drawable.img_default).c(R.drawable.img_default).d(R.drawable.img_default)
					.b(true).d(true).e(true).a(new com.c.a.b.c.b_2(100)).a(true).a(com.c.a.b.a.d.EXACTLY) .d();
			e_2 config = new e_2.a_2(context).b(5).a().a(com.c.a.b.a.g.LIFO).a(new com.c.a.b.d.a_2(context){
				@Override
				public InputStream a(String imageUri, Object extra) throws IOException {
					return super.a(imageUri, extra);
				}
			}).c();
			d_2.a().a(config);
			initialized = true;
		}
		
	}
	
	public static void displayUserAvatar(Context context, User user, ImageView imageView){
    }

	public static void displayBanner(Context context, String url, ImageView imageView){
		v.a(context).a(url).a(R.drawable.banner).a(imageView);
	}
	
	private static class BlurDisplayListener  extends com.c.a.b.f.d{
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void a(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Entries are added once per distinct URL and never removed in this class.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                
                if (firstDisplay) {
					loadedUrls.add(imageUri);
				}
                
                // The blur runs on every load, first or not, with radius 15.
                Bitmap blur = BlurUtils.blur(imageView.getContext(), loadedImage, 15);
                UiUtils.setImage(imageView, new BitmapDrawable(blur));
            }
        }
    }
	
	private static class FadeInDisplayListener  extends com.c.a.b.f.d{
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void a(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
				// The 500 ms fade plays only the first time a URL is shown in this process. After
				// that the image appears at once.
				if (firstDisplay) {
					com.c.a.b.c.b_2.a(imageView, 500);
					loadedUrls.add(imageUri);
				}
            }
        }
    }
	
}

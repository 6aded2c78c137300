/*
 * Works out how much to subsample an image when decoding it, from the image's own size and the
 * size of the view that will show it. decodeSize reads only the image bounds, and getViewSize
 * estimates the target size through a chain of fallbacks. calculateInSampleSize or
 * computeSampleSize then turn the two sizes into a BitmapFactory sample factor that is never below
 * 1.
 */
package com.brivetec.consumer.util;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageSizeUtils {

	/**
	 * Calculate the sample size from the ratio of the source size to the requested size.
	 * The image is only scaled down when both dimensions exceed the requested ones.
	 */
	public static int calculateInSampleSize(ImageSize fromSize, ImageSize toSize) {
		// Raw height and width of image
		final int height = fromSize.height;
		final int width = fromSize.width;
		final int reqWidth = toSize.width;
		final int reqHeight = toSize.height;
		int inSampleSize = 1;

		if (height > reqHeight && width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Example: a 4000x3000 image for a 1000x1000 target gives ratios 3 and 4, so the
			// result is 4 and the image decodes to 1000x750. An image larger than the target in
			// only one dimension keeps the factor 1.
			inSampleSize = Math.max(heightRatio, widthRatio);
		}

		return inSampleSize;
	}

	public static ImageSize decodeSize(InputStream dataInputStream) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are allocated and only outWidth and outHeight are
		// filled, and both are -1 if decoding fails. The stream has now been read, so decoding the
		// pixels needs a fresh or reset stream.
		BitmapFactory.decodeStream(dataInputStream, null, options);

		return new ImageSize(options.outWidth, options.outHeight);
	}

	public static int computeSampleSize(ImageSize input, ImageSize target,
										ImageView imageView) {
		int inWidth = input.width;
		int inHeight = input.height;
		int reqWidth = target.width;
		int reqHeight = target.height;
		int inSampleSize = 1;
		if (imageView == null) {
			// Integer division rounds each ratio down. Example: 4000x3000 into 1000x1000 gives
			// max(4, 3) = 4, while a 900x900 image gives 0, which is raised to 1 below.
			inSampleSize = Math.max(inWidth / reqWidth, inHeight / reqHeight);
		} else {
			// Every case computes the same formula, so the scale type does not change the result.
			switch (imageView.getScaleType()) {
				case FIT_CENTER:
				case FIT_XY:
				case FIT_START:
				case FIT_END:
				case CENTER_INSIDE:
					inSampleSize = Math.max(inWidth / reqWidth, inHeight
							/ reqHeight);
					break;
				case CENTER:
				case CENTER_CROP:
				case MATRIX:
					inSampleSize = Math.max(inWidth / reqWidth, inHeight
							/ reqHeight);
					break;
				default:
					inSampleSize = Math.max(inWidth / reqWidth, inHeight
							/ reqHeight);
					break;
			}
		}
		if (inSampleSize < 1) {
			inSampleSize = 1;
		}
		return inSampleSize;
	}

	public static ImageSize getViewSize(View view) {
		ImageSize size = new ImageSize();
		size.width = getViewWidth(view);
		size.height = getViewHeight(view);
		return size;
	}

	private static int getViewHeight(View view) {
		int height = 0;
		if (view != null) {
			ViewGroup.LayoutParams para = view.getLayoutParams();
			// Fallback order: the laid-out height unless the layout height is WRAP_CONTENT, then a
			// positive layout height, then the ImageView max height, then the screen height; a
			// null view gives 0. MATCH_PARENT and WRAP_CONTENT are negative, so the layout-param
			// step only accepts a fixed size; for example, a view declared 200 px tall but not yet
			// laid out gives 200.
			if (para != null && para.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = view.getHeight();
			}
			if (height <= 0) {
				if (para != null) {
					height = para.height;
				}
			}
			if (height <= 0) {
				height = getReflectedInt(view, "mMaxHeight");
			}
			if (height <= 0) {
				height = view.getContext().getResources().getDisplayMetrics().heightPixels;
			}
		}
		return height;
	}

	private static int getViewWidth(View view) {
		int width = 0;
		if (view != null) {
			// Same fallback chain as getViewHeight, applied to widths, ending at the screen width.
			ViewGroup.LayoutParams para = view.getLayoutParams();
			if (para != null && para.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				width = view.getWidth();
			}
			if (width <= 0) {
				if (para != null) {
					width = para.width;
				}
			}
			if (width <= 0) {
				width = getReflectedInt(view, "mMaxWidth");
			}
			if (width <= 0) {
				width = view.getContext().getResources().getDisplayMetrics().widthPixels;
			}
		}
		return width;
	}

	private static int getReflectedInt(Object view, String name) {
		int value = 0;
		try {
			// The field is looked up on ImageView, so for any other kind of view getInt throws,
			// and the empty catch leaves 0, which sends the caller on to the screen size.
			Field field = ImageView.class.getDeclaredField(name);
			field.setAccessible(true);
			value = field.getInt(view);
			// Non-positive values and Integer.MAX_VALUE are mapped to 0 so the caller moves on to
			// the next fallback.
			if (value <= 0 || value >= Integer.MAX_VALUE) {
				value = 0;
			}
		} catch (Exception e) {
		}
		return value;
	}

	public static class ImageSize {
		int width;
		int height;

		public ImageSize() {
		}

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public String toString() {
			return "ImageSize{" +
					"width=" + width +
					", height=" + height +
					'}';
		}
	}

}

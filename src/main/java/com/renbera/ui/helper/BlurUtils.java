/*
 * Blurs a bitmap by copying it to a mutable ARGB_8888 bitmap and running a sliding-window box
 * average over every row, then every column, of its pixel array. The passes alternate between two
 * int buffers so that each pass reads only unmodified input. Pixels past the borders repeat the
 * edge pixel.
 */
package com.renbera.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：在像素数组上做横向、纵向两遍盒式模糊，不修改原图
 */
public class BlurUtils {

	/**
	 * 返回模糊后的新图；radius小于1时返回原图的副本
	 */
	public static Bitmap blur(Context context, Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		// If the copy fails, the source itself is returned, not a copy.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null) {
			return source;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A bitmap with zero width or height also comes back as the unblurred copy.
		if (radius < 1 || w == 0 || h == 0) {
			return bitmap;
		}
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// 横向：pixels -> temp；纵向：temp -> pixels
		for (int y = 0; y < h; y++) {
			// A row starts at y*w with stride 1; a column starts at x with stride w.
			blurLine(pixels, temp, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			blurLine(temp, pixels, x, w, h, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 对一行（或一列）做滑动窗口平均，越界处取边缘像素 */
	private static void blurLine(int[] in, int[] out, int offset, int step, int length, int radius) {
		// With radius 2 the window holds 5 samples, and each output channel is the truncated mean
		// of those 5.
		int window = radius * 2 + 1;
		int sa = 0, sr = 0, sg = 0, sb = 0;
		// Seeds the sums for position 0; clamping makes the indices before the start reuse the
		// first pixel, so radius 2 sums in[0] three times plus in[1] and in[2].
		for (int i = -radius; i <= radius; i++) {
			int c = in[offset + clamp(i, length) * step];
			// The unsigned shift keeps alpha within 0..255 even when the top bit is set.
			sa += c >>> 24;
			sr += (c >> 16) & 0xff;
			sg += (c >> 8) & 0xff;
			sb += c & 0xff;
		}
		for (int i = 0; i < length; i++) {
			out[offset + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
					| ((sg / window) << 8) | (sb / window);
			// Slides the window one step: the next sample enters and the oldest leaves, so each
			// output costs the same whatever the radius.
			int add = in[offset + clamp(i + radius + 1, length) * step];
			int remove = in[offset + clamp(i - radius, length) * step];
			sa += (add >>> 24) - (remove >>> 24);
			sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
			sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
			sb += (add & 0xff) - (remove & 0xff);
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}

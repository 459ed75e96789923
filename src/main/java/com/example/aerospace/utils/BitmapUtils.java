/*
 * Blurs a bitmap by shrinking it to a quarter of each side, running three horizontal-then-vertical
 * box-blur passes over its pixel array, and writing the result back. Repeated box blurs give a
 * result close to a Gaussian at a fraction of the cost.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtils {

	/**
	 * 高斯模糊的近似：先缩小，再横竖各做三遍均值模糊
	 *
	 * @param radius 模糊半径(缩小后的像素)
	 */
	public static Bitmap doBlur(Context context, Bitmap source, float radius) {
		int scale = 4;
		// A 400×300 source becomes 100×75. Math.max keeps a tiny source at no less than 1×1.
		int w = Math.max(1, source.getWidth() / scale);
		int h = Math.max(1, source.getHeight() / scale);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		// The fraction is truncated and the minimum is 1; a radius of 2.7 gives r = 2, a window of
		// up to 5 pixels.
		int r = Math.max(1, (int) radius);
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// Each pass blurs rows from pixels into temp and columns from temp back into pixels, so
		// the final result is always in pixels.
		for (int i = 0; i < 3; i++) {
			boxBlur(pixels, temp, w, h, r, true);
			boxBlur(temp, pixels, w, h, r, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each channel over the window from i − r to i + r, clipped at the edges. At i = 0
	 * with r = 2, only 3 pixels are averaged, so count is used as the divisor instead of 2r + 1.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, g = 0, b = 0, count = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					// The unsigned shift keeps alpha in 0–255; a signed shift would make opaque
					// pixels negative.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				int color = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
				if (horizontal) {
					out[line * w + i] = color;
				} else {
					out[i * w + line] = color;
				}
			}
		}
	}
}

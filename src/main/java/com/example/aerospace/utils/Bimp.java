/*
 * Holds static lists of bitmaps and paths that any caller can read or change. It also loads an
 * image file downscaled by a power of two, so that neither side exceeds 1000 pixels.
 */
package com.example.aerospace.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static int max =0;
	
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		// halve the sample size until both sides fit within 1000 px
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				// For example, a 3000x2000 image needs i=2 (750x500), which gives inSampleSize 4.
				// The file is reopened because the first stream was closed after the bounds-only
				// pass.
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				break;
			} else {
				i += 1;
			}
		}
		return bitmap;

	}
	public static boolean act_bool = true;
}

/*
 * Null-guarded entry point that hands picked-image Uris to GetPathFromUri4kitkat.getPath for path
 * resolution.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.net.Uri;

public class UtilsTemp {

	/**
	 * 选择的图片Uri转为文件路径
	 */
	public static String getPhotoPathFromContentUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		return GetPathFromUri4kitkat.getPath(context, uri);
	}
}

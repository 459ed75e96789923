/*
 * Gives the picture selector a local file path for a URL already in Glide's cache, sharing one
 * lazily created instance.
 */
package com.example.aerospace.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

/**
 * 图片选择器预览网络图片时使用的本地缓存
 */
public class GlideCacheEngine implements CacheResourcesEngine {
	private static GlideCacheEngine instance;

	private GlideCacheEngine() {
	}

	public static GlideCacheEngine createCacheEngine() {
		if (instance == null) {
			instance = new GlideCacheEngine();
		}
		return instance;
	}

	@Override
	public String onCachePath(Context context, String url) {
		try {
			// onlyRetrieveFromCache makes a cache miss fail instead of downloading, and get blocks
			// the caller. Any failure or null file yields an empty string.
			File file = Glide.with(context).asFile().load(url).onlyRetrieveFromCache(true).submit().get();
			return file == null ? "" : file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}
}

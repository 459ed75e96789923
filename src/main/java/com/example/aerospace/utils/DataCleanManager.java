/*
 * Reports and clears the app's internal and external cache folders. getCacheSize adds up both
 * trees recursively and formats the total in B, KB, MB or GB. cleanInternalCache deletes
 * everything inside both folders but keeps the folders themselves.
 */
package com.example.aerospace.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小与清除
 */
public class DataCleanManager {

	public static String getCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * 清除/data/data/包名/cache和外部存储上的缓存
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
		// The external cache can be null when there is no external storage; deleteFilesByDirectory
		// returns early in that case.
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A subfolder is emptied first, because deleting a non-empty folder fails.
			if (file.isDirectory()) {
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		// A plain file contributes its length; a folder sums its children recursively, and an
		// unreadable listing counts as 0.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(long size) {
		// Sizes under 1024 bytes print whole, such as "512B". Larger values use two decimals, so
		// 1536 bytes gives "1.50KB".
		if (size < 1024) {
			return size + "B";
		}
		double kb = size / 1024.0;
		if (kb < 1024) {
			// Locale.CHINA fixes the decimal point as ".", whatever the device locale is.
			return String.format(Locale.CHINA, "%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.CHINA, "%.2fMB", mb);
		}
		return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
	}
}

/*
 * Unpacks a ZIP file into an output directory on a background thread, then posts the
 * jumpToActivityHome event. doInBackground runs unzip, which walks the entries and streams them
 * through copy. It skips entries that would land outside the output directory, and entries that
 * already exist when replacing is off. The event is posted whatever the result, including after a
 * failed extraction.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 后台解压登录后下载的机构皮肤包，解压完成后通知进入首页("jumpToActivityHome")
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private final File mInput;
	private final File mOutput;
	private boolean mReplaceAll;

	/**
	 * @param replaceAll 已存在的文件是否覆盖
	 */
	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
		mInput = new File(in);
		mOutput = new File(out);
		if (!mOutput.exists()) {
			mOutput.mkdirs();
		}
		mReplaceAll = replaceAll;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return unzip();
	}

	@Override
	protected void onPostExecute(Long result) {
		EventBus.getDefault().post("", "jumpToActivityHome");
	}

	private long unzip() {
		long extractedSize = 0L;
		ZipFile zip = null;
		try {
			zip = new ZipFile(mInput);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			// The trailing separator makes the prefix test exact; without it, an output of /a/out
			// would also accept /a/output/x.
			String outPath = mOutput.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File destination = new File(mOutput, entry.getName());
				// Entries whose names resolve outside the output directory, such as ../x, are
				// skipped.
				if (!destination.getCanonicalPath().startsWith(outPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					destination.mkdirs();
					continue;
				}
				if (destination.getParentFile() != null && !destination.getParentFile().exists()) {
					destination.getParentFile().mkdirs();
				}
				// Existing files are left alone unless mReplaceAll is set.
				if (destination.exists() && !mReplaceAll) {
					continue;
				}
				// Only bytes actually written are counted. An IOException stops the whole loop,
				// and the size reached so far is returned.
				extractedSize += copy(zip.getInputStream(entry), new FileOutputStream(destination));
			}
		} catch (IOException e) {
			LogUtil.e("unzip " + mInput, e);
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return extractedSize;
	}

	private long copy(InputStream input, OutputStream output) throws IOException {
		// Copies in 8 KB chunks and closes both streams in all cases, so the caller hands over
		// ownership of both.
		byte[] buffer = new byte[8 * 1024];
		long count = 0;
		int n;
		BufferedOutputStream out = new BufferedOutputStream(output, buffer.length);
		try {
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} finally {
			out.close();
			input.close();
		}
		return count;
	}
}

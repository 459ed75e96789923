/*
 * Downloads an APK for a given version through the system DownloadManager and opens the package
 * installer once the file is present. downOrSetup looks up a download id stored in
 * SharedPreferences under the version string. If that download already succeeded, it installs
 * straight away; if the download is still running, it shows a toast. Otherwise it enqueues a new
 * request, stores the new id and registers a one-shot receiver for the completion broadcast.
 * getStatus and install both work from that id through DownloadManager queries.
 */
package com.example.aerospace.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * 用系统下载管理器下载新版本安装包，下载完成(或已下载过)后打开安装界面
 */
public class DownApkManager {
	private static final String SP_NAME = "down_apk";
	private Context context;
	private DownloadManager downloadManager;

	public DownApkManager(Context context) {
		this.context = context.getApplicationContext();
		downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void downOrSetup(String url, String version) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// -1 means no earlier download exists for this version; each version string keeps its own
		// id.
		long downId = sp.getLong(version, -1);
		if (downId != -1 && getStatus(downId) == DownloadManager.STATUS_SUCCESSFUL) {
			install(downId);
			return;
		}
		// Any other status falls through and enqueues a new download, overwriting the stored id.
		// This includes failed, paused, pending, or -1 when the record is gone.
		if (downId != -1 && getStatus(downId) == DownloadManager.STATUS_RUNNING) {
			Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle("下载新版本" + version);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "aerospace_" + version + ".apk");
		final long id = downloadManager.enqueue(request);
		sp.edit().putLong(version, id).apply();
		// Ignores completion broadcasts for other downloads, unregisters itself on the first
		// matching one, and installs only when that download ended successfully.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
					context.unregisterReceiver(this);
					if (getStatus(id) == DownloadManager.STATUS_SUCCESSFUL) {
						install(id);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// From API 33 a receiver registered at runtime must declare whether it is exported; the
		// completion broadcast is sent by the system download service, not by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the status column for the id, or -1 when the query gives no cursor or no row; the
	 * cursor is always closed.
	 */
	private int getStatus(long downId) {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downId));
		if (cursor == null) {
			return -1;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
			return -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Does nothing if the file Uri is unavailable. NEW_TASK is needed because the activity is
	 * started from the application context, and the read grant lets the installer open the content
	 * Uri.
	 */
	private void install(long downId) {
		Uri uri = downloadManager.getUriForDownloadedFile(downId);
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}

/*
 * Checks connectivity through ConnectivityManager's active network. Both public checks return
 * false when the service or the active network is missing.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean netWorkConnection(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi counts only when that network is also connected; a connected mobile network gives
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}

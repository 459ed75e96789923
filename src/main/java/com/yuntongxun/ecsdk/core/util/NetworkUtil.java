/*
 * Reports whether the active network is connected and sorts it into the integer codes below.
 * toNetworkType then maps those codes to the public ECNetworkType values. Both queries go through
 * getActiveNetwork, so a null context or a missing ConnectivityManager counts as no network.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yuntongxun.ecsdk.ECNetworkType;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 网络状态。网络类型编号：0 无网络，1 WIFI，2 2G，3 3G，4 4G，5 其他
 */
public final class NetworkUtil {

    private static final String TAG = Logger.getTag(NetworkUtil.class);

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OTHER = 5;

    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            // Only logs a warning; callers decide what to do with the false result.
            Logger.warn(TAG, "network not connected");
        }
        return connected;
    }

    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active but disconnected network also yields NET_NONE, which matches checkNetwork's
        // idea of connected.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Only mobile networks are split by generation; any other type, such as ethernet or
        // Bluetooth, is NET_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                return NET_2G;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            // Every mobile subtype not listed above, including unknown ones, counts as 3G; for
            // example NETWORK_TYPE_HSPA gives NET_3G.
            default:
                return NET_3G;
        }
    }

    public static ECNetworkType toNetworkType(int type) {
        switch (type) {
            case NET_WIFI:
                return ECNetworkType.WIFI;
            case NET_2G:
                return ECNetworkType.MOBILE_2G;
            case NET_3G:
                return ECNetworkType.MOBILE_3G;
            case NET_4G:
                return ECNetworkType.MOBILE_4G;
            case NET_OTHER:
                return ECNetworkType.OTHER;
            // NET_NONE and any code outside 1 to 5 map to NONE; for example toNetworkType(9)
            // returns NONE.
            default:
                return ECNetworkType.NONE;
        }
    }
}

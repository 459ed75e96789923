/*
 * Network kinds the user may be on, from WIFI down to NONE.
 */
package com.yuntongxun.ecsdk;

/**
 * 用户所在网络类型
 */
public enum ECNetworkType {
    WIFI, MOBILE_4G, MOBILE_3G, MOBILE_2G, LAN, OTHER, NONE
}

/*
 * Presence states; ECUserState parcels them by ordinal, so order matters.
 */
package com.yuntongxun.ecsdk;

/**
 * 用户发布的在线状态
 */
public enum ECPresenceType {
    ONLINE, BUSY, AWAY, OFFLINE
}

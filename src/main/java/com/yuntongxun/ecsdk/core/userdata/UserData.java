/*
 * Helpers for data kept in SystemInfoStore. removeConfPassword clears setting 35 and reports
 * whether it held anything.
 */
package com.yuntongxun.ecsdk.core.userdata;

import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

/**
 * Data the SDK keeps for the user between runs; setting 35 holds the password of the meeting
 * being joined.
 */
public final class UserData {

    private UserData() {
    }

    /**
     * Returns whether a password was stored.
     */
    public static boolean removeConfPassword() {
        // A null read means nothing was stored, so nothing is written.
        Object password = SystemInfoStore.getInstance().get(35);
        if (password == null) {
            return false;
        }
        // Clearing is done by storing null under the same id.
        SystemInfoStore.getInstance().put(35, null);
        return true;
    }
}

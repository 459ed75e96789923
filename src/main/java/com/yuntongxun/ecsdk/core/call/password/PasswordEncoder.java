/*
 * Encodes a password as Base64, stores the text under setting 35 and returns it; reset stores null
 * under the same setting.
 */
package com.yuntongxun.ecsdk.core.call.password;

import android.util.Base64;

import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

/**
 * 会议密码编码，编码结果保存为当前会议的密码（设置项 35）
 */
public class PasswordEncoder {

    public static String encode(String password) {
        // Null input returns null without touching the stored setting.
        if (password == null) {
            return null;
        }
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line, so
        // "abc" becomes "YWJj".
        String encoded = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        SystemInfoStore.getInstance().put(35, encoded);
        return encoded;
    }

    public static void reset() {
        SystemInfoStore.getInstance().put(35, null);
    }
}

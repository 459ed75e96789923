/*
 * Encodes bytes as Base64 on a single line, matching ByteDecoder.
 */
package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

/**
 * Base64 编码（不换行）
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

/*
 * Decodes Base64 text through android.util.Base64 with the NO_WRAP flag.
 */
package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

/**
 * Base64 解码；内容不合法时抛出 IllegalArgumentException
 */
public final class ByteDecoder {

    private ByteDecoder() {
    }

    public static byte[] decode(String text) {
        // Pairs with ByteEncoder, which encodes with the same flag.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

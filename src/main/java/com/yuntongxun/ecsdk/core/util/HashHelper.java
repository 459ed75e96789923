/*
 * Forwards to HashUtil.digest, so it returns the same hex string, or null when the digest is
 * unavailable.
 */
package com.yuntongxun.ecsdk.core.util;

/**
 * 账号目录名的哈希
 */
public final class HashHelper {

    private HashHelper() {
    }

    public static String hash(byte[] data) {
        return HashUtil.digest(data);
    }
}

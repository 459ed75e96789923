/*
 * Turns a user id string into an int: numeric strings keep their low 32 bits, any other string is
 * hashed with CRC32, and failures give 0.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.zip.CRC32;

public class SdkUin extends Number {
    private static final String TAG = Logger.getTag(SdkUin.class);
    private int value = 0;

    private SdkUin(long value) {
        // Masking with 0xFFFFFFFF keeps the low 32 bits, so 4294967297 becomes 1 and -1 stays -1
        // after the int cast.
        this.value = (int) (value & 4294967295L);
    }

    @Override
    public double doubleValue() {
        return (double) (long) this.value + 0.0;
    }

    @Override
    public float floatValue() {
        return (float) ((double) (long) this.value + 0.0);
    }

    @Override
    public int intValue() {
        return this.value;
    }

    @Override
    public long longValue() {
        // Sign-extends the stored int, so a value built from 4294967295 prints as -1.
        return (long) this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.longValue());
    }

    public static int parseUin(String uin) {
        try {
            return (new SdkUin(Long.valueOf(uin))).intValue();
        }catch (NumberFormatException e) {
            try {
                return SdkUin.hashUin(uin);
            }catch (Exception e1) {
                Logger.errorWithException(TAG, e1, "get Exception");
                return 0;
            }
        }
    }

    private static int hashUin(String user) {
        try {
            CRC32 e = new CRC32();
            // getBytes uses the platform default charset, so the hash of a non-ASCII id depends on
            // it.
            byte[] data = user.getBytes();
            e.update(data);
            return Math.abs((new SdkUin(e.getValue())).intValue());
        }catch (Exception e) {
            Logger.errorWithException(TAG, e, "get Exception parseSDKUIN2");
            return 0;
        }
    }
}

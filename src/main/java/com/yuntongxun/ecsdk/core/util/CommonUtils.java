/*
 * Small helpers for sending messages. Three of them delegate to StringHelper2, and decodeBounds
 * reads an image's size without loading its pixels.
 */
package com.yuntongxun.ecsdk.core.util;

import android.graphics.BitmapFactory;

/**
 * 发送消息时用到的小工具
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String nullToEmpty(String str) {
        return StringHelper2.nullAsEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return StringHelper2.isNullOrEmpty(str);
    }

    public static int parseInt(String str, int def) {
        return StringHelper2.parseInt(str, def);
    }

    /**
     * 只读取图片宽高，不解码像素
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the returned bitmap is null and only size fields such as
        // outWidth and outHeight are filled in options.
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}

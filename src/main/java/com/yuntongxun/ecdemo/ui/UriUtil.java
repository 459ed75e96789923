/*
 * Turns a local file into a Uri to hand to another app: a file Uri before Android 7.0, otherwise a
 * FileProvider content Uri whose access the intent grants.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri 工具
 */
public class UriUtil {

    /**
     * 7.0 起用 FileProvider 共享文件，并授权 intent 的接收方读写
     */
    public static Uri getUriWithFile(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri uri = FileProvider.getUriForFile(context, getAuthority(context), file);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }

    private static String getAuthority(Context context) {
        // Must match the authority of the FileProvider declared in the manifest, or getUriForFile
        // throws.
        return context.getPackageName() + ".fileProvider";
    }
}

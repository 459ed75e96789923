/*
 * Computes the SDK's folder paths once, when the class is first used. Each path ends in a slash so
 * that file names can be appended directly. baseDir lies under the app's files folder, or under
 * the JVM temp folder when there is no context; the rest lie under external storage.
 */
package com.yuntongxun.ecsdk.core.storage2;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.connect.ConfigUtils;

import java.io.File;

/**
 * Folders of the SDK: baseDir in the app's private files, the others on external storage.
 */
public final class StoragePaths {

    public static final String baseDir;
    public static final String externalDir;
    public static final String externalRootDir;
    public static final String logDir;
    public static final String cacheDir;
    public static final String tempDir;
    public static final String imageDir;

    static {
        // Read at class load, so a context set later does not change any of the paths.
        Context context = ConfigUtils.getAppContext();
        File files = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        baseDir = files.getAbsolutePath() + "/ECSDK/";
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        externalRootDir = externalDir + "ECSDK/";
        logDir = externalRootDir + "log/";
        cacheDir = externalRootDir + "cache/";
        tempDir = externalRootDir + "temp/";
        imageDir = externalRootDir + "image/";
        // Only baseDir is created here; the external folders must be created by whoever uses them.
        new File(baseDir).mkdirs();
    }

    private StoragePaths() {
    }
}

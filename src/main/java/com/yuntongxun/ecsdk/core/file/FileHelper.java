/*
 * Static file helpers; deleteDir removes a folder bottom-up, recursing into subfolders before it
 * deletes the folder itself.
 */
package com.yuntongxun.ecsdk.core.file;

import java.io.File;

/**
 * File utilities of the SDK.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Deletes the folder with everything in it; returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        // A null or missing folder counts as already deleted, so the result is true.
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        // Child results are not checked, and if any child remains, this delete fails and returns
        // false.
        return dir.delete();
    }
}

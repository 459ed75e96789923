/*
 * Shrinks large picked images into cached JPEG copies and removes them later. getResultPath either
 * passes a path through, reuses a copy made earlier, or decodes a downsampled bitmap and writes it
 * into getSmallDir. deleteSmallPic empties that same directory, so any path returned earlier stops
 * existing after that call.
 */
package com.sage.bigscalephotoviewanim.choose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 选图后的压缩：大图压成小图放在缓存目录，页面关闭时删除
 */
public class ImageChooseUtils {
    /** 不超过这个大小的图片原样使用 */
    private static final long MAX_LENGTH = 300 * 1024;
    /** 小图最长边 */
    private static final int MAX_SIZE = 1280;

    /** 返回上传用的图片路径：小图原样返回，大图压缩后返回小图路径，压缩失败时返回原图 */
    public static String getResultPath(String path) {
        File file = new File(path);
        // File.length is 0 for a missing file, so a missing path is also returned unchanged.
        if (file.length() <= MAX_LENGTH) {
            return path;
        }
        // The name combines the path hash and the modification time. An edited source therefore
        // gets a new copy, while an unchanged one hits the check below.
        File small = new File(getSmallDir(), Math.abs(path.hashCode()) + "_" + file.lastModified() + ".jpg");
        if (small.length() > 0) {
            return small.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. A 4000x3000 image goes 4000, 2000,
        // 1000 and stops at inSampleSize 4, giving about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An undecodable file ends here, and the original path is used.
        if (bitmap == null) {
            return path;
        }
        try (OutputStream out = new FileOutputStream(small)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return small.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    public static void deleteSmallPic() {
        File[] files = getSmallDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getSmallDir() {
        // 应用进程里 java.io.tmpdir 是应用的缓存目录
        File dir = new File(System.getProperty("java.io.tmpdir"), "small_pic");
        // Called on every lookup, so the directory exists before any write or listing.
        dir.mkdirs();
        return dir;
    }
}

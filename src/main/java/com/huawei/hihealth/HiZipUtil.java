/*
 * Decodes a Base64 string and streams the gunzipped bytes into the caller's output stream in
 * 4096-byte chunks. Bad Base64 becomes an IOException, so callers handle a single failure type.
 */
package com.huawei.hihealth;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks the detail data of a sequence record: the service sends it gzip-compressed and Base64
 * encoded.
 */
public class HiZipUtil {
    private static final int BUFFER_SIZE = 4096;

    private HiZipUtil() {
    }

    public static void uncompress(String compressed, OutputStream outputStream) throws IOException {
        byte[] bytes;
        try {
            bytes = Base64.decode(compressed, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad sequence data", e);
        }
        // Only the gzip stream is closed here. The caller keeps ownership of outputStream and must
        // close it.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
        }
    }
}

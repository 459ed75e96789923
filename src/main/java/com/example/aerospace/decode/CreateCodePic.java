/*
 * Turns a text string into a black-and-white QR code bitmap using ZXing. The content is encoded as
 * UTF-8 with a one-module margin. Each cell of the resulting matrix becomes one opaque black or
 * white pixel of the requested size.
 */
package com.example.aerospace.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码图片
 */
public class CreateCodePic {

    /**
     * 内容为空或生成失败时返回null
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Empty content and non-positive sizes are rejected up front and get the same null as an
        // encoding failure.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major pixel buffer: cell (x, y) goes to index y * width + x. For example, x=3,
            // y=2 at width 200 is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // A WriterException falls through to the final return null. Other runtime exceptions
            // are not caught here.
            e.printStackTrace();
        }
        return null;
    }
}

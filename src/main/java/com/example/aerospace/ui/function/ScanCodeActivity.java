/*
 * Reads a QR code from either the camera preview or a picked image and sends both into
 * handleResult. The camera follows the SurfaceView: it opens when the surface is created, sends
 * every preview frame to onPreviewFrame, and is released when the surface goes. A toolbar button
 * starts an image picker whose result is decoded in onActivityResult. Whichever path decodes first
 * wins, because handleResult acts once and then finishes the screen.
 */
package com.example.aerospace.ui.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityFriendIntro;
import com.example.aerospace.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.io.InputStream;
import java.util.Hashtable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫描二维码：相机预览或相册图片，结果以"result"返回
 */
@ContentView(R.layout.activity_scan_code)
public class ScanCodeActivity extends ActivityBase implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewInject(R.id.sv_preview)
    SurfaceView sv_preview;
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;

    private Camera camera;
    /**
     * Set by the first handled result; preview frames keep arriving until the camera stops, so
     * later hits return early.
     */
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_scan_code);
        toolbar_right.setText(R.string.scan_code_album);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing Uri leaves the screen open with nothing
        // done.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String text = null;
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            text = decode(new RGBLuminanceSource(width, height, pixels));
        }
        // An unreadable image and one without a code both end in the same toast.
        if (text == null) {
            showToast(getString(R.string.scan_code_none));
        } else {
            handleResult(text);
        }
    }

    private String decode(LuminanceSource source) {
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            // Any failure, including no code found, comes back as null, so callers only need to
            // test for null.
            return null;
        }
    }

    /**
     * 名片二维码（加密的用户ID）打开个人资料，其他内容提示出来
     */
    private void handleResult(String text) {
        if (handled) {
            return;
        }
        handled = true;
        // The raw text is returned to the caller as 'result' before either branch, so it is set
        // even when a profile opens.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        String userId = Utils.getEncrypt(text);
        // Text that Utils.getEncrypt turns into digits only is taken as a user id and opens that
        // member's profile; anything else is just shown as a toast.
        if (TextUtils.isDigitsOnly(userId)) {
            startActivity(new Intent(this, ActivityFriendIntro.class).putExtra("data", new ECContacts(userId)));
        } else {
            showToast(text);
        }
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is decoded, with no crop and no mirroring; only the leading luminance
        // plane of the YUV data is used.
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        if (text != null) {
            handleResult(text);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the on-screen preview by 90 degrees; the bytes sent to onPreviewFrame keep
            // the camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.scan_code_no_camera));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches onPreviewFrame on a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

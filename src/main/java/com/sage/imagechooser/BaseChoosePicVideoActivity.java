/*
 * Subclasses call takePicture, chooseImage, captureVideo or pickVideo, and each launches a system
 * activity with its own request code. onActivityResult routes the answer by that code to
 * imageChosen or videoChosen, which build thumbnails and call the overridable onImageChosen or
 * onVideoChosen, passing null when no file was obtained. Camera requests write into cameraFile, a
 * file in the chooser cache folder exposed through FileProvider. That path is kept in the saved
 * state so it survives the activity being recreated while the camera is open. getPath turns picker
 * results into readable file paths, copying the content when needed.
 */
package com.sage.imagechooser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、选图、录像、选视频的基类：用系统的相机和选择器取得文件，
 * 结果通过 onImageChosen / onVideoChosen 交给子类，内容 Uri 会转成文件路径
 */
public class BaseChoosePicVideoActivity extends AppCompatActivity {
    /**
     * These codes route results in onActivityResult and must stay distinct from any other request
     * codes a subclass uses.
     */
    public static final int REQUEST_TAKE_PICTURE = 291;
    public static final int REQUEST_PICK_PICTURE = 292;
    public static final int REQUEST_CAPTURE_VIDEO = 293;
    public static final int REQUEST_PICK_VIDEO = 294;
    /** 缩略图最长边 */
    private static final int THUMBNAIL_SIZE = 1080;
    private static final String KEY_CAMERA_FILE = "chooser_camera_file";

    /**
     * The file the latest camera request was told to write. It is read back when that result
     * arrives.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file after the activity is recreated, so the result still
        // finds it.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    public void takePicture() {
        cameraFile = new File(getFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(cameraFile));
        // Lets the camera app write into the FileProvider Uri given as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_TAKE_PICTURE);
    }

    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_PICK_PICTURE);
    }

    public void captureVideo() {
        cameraFile = new File(getFolder(), "VID_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE_VIDEO);
    }

    public void pickVideo() {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
    }

    public void onImageChosen(ChosenImage image) {
    }

    public void onVideoChosen(ChosenVideo video) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed requests end here without calling either callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // A zero length means the camera wrote nothing, and the subclass then receives
                // null.
                imageChosen(cameraFile != null && cameraFile.length() > 0 ? cameraFile.getAbsolutePath() : null);
                break;
            case REQUEST_PICK_PICTURE:
                imageChosen(getPath(data));
                break;
            case REQUEST_CAPTURE_VIDEO:
                // 有的相机不写 EXTRA_OUTPUT，而是返回自己的 Uri
                videoChosen(cameraFile != null && cameraFile.length() > 0 ? cameraFile.getAbsolutePath() : getPath(data));
                break;
            case REQUEST_PICK_VIDEO:
                videoChosen(getPath(data));
                break;
        }
    }

    private void imageChosen(String path) {
        if (path == null) {
            onImageChosen(null);
            return;
        }
        // Stays empty when the bounds can't be read, as happens for a file that isn't an image.
        String thumbnail = "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0) {
            options.inSampleSize = 1;
            // For a 4032x3024 photo the longest side goes 4032, 2016, 1008, so inSampleSize ends
            // at 4 and the thumbnail is about 1008x756.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > THUMBNAIL_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            thumbnail = saveJpeg(BitmapFactory.decodeFile(path, options), "THUMB_");
        }
        onImageChosen(new ChosenImage(path, thumbnail));
    }

    private void videoChosen(String path) {
        if (path == null) {
            onVideoChosen(null);
            return;
        }
        // Saves a larger MINI_KIND frame and a smaller MICRO_KIND frame. Each path is an empty
        // string when its frame could not be made or saved.
        onVideoChosen(new ChosenVideo(path,
                saveJpeg(videoFrame(path, MediaStore.Images.Thumbnails.MINI_KIND), "THUMB_"),
                saveJpeg(videoFrame(path, MediaStore.Images.Thumbnails.MICRO_KIND), "THUMB_SMALL_")));
    }

    private Bitmap videoFrame(String path, int kind) {
        try {
            return ThumbnailUtils.createVideoThumbnail(path, kind);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 存成 jpg，返回路径；没有图时返回空串 */
    private String saveJpeg(Bitmap bitmap, String prefix) {
        if (bitmap == null) {
            return "";
        }
        // The prefixes keep the two video previews apart even when both are saved in the same
        // millisecond.
        File file = new File(getFolder(), prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            // The bitmap is recycled whether or not the write worked, so callers must not use it
            // afterwards.
            bitmap.recycle();
        }
    }

    /** 把选择器返回的 Uri 转成文件路径，拿不到路径时把内容复制到缓存目录 */
    private String getPath(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            path = null;
        }
        // If the media store gives no path, or one this app can't read, the content is copied
        // instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // The extension comes from the MIME type: "image/png" gives FILE_<millis>.png, and an
        // unknown type gives no extension.
        File file = new File(getFolder(), "FILE_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while opening or copying yields null, which the callers treat as nothing
            // chosen.
            return null;
        }
    }

    private File getFolder() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used then.
        File dir = getExternalCacheDir();
        File folder = new File(dir == null ? getCacheDir() : dir, "chooser");
        folder.mkdirs();
        return folder;
    }

    private Uri getUri(File file) {
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the Intent, only a toast is shown and no result will arrive.
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }
}

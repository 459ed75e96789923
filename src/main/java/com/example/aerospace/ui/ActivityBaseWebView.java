/*
 * Hosts a WebView page with JavaScript, DOM storage and geolocation turned on, and keeps every
 * link inside that WebView. When the page opens a file input, a sheet offers the camera or the
 * photo album. The page's ValueCallback is kept in the static mFilePathCallback, the matching
 * activity is started, and onActivityResult passes the chosen image's Uri back through that
 * callback. On newer platforms the camera writes to a file in the public Pictures/MyPictures
 * folder, shared through a FileProvider. Dismissing the sheet answers the page with null, and
 * onDestroy tears down the WebView.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.example.aerospace.R;
import com.example.aerospace.utils.GetPathFromUri4kitkat;
import com.example.aerospace.widgets.ActionSheetDialogs;
import com.example.aerospace.widgets.ProgressWebView;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_web)
public class ActivityBaseWebView extends ActivityBase {
    @ViewInject(R.id.web_view)
    public ProgressWebView webView;
    private static final int REQUEST_CODE_TAKE_PICETURE = 11;
    private static final int REQUEST_CODE_PICK_PHOTO = 12;
    private static final int REQUEST_CODE_PERMISSION = 13;
    /**
     * Holds the pending file-chooser reply until a result arrives. It is a raw type because the
     * newer callback expects Uri[] and the older openFileChooser variants expect a single Uri;
     * passing null tells the WebView that no file was chosen.
     */
    public static ValueCallback mFilePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base activity's
        // setup runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        initWeb();
    }

    public void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and higher, compatibility mode lets an https page load some http
            // sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Together with the wide viewport setting, the page is laid out at its own width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Used only for pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("GBK");
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        // An app-private directory used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消这次请求
                super.onReceivedSslError(view, handler, error);
            }

            // 在同一个WebView中继续打开其他网页，而不是调用系统默认的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("onShowFileChooser", "--------调用onShowFileChooser");
                showDialog();
                mFilePathCallback = filePathCallback;
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("onShowFileChooser", "--------调用openFileChooser");
                showDialog();
                mFilePathCallback = valueCallback;
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API and
            // are reached only by older WebView versions, which is why they carry no @Override.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                showDialog();
                mFilePathCallback = valueCallback;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                showDialog();
                mFilePathCallback = valueCallback;
            }
        });
    }

    /**
     * 设置选择拍照，相册的dialog
     */
    private void showDialog() {
        // The sheet cannot be closed with back or an outside touch, so the user must pick an item
        // or use the sheet's own click handler set below.
        final ActionSheetDialogs builder = new ActionSheetDialogs(this).builder()
                .addSheetItem("拍照", ActionSheetDialogs.SheetItemColor.Blue,
                new ActionSheetDialogs.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //拍照
                        takeForPicture();
                    }
                })
                .addSheetItem("相册", ActionSheetDialogs.SheetItemColor.Blue,
                        new ActionSheetDialogs.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //相册
                                takeForPhoto();

                            }
                        })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        builder.show();
        // Registered after show(); this handler answers the page with null so that the file input
        // is released.
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFilePathCallback();
            }
        });
    }

    /**
     * 相册
     */
    private void takeForPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    private static File picturefile;

    /**
     * 拍照
     */
    private void takeForPicture() {
        // The capture folder is created on first use.
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        // The current time in the name keeps each capture distinct. The file is kept in a static
        // field so takePictureResult can read it after the camera returns.
        picturefile = new File(pictureDir + File.separator + "IvMG_" + String.valueOf((System.currentTimeMillis())) + ".jpg");
        Log.e("takeForPicture", "拍照所存路径: ===" + picturefile.getAbsolutePath());
        //生成调用照相机拍照的intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
//          7.0 以上
            Uri uriForFile = FileProvider.getUriForFile(this, "com.example.aerospace.fileProvider", picturefile);
            this.grantUriPermission(this.getPackageName(), uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
//          7.0 以下
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    android.net.Uri.fromFile(picturefile));
        }
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICETURE);
    }

    /**
     * 重新给webView的mFilePathCallback赋值并cancel这次请求
     */
    private void cancelFilePathCallback() {
        // Clearing the field after answering keeps the same callback from being answered twice.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICETURE:
                //拍照
                takePictureResult(resultCode);
                break;
            case REQUEST_CODE_PICK_PHOTO:
                takePhotoResult(resultCode, data);
                break;
        }
    }

    private void takePhotoResult(int resultCode, Intent data) {
        if (mFilePathCallback != null) {
            Uri path = null;
            if (data != null && resultCode == RESULT_OK) {
                path = data.getData();
            }
            if (path != null) {
                // The gallery returns a content Uri; it is resolved to a filesystem path and
                // handed to the page as a file Uri.
                String picturePath = GetPathFromUri4kitkat.getPath(this, path);
                Uri uri = Uri.fromFile(new File(picturePath));
                // Callbacks on API levels above 18 come from onShowFileChooser and take Uri[];
                // older ones take a single Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mFilePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallback.onReceiveValue(uri);
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    private void takePictureResult(int resultCode) {
        if (mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                // Points at the file that takeForPicture chose before launching the camera.
                Uri uri = Uri.fromFile(picturefile);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mFilePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallback.onReceiveValue(uri);
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    @Event(value = {R.id.toolbar_close}, type = View.OnClickListener.class)
    private void toolbar_close_onclick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Passing false clears only the in-memory cache and leaves disk files in place. The
            // view is then hidden, its children removed and the view destroyed, with any exception
            // printed.
            webView.clearCache(false);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

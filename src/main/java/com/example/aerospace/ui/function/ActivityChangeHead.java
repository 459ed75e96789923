/*
 * Shows the signed-in user's current head photo and lets them replace it. Tapping include_three
 * checks the storage and camera permissions, then initData offers a sheet with a camera item and a
 * gallery item, and both open PictureSelector with a 1:1 crop. The cropped file reaches
 * uploadHeadPic in one of two ways: through onActivityResult, for the camera with request code 909
 * or for the CommonPath crop started from onImageChosen, or through MyResultCallback for the
 * gallery. uploadHeadPic sends the file, shows progress in a FragmentUpLoading dialog, and on a
 * zero code stores the returned URL in the saved user profile, redisplays it and posts it on
 * EventBus.
 */
package com.example.aerospace.ui.function;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentUpLoading;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.example.aerospace.utils.GlideCacheEngine;
import com.example.aerospace.utils.GlideEngine;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.ActionSheetDialogs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.api.ChosenImage;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_head)
public class ActivityChangeHead extends ActivityBasePicVideo {

    /**
     * Image file handed to uploadHeadPic. It is set either by onImageChosen from
     * CommonPath.doCropAction or from the cut path of the first selected LocalMedia in both
     * PictureSelector paths.
     */
    private File cropFile;

    @ViewInject(R.id.include_three)
    public ImageView include_three;
    @ViewInject(R.id.iv_head)
    PhotoView iv_head;
    /**
     * Progress dialog created on the first upload start and reused for later uploads. It is null
     * until then, which is why onLoading and onFinished check it.
     */
    FragmentUpLoading fragmentUpLoading;

    private PictureCropParameterStyle mCropParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;

    /**
     * Path of the image chosen in onImageChosen, the thumbnail or else the original.
     * onActivityResult uploads this file instead when the REQUEST_DO_CROP result is missing or
     * empty, so it must be set before that crop returns.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("");

        // Loads the stored profile photo URL, and include_three is turned into a visible menu
        // button that starts the change flow.
        ImageLoader.getInstance().displayImage(SpUtils.getUserInfo().getPhoto(), iv_head, Utils.getHeaderOption());
        iv_head.touchEnable(true);
        include_three.setImageResource(R.mipmap.menu);
        include_three.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to include_three by the Event annotation, and the switch has only that one case, so
     * each click on it starts the permission check.
     */
    @Event(R.id.include_three)
    private void changeHeadClick(View view) {
        switch (view.getId()) {
            case R.id.include_three:
                getPermission();
                break;
        }
    }

    /**
     * Sends file as the multipart body parameter photo to Http.HOST plus Http.upLoad_headPic. The
     * callbacks below drive the progress dialog and apply the server's reply.
     */
    private void uploadHeadPic(File file) {
        RequestParams params = Utils.getParams(Http.HOST + Http.upLoad_headPic);
        params.setMultipart(true);
        params.addBodyParameter("photo", file);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is created lazily on the first upload and reused afterwards, but show
                // is called on every start.
                if (fragmentUpLoading == null)
                    fragmentUpLoading = FragmentUpLoading.create();
                fragmentUpLoading.show(getSupportFragmentManager(), "show");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtil.i("isDownloading=" + isDownloading + " current=" + current + "/" + total);
                if (fragmentUpLoading != null) {
                    // The percentage is computed in long before the int cast, multiplying first so
                    // integer division keeps precision. For 500 of 2000 bytes this gives
                    // 500*100/2000 = 25, whereas 500/2000*100 would give 0.
                    fragmentUpLoading.setCurrentProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i("result==" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A nonzero code is a rejection: its msg is shown and the stored profile is
                    // left unchanged.
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                        return;
                    }
                    // On success, data carries the new photo URL. The stored UserBean is updated
                    // and saved before the image is redisplayed, then the URL is posted on
                    // EventBus under the tag MeInfoActivity_Head and Utils.insertMyInfo receives
                    // the updated bean.
                    String url = jsonObject.getString("data");
                    UserBean userBean = SpUtils.getUserInfo();
                    userBean.setPhoto(url);
                    SpUtils.saveUserInfo(userBean.toString());
                    showToast("头像修改成功");
                    ImageLoader.getInstance().displayImage(url, iv_head, Utils.getHeaderOption());
                    EventBus.getDefault().post(url, "MeInfoActivity_Head");
                    Utils.insertMyInfo(userBean);
                } catch (JSONException e) {
                    // A malformed reply or a missing code, msg or data key ends here and only
                    // prints the stack trace, so the profile stays as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("");
                LogUtil.i("" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after success, error or cancel alike, so the dialog is dismissed
                // whatever the outcome.
                if (fragmentUpLoading != null)
                fragmentUpLoading.dismiss();
            }
        });
    }

    /**
     * Prefers the chosen image's thumbnail file and falls back to the original when the thumbnail
     * path is empty. It then starts the crop and keeps the crop target in cropFile for
     * onActivityResult.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        if (image != null) {
            path = image.getFileThumbnail();
            if (TextUtils.isEmpty(path)) {
                path = image.getFilePathOriginal();
            }
            cropFile = CommonPath.doCropAction(this, new File(path), true);
        } else {
            showToast("");
        }
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled camera or crop does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CommonPath.REQUEST_DO_CROP) {// 裁剪结果
                // When the crop produced no file or an empty one, the uncropped file at path is
                // uploaded instead.
                if (cropFile == null || !cropFile.exists()|| cropFile.length() == 0) {
                    showToast("");
                    uploadHeadPic(new File(path));
                    return;
                }
                uploadHeadPic(cropFile);
            } else if (requestCode == 909) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The camera flow from initData returns here with request code 909. Only the first
                // selected item is used, and its cut path is uploaded because cropping is enabled
                // there.
                if (selectList != null&&selectList.size()>0) {
                    LocalMedia media = selectList.get(0);
                    cropFile = new File(media.getCutPath());
                    uploadHeadPic(cropFile);
                }
            }
        }
    }

    /**
     * Permissions that getPermission checks before the action sheet opens.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * On API levels above 21, it gathers only the permissions not yet granted and requests them
     * with request code 273, leaving initData to onRequestPermissionsResult. When all are granted,
     * or on API 21 and below, the sheet opens at once.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT > 21) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {//有未授予的权限时先申请
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 273);
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Builds a cancelable action sheet with two items: the first opens the camera and the second
     * calls getImage for the gallery.
     */
    private void initData() {
        new ActionSheetDialogs(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(""
                , ActionSheetDialogs.SheetItemColor.Gray, new ActionSheetDialogs.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Camera permission is rechecked at tap time because
                        // onRequestPermissionsResult opens the sheet based on the first result
                        // only, so the camera may still be ungranted here.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//是否有权限
                            showToast(getResources().getString(R.string.msg_camera_permission));
                            return;
                        }
                        // The camera capture is compressed at quality 80 and cropped 1:1. Its
                        // result comes back through onActivityResult with request code 909 rather
                        // than through a callback.
                        PictureSelector.create(ActivityChangeHead.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())//设置自定义引擎
                                .isEnableCrop(true)// 是否裁剪
                                .isCompress(true)// 是否压缩
                                .compressQuality(80)
                                .synOrAsy(true)
                                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .hideBottomControls(true)// 隐藏uCrop工具栏
                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                .freeStyleCropMode(0)
                                .isCropDragSmoothToCenter(false)// 裁剪框拖动时图片自动跟随居中
                                .circleDimmedLayer(false)// 是否开启圆形裁剪
                                .showCropFrame(true)// 是否显示裁剪矩形边框
                                .showCropGrid(true)// 是否显示裁剪矩形网格
                                .forResult(909);

                    }
                }).addSheetItem("从手机相册选择", ActionSheetDialogs.SheetItemColor.Gray, new ActionSheetDialogs.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                getImage();

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The sheet opens when the first entry of grantResults is granted, whatever the
        // requestCode. An empty array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else {
            ToastUtil.showMessage("");
        }
    }


    /**
     * Opens the gallery for a single image, cropped 1:1 and compressed. Unlike the camera path,
     * the result arrives in MyResultCallback, not in onActivityResult.
     */
    private void getImage() {
        boolean  isWithVideoImage = true;
        // 最大图片选择数量
        int maxSelectNum =  1;
        // 最大视频选择数量
        int maxVideoSelectNum =  1;
        // 图片列表点击缩放效果
        boolean isZoomAnim = true;
        // 图片列表每行显示个数
        int imageSpanCount = 4;
        int language = -1;

        // 是否预览图片
        boolean  isPreviewImage = true;
        // 是否预览视频
        boolean isPreviewVideo = true;
        // 是否预览音频
        boolean isEnablePreviewAudio = true;

        // 是否显示拍照按钮
        boolean isCamera = true;
        // 是否圆形裁剪
        boolean isCircleStyle = false;
        // 是否开启点击声音
        boolean isCameraVoice = false;
        boolean isGif = false;


        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//只选图片
                .imageEngine(GlideEngine.createGlideEngine())//设置自定义引擎
                .isWeChatStyle(true)//微信风格
                .isUseCustomCamera(false)//是否使用自定义相机
                .setLanguage(language)//语言
                .setPictureCropStyle(mCropParameterStyle)//裁剪选择框主题
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)//相册启动退出动画
                .isWithVideoImage(isWithVideoImage)//设置图片和视频能同时选择
                .maxSelectNum(maxSelectNum)//最大图片选择数量
                .maxVideoSelectNum(maxVideoSelectNum)//最大的选择的视频数量
                .imageSpanCount(imageSpanCount)//图片列表每行显示个数
                .isReturnEmpty(false)//未选择时是否可返回
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())//图片缓存引擎
                .setRequestedOrientation(-1)//屏幕方向
                .isOriginalImageControl(false)//是否显示原图控制按钮
                .isDisplayOriginalSize(true)//是否显示图片大小
                .isEditorImage(true)//是否显示编辑按钮
                .selectionMode(1)//单选
                .isSingleDirectReturn(true)
                .isPreviewImage(isPreviewImage)//图片预览
                .isPreviewVideo(isPreviewVideo)//视频预览
                .isEnablePreviewAudio(isEnablePreviewAudio)//音频预览
                .isCamera(isCamera)//是否显示拍照按钮
                .isZoomAnim(isZoomAnim)//列表动画效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 隐藏uCrop工具栏
                .isGif(isGif)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .freeStyleCropMode(0)
                .isCropDragSmoothToCenter(false)
                .circleDimmedLayer(isCircleStyle)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .isOpenClickSound(isCameraVoice)// 是否开启点击声音
                .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new MyResultCallback());//结果回调
    }

    /**
     * Receives the gallery selection and applies the same rule as the camera branch of
     * onActivityResult.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            // Each item's compression, crop and path details are logged before any upload.
            for (LocalMedia media : result) {
                LogUtil.e("tbl>>selectimage>>是否压缩:" + media.isCompressed());
                LogUtil.e("tbl>>selectimage>>压缩:" + media.getCompressPath());
                LogUtil.e("tbl>>selectimage>>原图:" + media.getPath());
                LogUtil.e("tbl>>selectimage>>绝对路径:" + media.getRealPath());
                LogUtil.e("tbl>>selectimage>>是否裁剪:" + media.isCut());
                LogUtil.e("tbl>>selectimage>>裁剪:" + media.getCutPath());
                LogUtil.e("tbl>>selectimage>>是否开启原图:" + media.isOriginal());
                LogUtil.e("tbl>>selectimage>>原图路径:" + media.getOriginalPath());
                LogUtil.e("tbl>>selectimage>>Android Q 特有Path:" + media.getAndroidQToPath());
                LogUtil.e("tbl>>selectimage>>宽高: " + media.getWidth() + "" + media.getHeight());
                LogUtil.e("tbl>>selectimage>>Size: " + media.getSize());
            }
            // 图片选择结果回调
            List<LocalMedia> selectList = result;
            // A null or empty list uploads nothing, and only the first item's cut file is sent.
            if (selectList != null&&selectList.size()>0) {
                LocalMedia media = selectList.get(0);
                cropFile = new File(media.getCutPath());
                uploadHeadPic(cropFile);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs, and the current head photo is untouched.
            LogUtil.e("tbl>>selectimage>>" + "PictureSelector Cancel");
        }
    }
}

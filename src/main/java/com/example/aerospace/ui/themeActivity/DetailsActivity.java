/*
 * Shows one activity's details fetched by id, lets the user sign up for it, opens the sign-in
 * screen, and publishes a photo or video to the activity's photo wall. onCreate reads the id and
 * posts the detail request, and the success callback parses the response into labormodel before
 * calling init to fill the views, so every action that needs labormodel waits on that response. A
 * floating add button toggles a three-row menu and swaps the cover between its plain and blurred
 * bitmaps, and an image or video picked from that menu ends in an upload whose success opens the
 * photo wall.
 */
package com.example.aerospace.ui.themeActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.Labormodel;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.example.aerospace.ui.PhotoWallActivity;
import com.example.aerospace.ui.friendcircle.CirclePublishActivity;
import com.example.aerospace.utils.AnimationUtils;
import com.example.aerospace.utils.BitmapUtils;
import com.example.aerospace.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_details_layout)
public class DetailsActivity extends ActivityBasePicVideo {

    /**
     * bitmap_bg is the cover bitmap taken from iv_cover on the first setBg call that finds a
     * drawable, and bitmap_bg_blur is its blurred copy; both stay cached for the activity's life,
     * so the blur is computed once.
     */
    private Bitmap bitmap_bg, bitmap_bg_blur;
    private int themeID;
    /**
     * Flipped by handleMenu; setBg reads it before the flip, so this flag decides which cover
     * bitmap is shown.
     */
    private boolean menu_is_open = false;
    /**
     * Null until a detail response with code 0 parses to a non-null object; sendPicture, sendVideo
     * and the apply button all check it first.
     */
    Labormodel labormodel;
    /**
     * A non-zero code shows the server's msg and leaves labormodel unchanged, and a JSONException
     * is only printed, so in either case init never runs and the screen keeps its layout defaults.
     */
    private DefaultMyCacheCallback themeCallback = new DefaultMyCacheCallback() {

        @Override
        public void MyOnSuccess(String result) {

            try {
                JSONObject object = new JSONObject(result);
                int code = object.getInt("code");
                if (code != 0) {
                    showToast(object.getString("msg"));
                    return;
                }

                Gson gson = new Gson();
                // The data field is read as a string and mapped by Gson onto Labormodel, and init
                // is called only when that yields an object.
                labormodel = gson.fromJson(object.getString("data"), Labormodel.class);
                if (null != labormodel) {
                    init();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibUtils.changeClinet(Color.parseColor("#44000000"), app_bar_layout, toolbar);
        // Falls back to 0 when the intent carries no id extra, and that 0 is still sent to the
        // server.
        themeID = getIntent().getIntExtra("id", 0);
        postHttp();
    }

    private void postHttp() {

        String url = Http.HOST + "/doing/findDoingDetailById";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("id", themeID + "");
        // The cache key pairs url and id, so id 7 gives ".../doing/findDoingDetailById_7" and each
        // activity's cached detail stays separate.
        themeCallback.cacheKey = url + "_" + themeID;
        x.http().post(params, themeCallback);
    }

    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout app_bar_layout;

    @ViewInject(R.id.apply_people)
    private TextView apply_people;
    @ViewInject(R.id.activity_introduction)
    private TextView activity_introduction;

    @ViewInject(R.id.gather_time)
    private TextView gather_time;

    @ViewInject(R.id.activity_address)
    private TextView activity_address;

    @ViewInject(R.id.activity_flow)
    private TextView activity_flow;
    @ViewInject(R.id.tv_apply)
    TextView tv_apply;

    @ViewInject(R.id.iv_cover)
    private ImageView iv_cover;

    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    private TextView toolbar_right;

    /**
     * Filled by sendVideo with the path from CommonPath.getDefaultCover and used as the video
     * cover when no thumbnail path is available.
     */
    private String default_cover;

    /**
     * Runs only from the detail callback, after labormodel is set; it fills the title, cover and
     * text views, shows the right toolbar action and wires it to SignActivity.
     */
    private void init() {
        setToolbar_title(labormodel.doing_title);
        toolbar_right.setVisibility(View.VISIBLE);

        // The big image is preferred, and an empty or null doing_bigimg falls back to
        // doing_smallimg.
        String pic = TextUtils.isEmpty(labormodel.doing_bigimg) ? labormodel.doing_smallimg : labormodel.doing_bigimg;
        ImageLoader.getInstance().displayImage(pic, iv_cover, Utils.getPicOption());

        apply_people.setText("报名人数：" + labormodel.signupCnt);
        activity_introduction.setText(labormodel.doing_desc);
        // Gather time and gather address are joined with no separator.
        gather_time.setText(labormodel.doing_gather_time + labormodel.doing_gather_address);
        activity_address.setText(labormodel.doing_address);
        activity_flow.setText(labormodel.doing_process);

        if (labormodel.doing_status == 0 && labormodel.doing_signup_enddate == 0) {
            tv_apply.setText("我要报名");
            if (labormodel.isUp == 1) {
                tv_apply.setText("已报名");
            } else {
                tv_apply.setText("我要报名");
            }
        } else if (labormodel.doing_status == 1 && labormodel.doing_signup_enddate == 1) {
            tv_apply.setText("我要报名");
            if (labormodel.isUp == 1) {
                tv_apply.setText("已报名");
            } else {
                tv_apply.setText("我要报名");
            }
        } else if (labormodel.doing_status == 2 && labormodel.doing_signup_enddate == 1) {
            tv_apply.setText("我要报名");
            if (labormodel.isUp == 1) {
                tv_apply.setText("已报名");
            } else {
                tv_apply.setText("我要报名");
            }
        } else if (labormodel.doing_status == 2 && labormodel.doing_signup_enddate == 0) {
            tv_apply.setText("我要报名");
            if (labormodel.isUp == 1) {
                tv_apply.setText("已报名");
            } else {
                tv_apply.setText("我要报名");
            }
        } else if (labormodel.doing_status == 3 && labormodel.doing_signup_enddate == 0) {
            tv_apply.setText("已结束");
        }

        // isIn picks the toolbar label; values other than 0 and 1 leave the label as the layout
        // set it.
        if (labormodel.isIn == 0) {
            toolbar_right.setText("签到");
        } else if (labormodel.isIn == 1) {
            //labormodel.isIn==1 已签到
            toolbar_right.setText("已签到");
        }

        if (labormodel.isUp == 1) {
            tv_apply.setText("已报名");
        } else {
            tv_apply.setText("我要报名");
        }


        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // labormodel is passed whole as the "data" extra, which SignActivity reads back
                // with getSerializableExtra.
                startActivity(new Intent(DetailsActivity.this, SignActivity.class).putExtra("data", labormodel));
            }
        });
    }

    @ViewInject(R.id.tv_photo_wall)
    TextView tv_photo_wall;
    @ViewInject(R.id.iv_add)
    ImageView iv_add;
    @ViewInject(R.id.ll_text)
    private LinearLayout ll_text;
    @ViewInject(R.id.ll_camera)
    private LinearLayout ll_camera;
    @ViewInject(R.id.ll_sign)
    private LinearLayout ll_sign;

    /**
     * One handler serves all six clickable ids; a fresh Intent is built on each click, though only
     * the text case uses it.
     */
    @Event({R.id.iv_add, R.id.tv_photo_wall, R.id.iv_text, R.id.iv_camera, R.id.iv_sign, R.id.tv_apply})
    private void detailClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_add:
                handleMenu();
                break;
            case R.id.iv_text:

                // wallId is fixed at 1 here; after the publisher starts, handleMenu toggles, which
                // closes the menu if it was open.
                intent.setClass(this, CirclePublishActivity.class).putExtra("themeID", themeID).putExtra("wallId", 1);
                intent.putExtra("themeID", themeID);
                startActivity(intent);
                handleMenu();
                break;
            case R.id.iv_camera:
                // The picked image arrives in onImageChosen below, which uploads it and closes the
                // menu.
                takePicture();
                break;
            case R.id.iv_sign:
                // The recorded video arrives in onVideoChosen below, which uploads it but leaves
                // the menu as it is.
                captureVideo();
                break;
            case R.id.tv_photo_wall:
                startActivity(new Intent(this, PhotoWallActivity.class).putExtra("themeId", themeID));
                break;

            case R.id.tv_apply:
                // labormodel is only set by a successful detail response, so a tap before it
                // arrives does nothing. Only status 1 with enddate 1, or status 2 with
                // enddate 1 and not yet signed up, sends a signup request; every other listed pair
                // only shows a toast, and unlisted pairs do nothing.
                if (labormodel == null) {
                    break;
                }
                if (labormodel.doing_status == 0 && labormodel.doing_signup_enddate == 0) {
                    ToastUtil.showMessage("报名未开始!");
                } else if (labormodel.doing_status == 1 && labormodel.doing_signup_enddate == 1) {
                    applyJoin(labormodel);
                } else if (labormodel.doing_status == 2 && labormodel.doing_signup_enddate == 1) {
                    if (labormodel.isUp == 1) {

                    } else {
                        applyJoin(labormodel);
                    }

                } else if (labormodel.doing_status == 2 && labormodel.doing_signup_enddate == 0) {
                    ToastUtil.showMessage("报名时间已过!");

                } else if (labormodel.doing_status == 3 && labormodel.doing_signup_enddate == 0) {
                    ToastUtil.showMessage("报名时间已过!");
                }
                break;
        }
    }

    /**
     * setBg is called before menu_is_open flips, so opening (flag still false) shows the blurred
     * cover and closing (flag still true) restores the plain one. Opening hides the toolbar, the
     * sign-up count and the apply button, and closing shows them again.
     */
    private void handleMenu() {

        if (menu_is_open) {

            iv_add.setImageResource(R.mipmap.icon_add_nomal);
            setBg();
            toolbar.setVisibility(View.VISIBLE);
            apply_people.setVisibility(View.VISIBLE);
            tv_apply.setVisibility(View.VISIBLE);

            menu_is_open = false;

            // The three rows get indexes 2, 1 and 0 with the same 3 and 260 arguments, matching
            // the open animations below row for row.
            AnimationUtils.doAnimateClose(ll_text, 2, 3, 260);
            AnimationUtils.doAnimateClose(ll_camera, 1, 3, 260);
            AnimationUtils.doAnimateClose(ll_sign, 0, 3, 260);

        } else {

            iv_add.setImageResource(R.mipmap.icon_add_select);
            setBg();
            toolbar.setVisibility(View.GONE);
            apply_people.setVisibility(View.GONE);
            tv_apply.setVisibility(View.GONE);

            menu_is_open = true;

            AnimationUtils.doAnimateOpen(ll_text, 2, 3, 260);
            AnimationUtils.doAnimateOpen(ll_camera, 1, 3, 260);
            AnimationUtils.doAnimateOpen(ll_sign, 0, 3, 260);

        }

    }

    /**
     * Builds the two cover bitmaps on first use and shows the one that matches menu_is_open. On
     * the first open, bitmap_bg is null, so it is taken from iv_cover; the blur is made with 10.0F
     * and shown; both now exist and menu_is_open is still false, so the blur is set again. On the
     * next toggle the flag is true, and the plain bitmap returns.
     */
    private void setBg() {
        if (bitmap_bg == null) {
            Drawable cover_drawable = iv_cover.getDrawable();
            if (cover_drawable == null) {
                // If the cover has not loaded yet there is nothing to blur, so the method returns
                // and the next toggle tries again.
                return;
            }
            bitmap_bg = ((BitmapDrawable) cover_drawable).getBitmap();
        }

        if (bitmap_bg_blur == null && bitmap_bg != null) {
            bitmap_bg_blur = BitmapUtils.doBlur(getApplicationContext(), bitmap_bg, 10.0F);
            iv_cover.setImageBitmap(bitmap_bg_blur);
        }

        // Guards the selection below in case the blur step left bitmap_bg_blur null.
        if (bitmap_bg_blur == null || bitmap_bg == null) {
            return;
        }
        if (menu_is_open) {
            iv_cover.setImageBitmap(bitmap_bg);
        } else {
            iv_cover.setImageBitmap(bitmap_bg_blur);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the blurred copy is recycled; bitmap_bg came from the cover's drawable rather than
        // being created here.
        if (bitmap_bg_blur != null) {
            bitmap_bg_blur.recycle();
        }
    }

    /**
     * The parameter shadows the field of the same name, and its id is posted as doingId. On
     * success it toasts and opens ApplySuccessActivity with request code 123, passing the
     * signupCnt from before this signup, since labormodel is not reloaded.
     */
    private void applyJoin(Labormodel labormodel) {
        String url = Http.HOST + "/doing/addSignup";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("doingId", labormodel.id + "");
        x.http().post(params, new DefaultMyDataCacheCallback() {

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void MyOnSuccess(String result) {

                showToast("报名成功");
                startActivityForResult(new Intent(context, ApplySuccessActivity.class).putExtra("number", labormodel.signupCnt), 123);

            }
        });

    }

    /**
     * photoPath holds the file that sendPicture uploads; videoPreviewPath holds the thumbnail for
     * sendVideo and may be empty.
     */
    private String photoPath, videoPreviewPath;

    @Override
    public void onImageChosen(final ChosenImage image) {
        super.onImageChosen(image);
        if (image != null) {
            String filePath;
            String filePathOriginal = image.getFilePathOriginal();
            if (!TextUtils.isEmpty(filePathOriginal)) {
                File imgFile = new File(filePathOriginal);
                // Files of 1 MiB (1,048,576 bytes) or more switch to the thumbnail when it exists
                // with a non-zero length, so a 3 MB photo with a 200 KB thumbnail uploads the
                // thumbnail, while an empty thumbnail keeps the original.
                if (imgFile.length() >= 1024 * 1024) {
                    String smallPath = image.getFileThumbnail();// 返回压缩后图片地址
                    if (!TextUtils.isEmpty(smallPath) && new File(smallPath).length() > 0) {
                        filePath = smallPath;
                        imgFile = new File(filePath);
                    }
                }

                LogUtil.i("图片路径 " + imgFile.getAbsolutePath());
                photoPath = imgFile.getAbsolutePath();
                // sendPicture does nothing while labormodel is null, so a picture chosen before
                // the details load is dropped; the menu still closes.
                sendPicture();
                if (menu_is_open)
                    handleMenu();

            } else {
                showToast("获取图片失败");
            }
        } else {
            showToast("获取图片失败");
        }
    }

    /**
     * Set from the chosen video path even when the file turns out too large; sendVideo uploads
     * whatever it holds.
     */
    public File VideoFile = null;
    private int maxSize = 20;
    /**
     * Computed once at construction as 20 * 1024 * 1024 = 20,971,520 bytes, so changing maxSize
     * later does not change this limit.
     */
    private int maxlength = maxSize * 1024 * 1024;

    @Override
    public void onVideoChosen(ChosenVideo video) {
        if (video != null) {
            String VideoPath = video.getVideoFilePath();
            if (!TextUtils.isEmpty(VideoPath)) {
                VideoFile = new File(VideoPath);
                // Only strictly larger files are rejected, so a file of exactly 20 MiB is sent; an
                // empty video path shows nothing at all.
                if (VideoFile.length() > maxlength) {
                    showToast("视频文件最大不能超过" + maxSize + "M");
                } else {
                    videoPreviewPath = video.getThumbnailPath();
                    sendVideo();
                    LogUtil.i("videoPreviewPath=" + videoPreviewPath + " --getThumbnailSmallPath=" + video.getThumbnailSmallPath());
                }

            }
        } else {
            showToast("失败");
        }
    }

    /**
     * Builds a multipart upload of the video, its cover and the theme id, shows the progress
     * dialog and, on code 0, opens the photo wall; like sendPicture it returns early while
     * labormodel is null.
     */
    private void sendVideo() {
        if (labormodel == null) {
            return;
        }
        // The default cover is built from the launcher icon on every call, even when a thumbnail
        // ends up being used.
        default_cover = CommonPath.getDefaultCover(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        RequestParams params = Utils.getParams(Http.HOST + Http.CirclePublish);
        params.setMultipart(true);
        // An empty thumbnail path falls back to the default cover, so mediacover always gets a
        // file.
        File cover = TextUtils.isEmpty(videoPreviewPath) ? new File(default_cover) : new File(videoPreviewPath);

        LogUtil.i("file=" + cover.getAbsolutePath() + " size=" + cover.length() + "/" + VideoFile.length() / 1024);
        params.addBodyParameter("mediacover", cover);
        params.addBodyParameter("file", VideoFile);
        params.addBodyParameter("themeId", themeID + "");
        params.addBodyParameter("mediaTitile", "0");
        // mediaType 12 is sent for video, against 11 in sendPicture; both wrap the title in # as
        // mediaContent.
        params.addBodyParameter("mediaType", "12");
        params.addBodyParameter("mediaContent", "#" + labormodel.doing_title + "#");

        showDG();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.i("上传成功=" + result);

                // The dialog is closed before parsing, so a malformed response still leaves it
                // closed.
                closeDG();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        startActivity(new Intent(DetailsActivity.this, PhotoWallActivity.class).putExtra("themeId", themeID));
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeDG();
                LogUtil.i("上传失败=" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                LogUtil.i("上传 onFinished");
            }
        });
    }

    /**
     * Follows the same flow as sendVideo for a single photo, posted as messagePhoto1 to
     * Http.CirclePublish_pic, with a code-0 reply opening the photo wall.
     */
    private void sendPicture() {

        if (labormodel == null) {
            return;
        }
        String url = Http.HOST + Http.CirclePublish_pic;
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("themeId", themeID + "");
        params.addBodyParameter("mediaTitile", "0");
        params.addBodyParameter("mediaType", "11");
        params.addBodyParameter("mediaContent", "#" + labormodel.doing_title + "#");
        params.addBodyParameter("messagePhoto1", new File(photoPath));
        showDG();


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.i("上传成功=" + result);
                closeDG();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        startActivity(new Intent(DetailsActivity.this, PhotoWallActivity.class).putExtra("themeId", themeID));

                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeDG();
                LogUtil.i("上传失败=" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                LogUtil.i("上传 onFinished");
            }
        });
    }
}

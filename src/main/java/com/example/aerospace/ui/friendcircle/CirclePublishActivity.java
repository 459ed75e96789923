/*
 * Composes and posts a feed entry made of text, capped at 50 characters, plus one kind of
 * attachment chosen by mediaType: up to nine images, one video or one audio file. Picker dialogs
 * pass through a permission check and hand off to a media picker library, a recording activity or
 * the system chooser. Each result fills the path lists or file fields and then calls changeType,
 * which sets mediaType and shows the matching preview. Publishing uses mediaType to pick the
 * endpoint and the multipart fields, adds theme and owner fields, and posts through xUtils with a
 * progress dialog. The shared flags cantUpload and isUploading gate the publish button and back
 * navigation.
 */
package com.example.aerospace.ui.friendcircle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.GridViewAdapter;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.CommonShare;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CustemObject;
import com.example.aerospace.bean.ThemePicModel;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentUpLoading;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.example.aerospace.utils.EmojiUtils;
import com.example.aerospace.utils.GlideEngine;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.StringUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.SelectPicPopupWindow;
import com.example.aerospace.widgets.AudioPlayerUI;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.choose.ActivityChoosePic;
import com.sage.bigscalephotoviewanim.choose.ImageChooseUtils;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaChoose;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@ContentView(R.layout.circlepublishxml)
public class CirclePublishActivity extends ActivityBasePicVideo implements FragmentDiaChoose.ChooseClickListener, AdapterView.OnItemClickListener {

    /**
     * The emoji panel. The face icon in clickIcon toggles it between VISIBLE and GONE.
     */
    private View view;// 表情的布局
    private ImageView iv_circlepublish_face, iv_circlepublish_photo, iv_circlepublish_video;//表情 图片 视频
    private TextView tv_number, tvPrompt;//字数
    private EditText et_circlepublish;//编辑框
    /**
     * Shows list_paths through adapter. It is only visible while mediaType is 11.
     */
    private GridView gvPics_circlepublish;// 九宫格图片
    /**
     * The video preview. changeType(TYPE_VIDEO) makes it visible and loads it only when VideoFile
     * is within maxlength.
     */
    private VideoView vv;

    /**
     * The audio preview player. It is visible for TYPE_AUDIO, and clickIcon pauses it after every
     * icon click that does not return early.
     */
    @ViewInject(R.id.layout_music)
    AudioPlayerUI layout_music;

    private Button btn_circlepublish_publish;// 发布
    private GridViewAdapter adapter;// adapter
    private List<CustemObject> list = new ArrayList<>();
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * One limit shared by three things: the LengthFilter on the edit box, the "n/50" counter and
     * the limit toast.
     */
    private int maxNumber = 50;//最多50个字
    private SelectPicPopupWindow menuWindow;

    /**
     * Set by the recording result or by chooseAudio. The recording branch assigns it before the
     * size check, so an oversized recording is still stored, and only cantUpload stops it from
     * being sent.
     */
    private File musicFile;
    /**
     * A file path built in onCreate from the launcher icon bitmap. upload sends it as mediacover
     * when no video thumbnail is available.
     */
    private String default_cover;//默认视频封面
    /**
     * Either the picker's thumbnail or a frame saved by getVideoCover. MyVideoResultCallback nulls
     * it for each new video so that a cover from an earlier video is never reused.
     */
    private String videoPreviewPath;//视频封面

    /**
     * Filled by the ActivityChoosePic result (replaced as a whole) and by onImageChosen
     * (appended). original_to_result turns it into list_paths.
     */
    ArrayList<String> list_paths_original = new ArrayList<>();//原图
    /**
     * This exact list instance backs the grid adapter. The images are uploaded from it in order as
     * messagePhoto1..N. It is rebuilt either from list_paths_original or by MyPicResultCallback.
     */
    ArrayList<String> list_paths = new ArrayList<>();//压缩图，没有则原图

    /**
     * Handed back to the gallery picker as selectionData, so images chosen earlier show as already
     * selected when the gallery is reopened.
     */
    ArrayList<LocalMedia> list_paths_tbl = new ArrayList<>();//原图和压缩图的地址
    /**
     * Same role as list_paths_tbl, but for the single-video gallery picker.
     */
    ArrayList<LocalMedia> list_paths_video_tbl = new ArrayList<>();//视频的地址
    /**
     * Rebuilt on every grid click with one entry per image, so that index i lines up with
     * list_paths index i for the viewer animation.
     */
    ArrayList<ImageInfo> imgImageInfos = new ArrayList<>(); // 用来存储动画用的到的list数据
    /**
     * The initial 9 is overwritten in onCreate by changeType(TYPE_TEXT), which sets it to 10. It
     * is sent as the mediaType field and picks the branch in upload.
     */
    private int mediaType = 9;//10文字 11图片 12视频 13音乐
    private UserBean userInfo;

    /***
     * 用来显示进度展示
     */
    FragmentUpLoading fragmentUpLoading;
    /**
     * Any value other than -1 hides the theme spinner. A value of 1 makes upload send the themeID
     * from the intent instead of the spinner choice.
     */
    private int wallId = -1;//来源的类型
    /**
     * Set true when the chosen video or audio is larger than maxlength, and cleared by the next
     * pick that fits. While it is true, the publish button shows the size toast and does not
     * upload.
     */
    private boolean cantUpload = false;
    /**
     * -1 selects the default publish endpoints. Any other value switches to the owner-media
     * endpoints and is also sent as wxwxownerId.
     */
    public int myShowTop = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already in place when the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        userInfo = SpUtils.getUserInfo();
        // Intent extras with defaults: themeID -1, wallId -1, myShowTop -1, isJuZhen false. They
        // drive the spinner preselection, the endpoint choice and the URL suffix.
        this.themeID = getIntent().getIntExtra("themeID", -1);
        this.wallId = getIntent().getIntExtra("wallId", -1);
        this.myShowTop = getIntent().getIntExtra("myShowTop", -1);
        this.isJuZhen = getIntent().getBooleanExtra("isJuZhen", false);
        // When a wall source is given, the spinner is hidden. In the wallId == 1 case the theme
        // comes from the intent instead.
        if (wallId != -1) {
            mSpinner.setVisibility(View.GONE);
        }

        // Without a stored user the screen closes before initView, so no view setup or network
        // call happens.
        if (userInfo == null) {
            showToast("获取用户信息失败");
            finish();
            return;
        }

        // Order matters: initView binds the views, initData puts the adapter on the bound grid,
        // and initThemeUi fills the injected spinner. changeType needs tvPrompt, the grid, vv and
        // layout_music bound, and here it sets mediaType to 10.
        initView();
        initData();
        initThemeUi();
        changeType(ChooseType.TYPE_TEXT);
        // Builds the fallback video cover from the launcher icon once per screen.
        default_cover = CommonPath.getDefaultCover(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    }

    /**
     * With themes cached in CommonShare, the spinner gets three items (no theme, then the two
     * theme names) and preselects the one whose id equals themeID. For example, a themeID equal to
     * arrThemeMode[1]'s id gives selected = 2. Without a cache it shows only the no-theme item and
     * starts getThemePic, whose success handler calls this method again.
     */
    private void initThemeUi() {//更新view
        if (CommonShare.arrThemeMode != null) {
            try {
                // With no match, selected keeps its current value (0 by default), so the no-theme
                // item is chosen. An exception while comparing only logs.
                if (CommonShare.arrThemeMode[0].id == themeID) {
                    selected = 1;
                } else if (CommonShare.arrThemeMode[1].getId() == themeID) {
                    selected = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Spinner position p (1 or 2) maps to arrThemeMode[p - 1]. upload relies on this same
            // mapping when it reads the theme id.
            String[] thems = {"主题(无)", CommonShare.arrThemeMode[0].getThemeName(), CommonShare.arrThemeMode[1].getThemeName()};
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_theme, thems);
            mSpinner.setAdapter(arrayAdapter);
            mSpinner.setSelection(selected);
        } else {
            String[] thems = {"主题(无)"};
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_theme, thems);
            mSpinner.setAdapter(arrayAdapter);
            getThemePic();
        }
    }

    /**
     * Guards against starting a second theme request while one is running. onFinished clears it on
     * every outcome.
     */
    private boolean isLoadTheme = false;
    /**
     * One callback instance is reused for every theme request. getThemePic sets its cacheKey
     * before each post.
     */
    private DefaultMyDataCacheCallback themeCallback = new DefaultMyDataCacheCallback() {

        @Override
        public void MyOnSuccess(String xmlData) {
            try {
                // A response that cannot be parsed, or that has fewer than two themes, leaves
                // CommonShare.arrThemeMode unset. The spinner then keeps only the no-theme item.
                ArrayList arr = GsonTools.fromJsonArray(xmlData, ThemePicModel.class);
                if (arr == null || arr.size() < 2) {
                    return;
                }
                // Stored in the static CommonShare, so later instances of this screen build the
                // full spinner without a request.
                CommonShare.arrThemeMode = new ThemePicModel[2];
                CommonShare.arrThemeMode[0] = (ThemePicModel) arr.get(0);
                CommonShare.arrThemeMode[1] = (ThemePicModel) arr.get(1);
                initThemeUi();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinished() {
            isLoadTheme = false;
        }
    };

    //获取主题图片
    private void getThemePic() {
        // Returns at once while a request is in flight. Repeated initThemeUi calls therefore start
        // only one post.
        if (isLoadTheme) {
            return;
        }
        isLoadTheme = true;
        String url = Http.HOST + "/tblTheme/getTheme";
        if (isJuZhen) {
            // The JZ variant of the screen uses the theme endpoint with the "JZ" suffix.
            url += "JZ";
        }
        // The full URL, including any JZ suffix, becomes the cache key, so the two variants get
        // different keys.
        themeCallback.cacheKey = url;
        RequestParams params = Utils.getParams(url);
        x.http().post(params, themeCallback);

    }

    /**
     * 选择图片、录音和选择音频的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the current attachment unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Result of ActivityChoosePic, opened by pic_action with code 111. It replaces
            // list_paths_original with the returned list, then rebuilds list_paths and the grid.
            case 111://图片
                changeType(ChooseType.TYPE_PIC);
                list_paths_original = data.getStringArrayListExtra("data");
                original_to_result();
                break;
            // Result of ActivityAudioRecord2, whose "path" extra is the recorded file. Example: a
            // 25 MB file is 26214400 bytes, which is more than 20971520, so the toast shows and
            // cantUpload is set.
            case REQUEST_TAKE_AUDIO:
                musicFile = new File(data.getStringExtra("path"));
                if (musicFile.length() > maxlength) {
                    tblToast("文件不能超过" + maxSize + "M");
                    cantUpload = true;
                } else {
                    changeType(ChooseType.TYPE_AUDIO);
                    cantUpload = false;
                }
                break;
            // Result of the system audio chooser. chooseAudio resolves it and does its own size
            // check.
            case REQUEST_INTENT_AUDIO:
                chooseAudio(data);
                break;
        }
    }

    /**
     * Request codes used by audio_action and matched in onActivityResult.
     */
    public final int REQUEST_INTENT_AUDIO = 555;
    public final int REQUEST_TAKE_AUDIO = 666;

    /**
     * Resolves the content Uri to a file path through the base class. An empty path shows a toast
     * and changes nothing. An oversized file sets cantUpload without replacing musicFile.
     * Otherwise the file is stored and the view switches to audio.
     */
    private void chooseAudio(Intent data) {
        String path = getSDcardPath(data.getData());
        if (TextUtils.isEmpty(path)) {
            showToast("获取音频文件失败");
        } else {
            if (new File(path).length() > maxlength) {
                tblToast("文件不能超过" + maxSize + "M");
                cantUpload = true;
            } else {
                cantUpload = false;
                musicFile = new File(path);
                changeType(ChooseType.TYPE_AUDIO);
            }
        }
    }


    @Override
    public void onImageChosen(ChosenImage image) {
        // A null image or an empty original path only shows a toast; no state changes.
        if (image != null) {
            String originalFilePath = image.getFilePathOriginal();
            if (!TextUtils.isEmpty(originalFilePath)) {
                File temp = new File(originalFilePath);
                // Originals of 1048576 bytes (1 MiB) or more are swapped for the chooser's
                // thumbnail, but only when that thumbnail path is non-empty and the file has
                // content. Otherwise the original is kept.
                if (temp.length() >= 1024 * 1024) {

                    String mPath = image.getFileThumbnail();
                    if (!TextUtils.isEmpty(mPath) && new File(mPath).length() > 0) {
                        temp = new File(mPath);
                    }
                }
                changeType(ChooseType.TYPE_PIC);
                // Appends rather than replaces, so images chosen one by one add up in
                // list_paths_original before original_to_result rebuilds the grid.
                list_paths_original.add(temp.getAbsolutePath());

                original_to_result();
            } else {
                showToast("获取图片失败");
            }
        } else {
            showToast("获取图片失败");
        }
    }

    /**
     * maxlength is computed once at field initialisation from maxSize, which is declared above it:
     * 20 * 1024 * 1024 = 20971520 bytes. Changing maxSize later does not change maxlength.
     */
    private int maxSize = 20;
    private int maxlength = maxSize * 1024 * 1024;
    /**
     * Set by onVideoChosen or MyVideoResultCallback. changeType(TYPE_VIDEO) and upload's video
     * branch read its length and path, so it must be set before either runs.
     */
    public File VideoFile = null;

    @Override
    public void onVideoChosen(ChosenVideo video) {
        if (video != null) {

            String videoPath = video.getVideoFilePath();
            if (!TextUtils.isEmpty(videoPath)) {
                VideoFile = new File(videoPath);
                long length = VideoFile.length();

                // An oversized video shows a toast and sets cantUpload, but keeps the previous
                // mediaType and preview.
                if (length > maxlength) {
                    showToast("视频文件最大不能超过" + maxSize + "M");
                    cantUpload = true;
                } else {
                    cantUpload = false;
                    // Switches to the video view first, then takes the chooser's thumbnail.
                    // getVideoCover only extracts a frame when that thumbnail path is empty.
                    videoHandle();
                    videoPreviewPath = video.getThumbnailPath();
                    getVideoCover();
                    LogUtil.i("videoPreviewPath=" + videoPreviewPath + " --getThumbnailSmallPath=" + video.getThumbnailSmallPath());
                }

            } else {
                showToast("视频选择失败，videoPath：" + videoPath);
            }
        } else {
            showToast("失败");
        }
    }

    private void videoHandle() {

        changeType(ChooseType.TYPE_VIDEO);

    }

    /**
     * Runs only when there is no preview path yet. It reads the frame at 1000 microseconds of
     * VideoFile and saves it as videoCover.jpg. If anything throws or the save returns an empty
     * path, videoPreviewPath stays empty and upload falls back to default_cover.
     */
    void getVideoCover() {
        if (TextUtils.isEmpty(videoPreviewPath)) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(VideoFile.getAbsolutePath());
                Bitmap bitmap = media.getFrameAtTime(1000);
                String localFile = CommonPath.saveBitmapToPath(bitmap, "videoCover.jpg");
                if (!TextUtils.isEmpty(localFile)) {
                    videoPreviewPath = localFile;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // The retriever is released in finally, so it is freed on the failure path as
                    // well. Its own exception is only logged.
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 修改界面选择
     *
     * @param type
     */
    public void changeType(ChooseType type) {
        // Every call first resets the prompt to the generic text. The video and audio branches
        // then replace it with a format string that includes the file size, so the prompt always
        // matches the latest type.
        tvPrompt.setText(Html.fromHtml(getString(R.string.space_edit_publish_prompt)));//字数提示

        switch (type) {
            // Maps TYPE_PIC to 11 and shows only the grid. The image lists themselves are not
            // touched here.
            case TYPE_PIC:
                mediaType = 11;
                gvPics_circlepublish.setVisibility(View.VISIBLE);
                vv.setVisibility(View.GONE);
                layout_music.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                // Reads VideoFile's size for the prompt, so VideoFile must not be null when this
                // type is chosen.
                tvPrompt.setText(Html.fromHtml(getString(R.string.format_space_edit_publish_prompt, Utils.getFileSize(VideoFile))));//字数提示
                mediaType = 12;
                gvPics_circlepublish.setVisibility(View.GONE);
                layout_music.setVisibility(View.GONE);
                // Repeats the size check, because MyVideoResultCallback does none. An oversized
                // file sets cantUpload and is never loaded into vv. A file that fits is loaded and
                // positioned 200 ms in.
                if (VideoFile.length() > maxlength) {
                    cantUpload = true;
                } else {
                    cantUpload = false;
                    vv.setVisibility(View.VISIBLE);
                    vv.setVideoPath(VideoFile.getPath());//加载路径
                    vv.seekTo(200);
                }

                break;
            // Hides every preview but keeps the stored lists and files. With mediaType 10, upload
            // adds no file fields.
            case TYPE_TEXT:
                mediaType = 10;
                gvPics_circlepublish.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                layout_music.setVisibility(View.GONE);
                break;
            case TYPE_AUDIO:
                // musicFile must already be set. The player is pointed at its absolute path.
                tvPrompt.setText(Html.fromHtml(getString(R.string.format_space_edit_publish_prompt, Utils.getFileSize(musicFile))));//字数提示
                mediaType = 13;
                gvPics_circlepublish.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                layout_music.setVisibility(View.VISIBLE);
                layout_music.setMusicurl(musicFile.getAbsolutePath());
                break;
        }
    }

    /**
     * Position 0 means no theme, and positions 1 and 2 are the cached themes. upload sends "0" for
     * position 0.
     */
    @ViewInject(R.id.sp_theme)
    Spinner mSpinner;

    /**
     * 初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Binds the views by id. changeType and the click handler depend on these fields being
        // non-null.
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        tv_number = (TextView) findViewById(R.id.tv_number);
        iv_circlepublish_face = (ImageView) findViewById(R.id.iv_circlepublish_face);
        view = findViewById(R.id.ll_facechoose);//表情的布局
        iv_circlepublish_photo = (ImageView) findViewById(R.id.iv_circlepublish_photo);
        iv_circlepublish_video = (ImageView) findViewById(R.id.iv_circlepublish_video);
        et_circlepublish = (EditText) findViewById(R.id.et_circlepublish);//编辑框
        btn_circlepublish_publish = (Button) findViewById(R.id.btn_circlepublish_publish);
        gvPics_circlepublish = (GridView) findViewById(R.id.gvPics_circlepublish);
        vv = (VideoView) findViewById(R.id.vv);
        MediaController localMediaController = new MediaController(this);
        vv.setMediaController(localMediaController);
        // Sets the counter's starting value; the watcher below keeps it in step with the text.
        tv_number.setText("0/" + maxNumber);
        // 使得最多不能超过maxNumber个字
        et_circlepublish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        // After each edit the watcher updates the counter with String.length(), counted in UTF-16
        // code units, the same unit LengthFilter caps. Because the filter stops input at 50, the
        // toast appears on every edit that leaves exactly 50.
        et_circlepublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_number.setText(s.toString().length() + "/" + maxNumber);
                if (s.toString().length() >= maxNumber) {
                    showToast("最多只能输入" + maxNumber + "个字");
                }
            }
        });
        //编辑框显示表情
        ViewPager vpContains = (ViewPager) findViewById(R.id.vp_contains);
        // Ties the emoji pager to the edit box, so choosing an emoji edits et_circlepublish.
        EmojiUtils emojiUtils = new EmojiUtils(et_circlepublish, this);
        emojiUtils.initEmoji(vpContains);
    }

    /**
     * 初始化九宫格
     */
    private void initData() {
        // The adapter wraps the list_paths instance itself. Code that changes images must
        // therefore clear or add to that same list and call notifyDataSetChanged; reassigning the
        // field would leave the grid showing the old list.
        setToolbar_title("发布");
        adapter = new GridViewAdapter(this, list_paths);
        gvPics_circlepublish.setAdapter(adapter);
        gvPics_circlepublish.setOnItemClickListener(this);

    }

    /**
     * Checked by checkPermission before any picker, camera or recorder action starts.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,};


    /**
     * xUtils binds clicks on these five ids to this method. Branches that break fall through to
     * the layout_music.pause() at the end; the early returns skip it.
     */
    @Event({R.id.iv_circlepublish_audio, R.id.iv_circlepublish_face, R.id.iv_circlepublish_video, R.id.iv_circlepublish_photo, R.id.btn_circlepublish_publish})
    private void clickIcon(View v) {
        switch (v.getId()) {
            case R.id.iv_circlepublish_face://表情
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_circlepublish_photo://选择图片
                // If images already exist, the grid is shown again. At 9 images the dialog is
                // refused; otherwise the dialog opens with type 1, which click passes to toOps.
                if (list_paths.size() != 0) {
                    changeType(ChooseType.TYPE_PIC);
                }
                if (list_paths.size() >= 9) {
                    showToast("最多只能选择9张图片");
                    return;
                } else {
                    final FragmentDiaChoose fragmentDiaChoose = FragmentDiaChoose.create(1, getResources().getStringArray(R.array.pics_choose));
                    fragmentDiaChoose.setmChooseListener(this).show(getSupportFragmentManager(), "pics");
                }
                break;
            case R.id.iv_circlepublish_video://选择视频
                // An existing video is shown again first. The choose dialog with type 2 then opens
                // in every case.
                if (VideoFile != null) {
                    changeType(ChooseType.TYPE_VIDEO);
                }

                FragmentDiaChoose fragmentDiaChoose = FragmentDiaChoose.create(2, getResources().getStringArray(R.array.videos_choose));
                fragmentDiaChoose.setmChooseListener(this).show(getSupportFragmentManager(), "videos");
                break;
            case R.id.iv_circlepublish_audio:
                // The dialog opens with type 3, which toOps sends to audio_action.
                FragmentDiaChoose auiDia = FragmentDiaChoose.create(3, getResources().getStringArray(R.array.audios_choose));
                auiDia.setmChooseListener(this).show(getSupportFragmentManager(), "music");
                break;
            case R.id.btn_circlepublish_publish://点击发布按钮
                String text = et_circlepublish.getText().toString();
                // Text is required even when a file is attached. An oversized file is refused
                // next, before any request is built.
                if (TextUtils.isEmpty(text)) {
                    tblToast("内容不能为空");
                    return;
                }
                if (cantUpload) {
                    tblToast("文件不能超过" + maxSize + "M");
                    return;
                }
                upload(text);
                break;
        }
        layout_music.pause();
    }

    /**
     * Shows a long toast with a custom background and white message text. It uses the context
     * field supplied by the base class.
     */
    private void tblToast(String text) {
        CharSequence msg = text;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, msg, duration);
        View layoutView = toast.getView();
        layoutView.setBackgroundResource(R.drawable.custom_background);
        TextView txtMessage = (TextView) layoutView.findViewById(android.R.id.message);
        txtMessage.setTextColor(Color.WHITE);
        toast.show();
    }

    private boolean checkPermission() {
        // Only above Lollipop (API 22 and up) are missing permissions requested, with code 0x111.
        // Returning false makes toOps stop, so the user has to pick the option again after
        // granting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            List<String> needPermissions = new ArrayList<>();
            for (String per : permissions) {
                if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(per);
                }
            }
            if (!needPermissions.isEmpty()) {
                String[] request = new String[needPermissions.size()];
                needPermissions.toArray(request);
                requestPermissions(request, 0x111);
                return false;
            }
        }
        return true;
    }

    private int selected = 0;//默认第一个

    @Override
    public void click(int which, int type) {
        toOps(which, type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. On grant, initData runs again and puts a new adapter
        // over the same list_paths; it does not reopen the picker.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了
            initData();
        } else {
            showToast("未获取权限请前往设置");
        }
    }

    private void toOps(int which, int type) {
        // Nothing happens until every permission in permissions is granted.
        if (!checkPermission()) {
            return;
        }
        switch (type) {
            case 1:
                tblChosePic(which);
                break;
            case 2:
                tblChoseVideo(which);
                break;
            case 3:
                audio_action(which);
                break;
        }

    }

    /**
     * Image route through the base class camera (0) or ActivityChoosePic (1). ActivityChoosePic
     * starts from list_paths_original with a limit of 9 and returns under code 111.
     */
    private void pic_action(int which) {
        if (which == 0) {
            takePicture();
        } else if (which == 1) {
            startActivityForResult(ActivityChoosePic.createIntent(this, list_paths_original, 9), 111);
        }
    }

    /**
     * Option 0 opens the camera and option 1 opens the multi-select gallery with a limit of 9.
     * Both compress at quality 80 and report to MyPicResultCallback. The gallery also passes
     * list_paths_tbl, so its result is the full new selection, not an addition to it.
     */
    private void tblChosePic(int which) {
        if (which == 0) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .freeStyleCropMode(0)// 裁剪框拖拽模式
                    .isCropDragSmoothToCenter(false)// 裁剪框或图片拖动时是否超过效果后平滑回到中心点。
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .forResult(new MyPicResultCallback());//结果回调onActivityResult code
        } else if (which == 1) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .setLanguage(-1)// 设置语言，默认中文
                    .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .maxSelectNum(9)// 最大图片选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .setRequestedOrientation(-1)// 指定竖屏或横屏
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true，用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .isDisplayOriginalSize(true)//查看原图时 显示原图大小
                    .isEditorImage(true)// 是否编辑图片
                    .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(false)// 是否可预览视频
                    .isEnablePreviewAudio(true) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .freeStyleCropMode(0)// 裁剪框拖拽模式
                    .isCropDragSmoothToCenter(false)// 裁剪框或图片拖动时是否超过效果后平滑回到中心点。
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .isOpenClickSound(false)// 是否开启点击声音
                    .selectionData(list_paths_tbl)// 是否传入已选图片
                    .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .cutOutQuality(90)// 裁剪输出质量 默认100
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(new MyPicResultCallback());//结果回调onActivityResult code
        }
    }

    /**
     * Option 0 records a video and option 1 picks a single video from the gallery. Both report to
     * MyVideoResultCallback. The gallery only lists files up to 20 MB, which matches maxSize, and
     * preselects the previous pick.
     */
    private void tblChoseVideo(int which) {
        if (which == 0) {//录制
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .forResult(new MyVideoResultCallback());//结果回调onActivityResult code
        } else if (which == 1) {//从系统拿

            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .maxVideoSelectNum(1)// 视频最大选择数量，，如果没有单独设置的需求则可以不设置，同用maxSelectNum字段
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .queryMaxFileSize(20)// 只查多少M以内
                    .isOpenClickSound(false)// 是否开启点击声音
                    .selectionData(list_paths_video_tbl)// 是否传入已选图片
                    .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .cutOutQuality(90)// 裁剪输出质量 默认100
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(new MyVideoResultCallback());//结果回调onActivityResult code

        }
    }

    /**
     * Video route through the base class: 0 captures a video and 1 picks one.
     */
    private void video_action(int which) {
        if (which == 0) {
            captureVideo();
        } else if (which == 1) {
            pickVideo();
        }
    }

    private void audio_action(int which) {
        if (which == 0) {
            Intent intent = new Intent(this, ActivityAudioRecord2.class);
            startActivityForResult(intent, REQUEST_TAKE_AUDIO);
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_INTENT_AUDIO);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when the text is empty, list_paths_original is empty and no upload
        // is running. In every other case a confirmation dialog appears first.
        if (TextUtils.isEmpty(et_circlepublish.getText().toString()) && list_paths_original.size() <= 0) {
            if (cancelable == null || !isUploading) {
                super.onBackPressed();
                return;
            }
        }
        FragmentDiaOkCancel fragmentDiaOkCancel = FragmentDiaOkCancel.create("温馨提示", "您确定要离开此页面吗");
        fragmentDiaOkCancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming cancels a running upload before finishing. The callback's onFinished
                // then clears isUploading and dismisses the progress dialog.
                if (cancelable != null && isUploading) {
                    cancelable.cancel();
                }
                finish();
            }
        }).show(getSupportFragmentManager(), "onBackPressed");
    }

    /**
     * Clears list_paths first so it mirrors list_paths_original one to one. For example, two
     * originals give exactly two result paths, each from ImageChooseUtils.getResultPath.
     */
    private void original_to_result() {
        list_paths.clear();
        for (int i = 0; i < list_paths_original.size(); i++) {
            list_paths.add(ImageChooseUtils.getResultPath(list_paths_original.get(i)));
        }
        adapter.notifyDataSetChanged();
    }

    //点击的图片响应
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Builds the viewer arguments: every path, the clicked image's ImageInfo, its position,
        // and one ImageInfo per image for the transition. Any exception is logged and no viewer
        // opens.
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", list_paths);
            bundle.putParcelable("image_info", ((PhotoView) view.findViewById(R.id.iv_girdview)).getInfo());
            bundle.putInt("position", position);


            //设置list中的图片属性 方便动画中使用
            imgImageInfos.clear();
            //当前屏幕中显示的第一个条目的位置
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            //当前屏幕中显示的最后一个条目的位置
            int lastVisiblePosition = adapterView.getLastVisiblePosition();
            //先处理可见的 后处理的不可见的
            for (int i = 0; i < list_paths.size(); i++) {
                // Only on-screen cells have real geometry. For example, with first visible 3,
                // image 5 reads child 2. Off-screen images get an empty ImageInfo so that indices
                // stay aligned.
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    // 当前显示的条目
                    View view_child = adapterView.getChildAt(i - firstVisiblePosition);
                    PhotoView photoImageView = (PhotoView) view_child.findViewById(R.id.iv_girdview);
                    ImageInfo info = photoImageView.getInfo();
                    imgImageInfos.add(info);
                } else {
                    // 按照相同大小状态来处理不可视的情况
                    ImageInfo info = new ImageInfo();
                    imgImageInfos.add(info);
                }
            }

            View currchild = adapterView.getChildAt(position); //当前点击在第一屏中的位置  如果大于第一屏 则此值为null
            // The viewer replaces the whole content area and is added to the back stack, so Back
            // closes it and returns to this form.
            bundle.putParcelableArrayList("all_image_info", imgImageInfos);
            //动画位置的管理
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Asks ImageChooseUtils to delete its small pictures before the activity is torn down.
        ImageChooseUtils.deleteSmallPic();
        super.onDestroy();
    }

    /**
     * 上传
     */
    private void upload(String text) {
        // isUploading blocks a second post until onFinished clears it. The base URL depends on
        // myShowTop, with the JZ suffix added after it.
        if (isUploading) {
            return;
        }
        isUploading = true;
        String url = Http.HOST;
        if (myShowTop == -1) {
            url += Http.CirclePublish;
        } else {
            url += "/wxwxowner/addWxWxOwnerMedia";
        }
        if (isJuZhen) {
            url += "JZ";
        }
        RequestParams params = Utils.getParams(url);
        // mediaType 10 sends only the common fields. 11 switches to the image endpoints and builds
        // new params. 12 attaches the cover and the video. 13 attaches the audio file.
        switch (mediaType) {
            case 10:
                break;
            case 11:
                url = Http.HOST;
                if (myShowTop == -1) {
                    url += Http.CirclePublish_pic;
                } else {
                    url += "/wxwxowner/addWxWxOwnerMediaZG";
                }
                if (isJuZhen) {
                    url += "JZ";
                }
                // New params are built for the image URL, replacing the earlier object. That is
                // why the common fields are added only after the switch.
                params = Utils.getParams(url);
                params.setMultipart(true);//关键
                for (int i = 0; i < list_paths.size(); i++) {
                    String path = list_paths.get(i);
                    File file = new File(path);
                    // Each image gets a numbered field, starting at 1. For example, three images
                    // go out as messagePhoto1, messagePhoto2 and messagePhoto3.
                    params.addBodyParameter("messagePhoto" + (i + 1), file);
                }
                break;
            case 12:
                params.setMultipart(true);
                File picFile;
                // An extracted or chooser thumbnail is preferred; otherwise the launcher-icon
                // cover built in onCreate is sent.
                if (TextUtils.isEmpty(videoPreviewPath)) {
                    picFile = new File(default_cover);
                } else {
                    picFile = new File(videoPreviewPath);
                }
                LogUtil.i("file=" + picFile.getAbsolutePath() + " size=" + picFile.length() + "/" + (VideoFile.length() / 1024));
                params.addBodyParameter("mediacover", picFile);
                params.addBodyParameter("file", VideoFile);
                break;
            case 13://音乐
                params.setMultipart(true);
                params.addBodyParameter("file", musicFile);
                break;
        }
        // Spinner position p in 1..2 reads arrThemeMode[p - 1]. For example, position 2 sends
        // arrThemeMode[1]'s id. Position 0, or a missing cache, leaves "0".
        String themeId = "0";
        if (mSpinner.getSelectedItemPosition() == 1 || mSpinner.getSelectedItemPosition() == 2) {
            try {

                themeId = "" + CommonShare.arrThemeMode[mSpinner.getSelectedItemPosition() - 1].getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (myShowTop != -1) {
            params.addBodyParameter("wxwxownerId", myShowTop + "");
        }

        // The wallId == 1 flow sends the themeID from the intent, which is -1 if none was passed.
        // Every other flow sends the spinner choice.
        if (wallId == 1) {
            params.addBodyParameter("themeId", themeID + "");//主题ID
        } else {
            params.addBodyParameter("themeId", themeId + "");//主题ID
        }
        // These fields go into whichever params object the switch left in place, so every media
        // type carries them.
        params.addBodyParameter("mediaTitile", "0");//标题
        params.addBodyParameter("mediaType", mediaType + "");//类型， 10文字，11图片，12视频，13音乐
        params.addBodyParameter("mediaContent", text);//文字
        params.addBodyParameter("mediaFrom", Build.MODEL);//来源
        // The handle is kept so that onBackPressed can cancel the request.
        cancelable = x.http().post(params, upLoadingCallback);
    }

    private boolean isUploading = false;
    private Callback.Cancelable cancelable;
    /**
     * One callback instance serves every publish and drives the progress dialog across the
     * request's lifecycle.
     */
    private Callback.ProgressCallback<String> upLoadingCallback = new Callback.ProgressCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // A code other than 0 shows the server's msg and keeps the form. Code 0 posts an empty
            // event tagged FragmentCircle_refresh, returns RESULT_OK and finishes. A JSONException
            // only logs.
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code != 0) {
                    showToast(jsonObject.getString("msg"));
                    return;
                }
                showToast("发布成功");
                /**
                 * 刷新朋友圈
                 */
                EventBus.getDefault().post("", "FragmentCircle_refresh");
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Only shows a toast, so the form keeps its content for another try.
            showToast("连接服务器异常");
            LogUtil.i("上传失败=" + ex.toString());
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel. It re-enables publishing and dismisses the
            // progress dialog if it was created.
            isUploading = false;
            if (fragmentUpLoading != null) {
                fragmentUpLoading.dismiss();
            }
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // The dialog is created lazily once and reused for later attempts.
            if (fragmentUpLoading == null) {
                fragmentUpLoading = FragmentUpLoading.create();
            }
            fragmentUpLoading.show(getSupportFragmentManager(), "show");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            LogUtil.i("isDownloading=" + isDownloading + " current=" + current + "/" + total);
            if (fragmentUpLoading != null) {
                // The percentage is computed in long before the int cast. For example, current
                // 512000 of total 2048000 gives 51200000 / 2048000 = 25.
                fragmentUpLoading.setCurrentProgress((int) (current * 100 / total));
            }
        }
    };


    /**
     * Gallery or camera image result. It replaces list_paths and list_paths_tbl with the returned
     * set and does not touch list_paths_original.
     */
    private class MyPicResultCallback implements OnResultCallbackListener<LocalMedia> {

        public MyPicResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            list_paths.clear();//清空之前的
            list_paths_tbl.clear();
            if (result != null && result.size() > 0) {
                LogUtil.e("tbl>>selectimage>>" + "result.size():" + result.size());
                list_paths_tbl.addAll(result);
                for (LocalMedia media1 : result) {
                    LogUtil.e("tbl>>selectimage>>" + "是否压缩:" + media1.isCompressed());
                    LogUtil.e("tbl>>selectimage>>" + "压缩:" + media1.getCompressPath());
                    LogUtil.e("tbl>>selectimage>>" + "原图:" + media1.getPath());
                    LogUtil.e("tbl>>selectimage>>" + "绝对路径:" + media1.getRealPath());
                    LogUtil.e("tbl>>selectimage>>" + "是否裁剪:" + media1.isCut());
                    LogUtil.e("tbl>>selectimage>>" + "裁剪:" + media1.getCutPath());
                    LogUtil.e("tbl>>selectimage>>" + "是否开启原图:" + media1.isOriginal());
                    LogUtil.e("tbl>>selectimage>>" + "原图路径:" + media1.getOriginalPath());
                    LogUtil.e("tbl>>selectimage>>" + "Android Q 特有Path:" + media1.getAndroidQToPath());
                    LogUtil.e("tbl>>selectimage>>" + "宽高: " + media1.getWidth() + "x" + media1.getHeight());
                    LogUtil.e("tbl>>selectimage>>" + "Size: " + media1.getSize());
                    //优先压缩图，否则原图
                    if (media1.isCompressed() && !StringUtils.isEmpty(media1.getCompressPath())) {
                        list_paths.add(media1.getCompressPath());
                    } else {
                        list_paths.add(media1.getPath());
                    }
                }

            }
            LogUtil.e("tbl>>selectimage>>" + "list_paths.size():" + list_paths.size());
            LogUtil.e("tbl>>selectimage>>" + "list_paths_tbl.size():" + list_paths_tbl.size());

            // Notifies the grid and switches to image mode even when the result is empty, in which
            // case the grid is simply cleared.
            adapter.notifyDataSetChanged();
            changeType(ChooseType.TYPE_PIC);
        }

        @Override
        public void onCancel() {
            // 取消
            LogUtil.e("tbl>>selectimage>>" + "PictureSelector Cancel");
        }
    }

    /**
     * Video result. Each returned item, at most one given the picker settings, replaces VideoFile
     * with its real path and gets a freshly extracted cover.
     */
    private class MyVideoResultCallback implements OnResultCallbackListener<LocalMedia> {

        public MyVideoResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            list_paths_video_tbl.clear();
            if (result != null && result.size() > 0) {
                LogUtil.e("tbl>>selectimage>>" + "result.size():" + result.size());
                list_paths_video_tbl.addAll(result);
                for (LocalMedia media1 : result) {
                    LogUtil.e("tbl>>selectimage>>" + "是否压缩:" + media1.isCompressed());
                    LogUtil.e("tbl>>selectimage>>" + "压缩:" + media1.getCompressPath());
                    LogUtil.e("tbl>>selectimage>>" + "原图:" + media1.getPath());
                    LogUtil.e("tbl>>selectimage>>" + "绝对路径:" + media1.getRealPath());
                    LogUtil.e("tbl>>selectimage>>" + "是否裁剪:" + media1.isCut());
                    LogUtil.e("tbl>>selectimage>>" + "裁剪:" + media1.getCutPath());
                    LogUtil.e("tbl>>selectimage>>" + "是否开启原图:" + media1.isOriginal());
                    LogUtil.e("tbl>>selectimage>>" + "原图路径:" + media1.getOriginalPath());
                    LogUtil.e("tbl>>selectimage>>" + "Android Q 特有Path:" + media1.getAndroidQToPath());
                    LogUtil.e("tbl>>selectimage>>" + "宽高: " + media1.getWidth() + "x" + media1.getHeight());
                    LogUtil.e("tbl>>selectimage>>" + "Size: " + media1.getSize());
                    VideoFile = new File(media1.getRealPath());
                    videoPreviewPath = null;
                    getVideoCover();
                }

            }
            // No size check is done here. changeType(TYPE_VIDEO) performs it and sets cantUpload.
            changeType(ChooseType.TYPE_VIDEO);
        }

        @Override
        public void onCancel() {
            // 取消
            LogUtil.e("tbl>>selectimage>>" + "PictureSelector Cancel");
        }
    }

    public static final int REQUEST_TAKE_VIDEO_CUSTOM = 888;

    /**
     * In changeType these map to mediaType 11, 12, 10 and 13 respectively.
     */
    enum ChooseType {
        TYPE_PIC, TYPE_VIDEO, TYPE_TEXT, TYPE_AUDIO
    }

    /**
     * Read from the intent. It preselects the matching spinner theme and is sent directly when
     * wallId is 1.
     */
    private int themeID = -1;//主题id

    /**
     * When true, "JZ" is appended to the theme URL and to every publish URL.
     */
    private boolean isJuZhen = false;


}

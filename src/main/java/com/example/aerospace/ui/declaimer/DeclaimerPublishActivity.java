/*
 * Lets the user compose an article with a title, an introduction and a body, attach pictures, one
 * video and one audio file, and post it all to the server. Clicks open a choice dialog, and the
 * dialog calls click(pos, index), which routes to the picture, video or audio action. The results
 * come back through onImageChosen, onVideoChosen or onActivityResult, which fill the shared fields
 * list_paths_original/list_paths, VideoFile, videoPreviewPath and musicFile. sendClick later reads
 * those fields to build one POST. While the upload runs a progress dialog is shown; on success an
 * EventBus event is posted, RESULT_OK is set and the activity finishes.
 */
package com.example.aerospace.ui.declaimer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.GridViewAdapter;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.app.Http;
import com.example.aerospace.fragment.FragmentUpLoading;
import com.example.aerospace.listener.MyOnclickListener;
import com.example.aerospace.ui.ActivityBasePicVideo;
import com.example.aerospace.ui.friendcircle.ActivityAudioRecord2;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.MyVideoView;
import com.example.aerospace.widgets.AudioPlayerUI;
import com.example.aerospace.widgets.ScrollGridView;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.choose.ActivityChoosePic;
import com.sage.bigscalephotoviewanim.choose.ImageChooseUtils;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaChoose;
import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

import java.io.File;
import java.util.ArrayList;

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

@ContentView(R.layout.activity_declaimer_publish)
public class DeclaimerPublishActivity extends ActivityBasePicVideo implements
		AdapterView.OnItemClickListener, FragmentDiaChoose.ChooseClickListener {
	@ViewInject(R.id.et_article_name)
	EditText et_article_name;
	@ViewInject(R.id.et_article_introduce)
	EditText et_article_introduce;
	@ViewInject(R.id.et_exerciseContent)
	EditText et_exerciseContent;
	@ViewInject(R.id.gv_picture)
	ScrollGridView gv_picture;
	@ViewInject(R.id.tv_title_number)
	TextView tv_title_number;
	@ViewInject(R.id.tv_introduce_number)
	TextView tv_introduce_number;
	@ViewInject(R.id.layout_music)
	AudioPlayerUI layout_music;
	@ViewInject(R.id.iv_play_audio)
	ImageView iv_play_audio;

	/**
	 * This limit is used three ways: as the InputFilter cap, as the counter's denominator and as
	 * the threshold for the warning toast.
	 */
	private int maxTitleNumber = 30;
	private int maxIntroduceNumber = 500;

	@ViewInject(R.id.vv)
	VideoView vv;
	@ViewInject(R.id.vv_show)
	MyVideoView vv_show;
	@ViewInject(R.id.rl_video)
	RelativeLayout rl_video;

	/**
	 * The two lists stay index-aligned: list_paths.get(i) is always
	 * ImageChooseUtils.getResultPath(list_paths_original.get(i)). The adapter displays list_paths,
	 * and the upload sends list_paths.
	 */
	private ArrayList<String> list_paths_original = new ArrayList<String>();
	private ArrayList<String> list_paths = new ArrayList<String>();
	private ArrayList<ImageInfo> imgImageInfos = new ArrayList<ImageInfo>();
	private GridViewAdapter adapter;

	/**
	 * Set only after a chosen video passes the size check. If it is non-null, sendClick switches
	 * to multipart and adds a video and a cover.
	 */
	public File VideoFile = null;
	private boolean isStartRecord = true;
	private int maxSize = 20;
	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes. The same cap is checked for chosen videos, recorded
	 * audio and picked audio.
	 */
	private int maxlength = maxSize * 1024 * 1024;//限制文件大小
	private File musicFile;//音频文件
	private String videoPreviewPath;//视频预览图
	/**
	 * Read from the intent extra "id", or -1 if the extra is absent. It is sent as the string body
	 * field "typeId".
	 */
	private int id;
	/**
	 * Path of a cover image made from the launcher icon. It is uploaded as the video cover only
	 * when videoPreviewPath is empty.
	 */
	private String default_cover;
	/**
	 * Blocks a second POST while one is in flight. onFinished clears it after both success and
	 * error.
	 */
	private boolean isUploading=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected views are only available after super.onCreate, so initView and the adapter
		// setup must come after it.
		initView();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		default_cover= CommonPath.getDefaultCover(bitmap);
		adapter = new GridViewAdapter(DeclaimerPublishActivity.this,
				list_paths);
		adapter.setDelete(true);
		// Removes the original at the tapped position, then rebuilds list_paths from scratch so
		// the two lists stay aligned. Example: originals [a,b,c] with delete at 1 gives [a,c], and
		// list_paths becomes [r(a), r(c)].
		adapter.setDeleteClick(new MyOnclickListener<String>() {
			@Override
			public void onClick(String t, int position) {
				gv_picture.setVisibility(View.VISIBLE);
				list_paths_original.remove(position);
				list_paths.clear();
				for (int j = 0; j < list_paths_original.size(); j++) {
					list_paths.add(ImageChooseUtils
							.getResultPath(list_paths_original
									.get(j)));
				}
				adapter.setListPic(list_paths);
			}
		});
		gv_picture.setAdapter(adapter);
		gv_picture.setOnItemClickListener(this);

		// Paired with unregister in onDestroy so the bus releases this activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		setToolbar_title("发布");

		MediaController mc = new MediaController(this);
		vv.setMediaController(mc);

		id=getIntent().getIntExtra("id",-1);

		tv_title_number.setText("0/" + maxTitleNumber);
		// Because the LengthFilter stops input at 30 characters, afterTextChanged never sees more
		// than 30. The toast fires when the 30th character is entered, and the counter then reads
		// "30/30".
		et_article_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleNumber)});
		et_article_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_title_number.setText(s.toString().length() + "/"
						+ maxTitleNumber);
				if (s.toString().length() >= maxTitleNumber)
					showToast("最多只能输入" + maxTitleNumber + "个字");
			}
		});

		tv_introduce_number.setText("0/" + maxIntroduceNumber);
		// The same scheme as the title, with a cap of 500.
		et_article_introduce.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxIntroduceNumber)});
		et_article_introduce.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_introduce_number.setText(s.toString().length() + "/"
						+ maxIntroduceNumber);
				if (s.toString().length() >= maxIntroduceNumber)
					showToast("最多只能输入" + maxIntroduceNumber + "个字");
			}
		});

	}

	FragmentUpLoading fragmentUpLoading;

	/**
	 * xUtils binds clicks on the listed ids to this method. layout_music.pause() runs after every
	 * case that reaches the end of the switch. The three early returns on empty fields skip it.
	 */
	@Event(value = { R.id.iv_pic, R.id.iv_video, R.id.iv_audio, R.id.iv_play_audio,
			R.id.rl_video, com.yuntongxun.ecdemo.R.id.toolbar_right, R.id.toolbar_left, 2131298537 })
	private void picClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:// 选图片
			// The first argument to create (1, 2 or 3) is returned as the index argument of
			// click(pos, index), which picks the action.
			FragmentDiaChoose
					.create(1,
							getResources().getStringArray(R.array.pics_choose))
					.setmChooseListener(this)
					.show(getSupportFragmentManager(), "pics");
			break;
		case R.id.iv_video:// 选视频
			FragmentDiaChoose
					.create(2,
							getResources().getStringArray(R.array.videos_choose))
					.setmChooseListener(this)
					.show(getSupportFragmentManager(), "videos");
			break;
		case R.id.iv_audio:// 选音频
			FragmentDiaChoose
					.create(3,
							getResources().getStringArray(R.array.audios_choose))
					.setmChooseListener(this)
					.show(getSupportFragmentManager(), "music");
			break;
		case R.id.iv_play_audio:// 显示音频播放
			layout_music.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_video:// 预览视频
			// Each tap on the video area alternately shows and starts the preview, then hides it.
			if (vv.getVisibility() == View.GONE) {
				vv.setVisibility(View.VISIBLE);
				vv.start();
			} else {
				vv.setVisibility(View.GONE);
			}
			break;
		case com.yuntongxun.ecdemo.R.id.toolbar_right:// 发布
			// Fields are trimmed and then checked in this order: title, introduction, body. The
			// first empty one shows a toast and stops the publish.
			String introduce=et_article_introduce.getText().toString().trim();
			String title=et_article_name.getText().toString().trim();
			String content=et_exerciseContent.getText().toString().trim();
			if (TextUtils.isEmpty(title)){
				showToast("文章标题不可为空");
				return;
			}
			if (TextUtils.isEmpty(introduce)){
				showToast("文章介绍不可为空");
				return;
			}
			if (TextUtils.isEmpty(content)){
				showToast("文章正文不可为空");
				return;
			}
			sendClick(introduce, title, content);
			break;
		case R.id.toolbar_left:
			onBackPressed();
			break;
		default:
			break;
		}
		layout_music.pause();
	}

	@Override
	public void onVideoChosen(ChosenVideo image) {
		if (image != null){
			rl_video.setVisibility(View.VISIBLE);
			String path = image.getVideoFilePath();
			if (TextUtils.isEmpty(path))return;
			// A file that exceeds the size cap is not kept, so it is not attached on publish.
			File file=new File(path);
			if (file.length()>maxlength){
				showToast("视频文件最大不能超过"+maxSize+"M");
				return;
			}
			// VideoFile must be set before videoHandle and getVideoCover, because both read it.
			VideoFile=file;
			videoHandle();
			// The chooser's thumbnail path may be empty. getVideoCover then extracts a frame
			// itself.
			videoPreviewPath=image.getThumbnailPath();
			getVideoCover();

			LogUtil.i("videoPreviewPath="+videoPreviewPath+" --getThumbnailSmallPath="+image.getThumbnailSmallPath());
		}else {
			showToast("失败");
		}
	}

	private void videoHandle(){
		// Both views load the same file. Seeking to 200 ms puts a visible frame on screen instead
		// of a blank start.
		vv.setVideoPath(VideoFile.getPath());
		vv_show.setVideoPath(VideoFile.getPath());

		// 设置大小
		vv_show.measure(80, 80);
		// 设置播放位置
		vv.seekTo(200);
		vv_show.seekTo(200);
	}

	void getVideoCover() {
		// Only runs when no thumbnail was supplied. getFrameAtTime takes microseconds, so 1000 is
		// the frame near 1 ms. The frame is saved as "videoCover.jpg", and the result is kept only
		// if the returned path is non-empty.
		if (TextUtils.isEmpty(videoPreviewPath)){
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			try {
				media.setDataSource(VideoFile.getAbsolutePath());
				String path = CommonPath.saveBitmapToPath(
						media.getFrameAtTime(1000), "videoCover.jpg");
				if (!TextUtils.isEmpty(path))
					videoPreviewPath = path;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Release sits in its own try so that it still runs when the extraction above threw.
			try {
				media.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Regenerates list_paths from the originals and refreshes the grid. Call it after any change
	 * to list_paths_original.
	 */
	private void original_to_result() {
		gv_picture.setVisibility(View.VISIBLE);
		list_paths.clear();
		for (int j = 0; j < list_paths_original.size(); j++) {
			list_paths.add(ImageChooseUtils
					.getResultPath(list_paths_original
							.get(j)));
		}
		adapter.setListPic(list_paths);
		for (int j = 0; j < list_paths.size(); j++) {
			System.err.println(j + " path=" + list_paths.get(j));
		}
	}

	@Override
	public void onImageChosen(ChosenImage image) {
		if (image != null){
			String path = image.getFilePathOriginal();
			if (TextUtils.isEmpty(path)){
				showToast("获取图片失败");
				return;
			}
			File file=new File(path);
			// Files of 1,048,576 bytes or more are swapped for the chooser's thumbnail, but only
			// if that thumbnail exists and is non-empty; otherwise the original is kept. Example:
			// a 3 MB photo with a 200 KB thumbnail stores the thumbnail path.
			if (file.length()>=1024*1024){//大于1M
				path = image.getFileThumbnail();
				if (!TextUtils.isEmpty(path)&&new File(path).length()>0)file=new File(path);
			}
			list_paths_original.add(file.getAbsolutePath());
			original_to_result();
		}else {
			showToast("获取图片失败");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long arg3) {
		try {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("images", list_paths);
			bundle.putParcelable("image_info",
					((PhotoView) view.findViewById(R.id.iv_girdview)).getInfo());
			bundle.putInt("position", i);

			imgImageInfos.clear();
			for (int j = 0; j < list_paths.size(); j++) {
				// Only on-screen grid items have child views. Child index is j minus the first
				// visible position, so with items 2 to 5 visible, item 3 is child 1. Off-screen
				// items get an empty ImageInfo so the list length matches list_paths.
				if (j >= parent.getFirstVisiblePosition() && j <= parent.getLastVisiblePosition()) {
					imgImageInfos.add(((PhotoView) parent.getChildAt(j-parent.getFirstVisiblePosition()).findViewById(R.id.iv_girdview)).getInfo());
				} else {
					imgImageInfos.add(new ImageInfo());
				}
			}
			parent.getChildAt(i);
			bundle.putParcelableArrayList("all_image_info", imgImageInfos);
			// Adding to the back stack means Back closes the viewer and returns to this form.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content,
							ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
					.addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendClick(String introduce,
						   String title,
						   String content) {
		if(isUploading){
			return;
		}
		isUploading=true;
		String url = Http.HOST + "/exercise/addExerciseRDZ";
		RequestParams rp = Utils.getParams(url);
		// Photos are sent as messagePhoto1 through messagePhotoN, in list_paths order.
		for (int i = 0; i < list_paths.size(); i++) {
			rp.addBodyParameter("messagePhoto" + (i + 1),
					new File(list_paths.get(i)));
		}
		rp.addBodyParameter("exerciseSummary", introduce);
		rp.addBodyParameter("exerciseTitile", title);
		rp.addBodyParameter("exerciseContent", content);
		if(musicFile!=null){
			rp.addBodyParameter("mediaFile", musicFile);
		}
		// Multipart is enabled only when a video is attached. The cover falls back to
		// default_cover when no preview path was found.
		if (VideoFile != null) {
			rp.setMultipart(true);
			File file;
			if (TextUtils.isEmpty(videoPreviewPath)) {
				file = new File(default_cover);
			} else {
				file = new File(videoPreviewPath);
			}
			LogUtil.i("file=" + file.getAbsolutePath() + " size="
					+ file.length() + "/" + VideoFile.length() / 1024);
			rp.addBodyParameter("mediaVideoCover",file);
			rp.addBodyParameter("mediaVideoFile", VideoFile);
		}
		rp.addBodyParameter("typeId",id+"");
		x.http().post(rp, new Callback.ProgressCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showToast("连接服务器异常");
				LogUtil.i("上传失败=" + arg0.toString());
			}

			@Override
			public void onFinished() {
				isUploading=false;
				if (fragmentUpLoading != null)
					fragmentUpLoading.dismiss();
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject object = new JSONObject(arg0);
					// A code of 0 means success; any other code shows the server's msg. A
					// JSONException is only printed, with no toast.
					if (object.getInt("code") != 0) {
						showToast(object.getString("msg"));
					} else {
						showToast("发布成功");
						// Subscribers listening on the "Declaimer_refresh" tag are notified before
						// the caller receives RESULT_OK.
						EventBus.getDefault().post("", "Declaimer_refresh");
						setResult(RESULT_OK,new Intent());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {
				LogUtil.i("isDownloading="+arg2+" current="+arg1+"/"+arg0);
				// Percent is current*100/total. Example: 5,242,880 of 20,971,520 bytes gives 25.
				if (fragmentUpLoading!=null)fragmentUpLoading.setCurrentProgress((int)(arg1*100/arg0));
			}

			@Override
			public void onStarted() {
				// The dialog is created once and reused on later uploads.
				if (fragmentUpLoading == null) {
					fragmentUpLoading =FragmentUpLoading.create();
				}
				fragmentUpLoading.show(getSupportFragmentManager(), "show");
			}

			@Override
			public void onWaiting() {

			}

		});
	}

	/**
	 * Request codes for activity results. The picture chooser uses 111.
	 */
	public final int REQUEST_INTENT_AUDIO = 555;
	public final int REQUEST_TAKE_AUDIO = 666;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloads both video views whenever any launched activity returns, before the result code
		// is checked.
		if (VideoFile!=null)videoHandle();
		if (resultCode != Activity.RESULT_OK)
			return;
		else if (requestCode == 111) {
			if (intent == null)
				return;
			// The chooser was started with the current originals and returns the full new list,
			// which replaces the old one. An empty result returns without rebuilding the grid.
			this.list_paths_original = intent
					.getStringArrayListExtra("data");
			if (list_paths_original.size() < 1)
				return;
			original_to_result();
		} else if (requestCode==REQUEST_TAKE_AUDIO){
			// The recorder returns the file path in the "path" extra. The file is accepted under
			// the same 20 MB cap, then the play icon is shown and the player is loaded.
			File recorded =new File(intent.getStringExtra("path"));
			if (recorded.length()>maxlength){
				showToast("文件不能超过" +maxSize+"M");
				return;
			}
			musicFile =recorded;
			iv_play_audio.setVisibility(View.VISIBLE);
			layout_music.setMusicurl(musicFile .getAbsolutePath());
		}else if (requestCode==REQUEST_INTENT_AUDIO){
			chooseAudio(intent);
		}
	}

	private void chooseAudio(Intent intent){
		// getSDcardPath turns the returned content Uri into a file path. An empty result is
		// reported as a failure.
		String path=getSDcardPath(intent.getData());
		if (TextUtils.isEmpty(path)){
			showToast("获取音频文件失败");
			return;
		}
		File file=new File(path);
		if (file.length()>maxlength){
			showToast("文件不能超过" +maxSize+"M");
			return;
		}
		musicFile =file;
		iv_play_audio.setVisibility(View.VISIBLE);
		layout_music.setMusicurl(musicFile .getAbsolutePath());
	}

	@Override
	public void click(int pos,int index) {
		// index: 1 图片, 2 视频, 3 音频
		switch (index) {
			case 1:
				pic_action(pos);
				break;
			case 2:
				video_action(pos);
				break;
			case 3:
				audio_action(pos);
				break;
		}
	}

	private void audio_action(int index) {
		switch (index) {
			case 0:
				startActivityForResult(new Intent(DeclaimerPublishActivity.this,
						ActivityAudioRecord2.class), REQUEST_TAKE_AUDIO);
				break;
			case 1:
				Intent intent = new Intent();
				intent.setType("audio/*"); //选择音频
				intent.setAction(Intent.ACTION_GET_CONTENT); //得到音频文件
				Intent wrapperIntent = Intent.createChooser(intent, null);
				startActivityForResult(wrapperIntent, REQUEST_INTENT_AUDIO);
				break;
		}
	}

	/**
	 * Row 0 takes a photo, and the result comes back through onImageChosen. Row 1 opens
	 * ActivityChoosePic with the current originals, and the result comes back under request code
	 * 111.
	 */
	private void pic_action(int index) {
		switch (index) {
			case 0:
				takePicture();
				break;
			case 1:
				this.startActivityForResult(
						ActivityChoosePic.createIntent(DeclaimerPublishActivity.this, list_paths_original,
								1), 111);
				break;
		}
	}
	/**
	 * Both paths deliver their result through onVideoChosen.
	 */
	private void video_action(int index) {
		switch (index) {
			case 0:
				captureVideo();
				break;
			case 1:
				pickVideo();
				break;
		}
	}

	@Override
	public void initToolbarWithBack() {
		super.initToolbarWithBack();
		toolbar_back.setVisibility(View.GONE);
	}
}

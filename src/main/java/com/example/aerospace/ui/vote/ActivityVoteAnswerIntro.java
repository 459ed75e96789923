/*
 * Shows the detail of one vote option passed as a serializable "data" extra, then fetches its
 * description from the server. exam_type picks the media: 1 inflates a video player sized to a
 * 720:405 ratio, 3 shows a cover image and 4 shows a cover with an audio player. Audio runs
 * through a bound service: the first tap binds it, onServiceConnected starts playback and a
 * one-second seek-bar tick, and later taps pause or resume. The loading flag and the Imusic
 * reference record the binding state, and onBackPressed and onDestroy use them to stop playback,
 * cancel the tick and unbind. The activity is registered with EventBus from onCreate until
 * onDestroy and posts "up" once the description loads.
 */
package com.example.aerospace.ui.vote;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.VoteDetail;
import com.example.aerospace.bean.VoteList;
import com.example.aerospace.inner.IMusic;
import com.example.aerospace.server.Mp3Service;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_vote_detail)
public class ActivityVoteAnswerIntro extends ActivityBase implements UniversalVideoView.VideoViewCallback {
    /**
     * Bundle key under which the saved video position is kept.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    UniversalVideoView mVideoView;
    View mVideoLayout;
    UniversalMediaController mMediaController;
    ImageView iv_play_video;
    /**
     * Video position in milliseconds, captured in onPause and carried through saved instance
     * state.
     */
    private int mSeekPosition;
    /**
     * Height worked out in setVideoAreaSize, reused when the video leaves fullscreen.
     */
    private int cachedHeight;
    public boolean isFullscreen;
    /**
     * Replaced with the item's data URL in onCreate, before the posted sizing runnable reads it.
     */
    private String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    @ViewInject(R.id.audio_layout)
    View audio_layout;
    @ViewInject(R.id.iv_plays)
    ImageView iv_play;
    @ViewInject(R.id.tv_description)
    TextView tv_description;
    @ViewInject(R.id.layout_music)
    View layout_music;
    @ViewInject(R.id.layout_hidden)
    View layout_hidden;
    @ViewInject(R.id.sb)
    SeekBar sb;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    VoteList data;
    /**
     * Null until the service connects and again after onBackPressed unbinds; the play button uses
     * null to decide whether to bind.
     */
    private IMusic Imusic;
    private String musicTime;
    private int musicprogress;
    /**
     * Stays 0 until the first tick reads the real duration.
     */
    private int duration;

    private Handler seekHandler = new Handler();
    private Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {

            // A tick with no positive duration yet reads it and the formatted total and sets the
            // seek bar maximum, so the bar scales once playback has started.
            if (duration <= 0) {
                duration = Imusic.getDuration();
                sb.setMax(duration);
                musicTime = Imusic.getMusictime();
            }

            int currentPosition = Imusic.getCurrentPosition();
            sb.setProgress(currentPosition);
            // Shows the elapsed time, a slash, then the total.
            tv_time.setText(Imusic.gettime() + "/" + musicTime);
            // Reschedules itself. It stops through removeCallbacks in onBackPressed or onDestroy.
            seekHandler.postDelayed(this, 1000);
        }

    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are recorded, so the tick's own setProgress calls never change the
            // seek target.
            if (fromUser) {
                musicprogress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once when the drag ends, not on every step.
            Imusic.seekto(musicprogress);
        }
    };
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder must implement IMusic for this cast.
            Imusic = (IMusic) service;
            // Clearing loading sends later taps to pause and resume instead of binding again.
            loading = false;
            Imusic.play(data.examination_dataurl);
            // The first tick runs one second after playback starts.
            seekHandler.postDelayed(seekrunnable, 1000);
            iv_play.setImageResource(R.drawable.uvv_stop_btn);
            sb.setEnabled(true);
            // When the track ends, the button goes back to the play icon.
            Imusic.getmp().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play.setImageResource(R.drawable.uvv_player_player_btn);
                }
            });

        }
    };
    /**
     * True from bindService until onServiceConnected; it blocks repeat taps and tells onDestroy to
     * unbind a binding still pending.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);

        // 播放音频
        iv_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps are ignored while the service is still binding.
                if (loading) {
                    return;
                }

                // The first tap only binds; playback starts in onServiceConnected.
                if (Imusic == null) {
                    loading = true;
                    bindService(new Intent(ActivityVoteAnswerIntro.this, Mp3Service.class), connection, BIND_AUTO_CREATE);
                    return;
                }

                try {
                    // A true state() is treated as playing, so the tap pauses; otherwise it
                    // resumes.
                    if (Imusic.state()) {
                        Imusic.pause();
                        iv_play.setImageResource(R.drawable.uvv_player_player_btn);

                    } else {
                        Imusic.resume();
                        iv_play.setImageResource(R.drawable.uvv_stop_btn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        data = (VoteList) getIntent().getSerializableExtra("data");

        // Without an item there is nothing to show; finishing still runs onDestroy, which
        // unregisters from EventBus.
        if (data == null) {
            finish();
            return;
        }

        setToolbar_title(data.examination_name);
        tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Set before setVideoAreaSize, whose posted runnable loads this path.
        VIDEO_URL = data.examination_dataurl;


        // Types other than 1, 3 and 4 show no media, but the description is still fetched.
        switch (data.exam_type) {
            case 1:
                ((ViewStub) findViewById(R.id.vs_video)).inflate();

                // These views exist only after the stub above is inflated.
                mVideoLayout = findViewById(R.id.video_layout);
                mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
                mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

                iv_play_video = (ImageView) findViewById(R.id.iv_play_video);
                mVideoView.setVisibility(View.VISIBLE);
                iv_play_video.setVisibility(View.VISIBLE);
                mVideoView.setMediaController(mMediaController);
                mVideoView.setVideoViewCallback(this);
                setVideoAreaSize();

                iv_play_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting hides the overlay play button; the controller appears once the
                        // player is prepared.
                        mVideoView.start();
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mMediaController.setVisibility(View.VISIBLE);
                            }
                        });
                        iv_play_video.setVisibility(View.GONE);
                    }
                });

                break;
            case 3:
                audio_layout.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(data.examination_img, iv_cover, Utils.getPicOption(R.mipmap.default_head));
                break;
            case 4:
                audio_layout.setVisibility(View.VISIBLE);
                layout_music.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(data.examination_img, iv_cover, Utils.getPicOption(R.mipmap.default_head));

                sb.setOnSeekBarChangeListener(seekBarListener);
                // The seek bar stays disabled until the service connects.
                sb.setEnabled(false);


                break;
        }


        // Runs for every type, so each item gets its description.
        getDetail();
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // UniversalVideoView callback
        LogUtil.i("onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // UniversalVideoView callback
        LogUtil.i("onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// UniversalVideoView callback
        LogUtil.i("onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// UniversalVideoView callback
        LogUtil.i("onBufferingEnd UniversalVideoView callback");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("onPause ");

        // Only a playing video saves its position and pauses.
        if (mVideoView != null && mVideoView.isPlaying()) {
            try {
                mSeekPosition = mVideoView.getCurrentPosition();
                LogUtil.i("onPause mSeekPosition=" + mSeekPosition);
                mVideoView.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void setVideoAreaSize() {
        // Posting waits for layout so the width is known; height is width × 405 / 720, e.g. 1080
        // px wide gives 607 px.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The video path is set only after the area is sized.
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        LogUtil.i("onRestoreInstanceState Position=" + mSeekPosition);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onScaleChange(boolean isFullscreen) {

        // Fullscreen makes the video fill the screen and hides the description; leaving it
        // restores cachedHeight. Both branches hide the decor view's child at index 1, which needs
        // at least two children.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

            show_or_hidden(false);

            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            LogUtil.i("count===3==" + viewGroup.getChildCount());
            viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);

            show_or_hidden(true);
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            LogUtil.i("count=====" + viewGroup.getChildCount());
            viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);
        }
        // The action bar is shown only outside fullscreen.
        switchTitleBar(!isFullscreen);
    }

    /**
     * True shows the hidden layout and the description; false removes both from layout.
     */
    private void show_or_hidden(boolean isHidden) {
        layout_hidden.setVisibility(isHidden ? View.VISIBLE : View.GONE);
        tv_description.setVisibility(isHidden ? View.VISIBLE : View.GONE);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; a second press closes the player and the
        // screen.
        if (this.isFullscreen) {
            if (mVideoView != null) {
                mVideoView.setFullscreen(false);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.closePlayer();
            }

            try {
                // Stops the audio, cancels the tick, unbinds and nulls Imusic, so onDestroy does
                // not stop or unbind again.
                if (Imusic != null) {
                    Imusic.stop();
                    seekHandler.removeCallbacks(seekrunnable);
                    unbindService(connection);
                    Imusic = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The tick is cancelled first so it cannot call the service after teardown.
        seekHandler.removeCallbacks(seekrunnable);
        try {
            if (Imusic != null)
                Imusic.stop();
            // Unbinds when connected or when a bind is still pending; the catch swallows errors
            // from stopping or unbinding.
            if (Imusic != null || loading)
                unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDetail() {
        // The request sends both the option id and its catalog id.
        RequestParams params = Utils.getParams(Http.HOST + "/eapexamination/getEapExaminationDetail");

        params.addBodyParameter("examinationId", data.id + "");
        params.addBodyParameter("eapexamId", data.eapexam_id+"");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                LogUtil.i("==" + arg0);
                try {

                    JSONObject jsonObject = new JSONObject(arg0);
                    // A nonzero code shows the server's msg and leaves the description empty.
                    if (jsonObject.getInt("code") != 0) {
                        Util.showToast(ActivityVoteAnswerIntro.this, jsonObject.getString("msg"));
                        return;
                    }
                    // The "data" field is a JSON string, parsed into VoteDetail.
                    VoteDetail dataone = new Gson().fromJson(jsonObject.getString("data"), VoteDetail.class);

                    tv_description.setText(dataone.getExamination_desc());
                    // Posts an empty-string event tagged "up" to subscribers of that tag.
                    EventBus.getDefault().post("", "up");

                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(ActivityVoteAnswerIntro.this, "获取数据失败");
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("===" + ex.toString());
                Util.showToast(ActivityVoteAnswerIntro.this, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });

    }

}

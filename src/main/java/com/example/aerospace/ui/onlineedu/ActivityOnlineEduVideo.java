/*
 * Plays a course video above a two-tab pager holding the class intro and its comments. A new video
 * arrives as a ClassIntroCatalog posted on the EventBus tag "updateVideoUrl". updateVideo then
 * starts playback of its URL and reports a view to the server, and a successful report is
 * broadcast as "update_count_online" so a listening list can raise its count. The video area is
 * sized once after layout to a 720:405 ratio and switched to full screen through onScaleChange,
 * which also hides the back button. The bus registration made in onCreate is undone in onDestroy.
 */
package com.example.aerospace.ui.onlineedu;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ClassIntro;
import com.example.aerospace.bean.ClassIntroCatalog;
import com.example.aerospace.fragment.onlineedu.FragmentClassComment;
import com.example.aerospace.fragment.onlineedu.FragmentClassIntro;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_online_edu_video)
public class ActivityOnlineEduVideo extends ActivityBase implements UniversalVideoView.VideoViewCallback{
    @ViewInject(R.id.media_controller)
    UniversalMediaController mMediaController;
    @ViewInject(R.id.videoView)
    UniversalVideoView mVideoView;
    @ViewInject(R.id.video_layout)
    View mVideoLayout;
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp)
    ViewPager vp;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * The player's full-screen state as last reported to onScaleChange; onBackPressed reads it to
     * choose between leaving full screen and closing.
     */
    public boolean isFullscreen;
    /**
     * Playback position stored when a playing video is paused; onSaveInstanceState and
     * onRestoreInstanceState write and read it under SEEK_POSITION_KEY.
     */
    private int mSeekPosition;
    /**
     * Normal, non-full-screen height of the video area, computed in setVideoAreaSize and restored
     * when leaving full screen.
     */
    private int cachedHeight;
    String titles[];
    private String VIDEO_URL = "http://files.example/aerospace/bjc/19.mp4";
    ClassIntro data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        data = (ClassIntro) getIntent().getSerializableExtra("data");
        // Tab titles come from the class_intro_comment array indexed by page, so it needs at least
        // two entries for getPageTitle.
        titles = getResources().getStringArray(R.array.class_intro_comment);
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tab_layout.setupWithViewPager(vp);

        // An empty ColorDrawable gives the title bar a transparent background.
        findViewById(R.id.title_part).setBackground(new ColorDrawable());

        // media controller
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);
        setVideoAreaSize();
    }

    /**
     * Page 0 is the intro and page 1 the comments; getCount fixes the pager at two pages, so the
     * default branch is never reached.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0 :
                    return new FragmentClassIntro();
                case 1 :
                    return new FragmentClassComment();
                default:
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /** 其他界面点击课程  更新链接 */
    @Subscriber(tag = "updateVideoUrl")
    public void updateVideo(ClassIntroCatalog c_) {
        // Playback switches first, then the view is reported for the catalog entry's id.
        startPlay(c_.getClass_url());
        updateCount(c_.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //添加观看次数
    public void updateCount(int id) {
        // Posts classId to the view-info endpoint. On success the result is logged and announced
        // as "update_count_online" with an empty payload; an error is only logged, with no retry.
        RequestParams params = Utils.getParams(Http.HOST + Http.addClassViewInfo);
        params.addBodyParameter("classId",id+"");
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("addClassViewInfo==========="+result);
                EventBus.getDefault().post("","update_count_online");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===="+ex.toString());
            }

            @Override public void onCancelled(CancelledException cex) {}
            @Override public void onFinished() {}
        });
    }

    // Set the screen size for video view at the beginning.
    private void setVideoAreaSize() {
        // Posted so it runs after layout, when getWidth returns the real width; a 1080-pixel-wide
        // area gets 1080 × 405 / 720 = 607.5, truncated to a height of 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.requestFocus();
            }
        });
    }

    private void startPlay(String path) {
        // Pauses any current video before the path is switched, then starts the new one.
        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
        mVideoView.setVideoPath(path);
        mVideoView.start();

        // The media controller is made visible only once the player reports it is prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaController.setVisibility( View.VISIBLE );
            }
        });
    }

    // Switch between full screen and normal size
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Full screen stretches the area in both directions; leaving it restores full width with
        // cachedHeight, bringing back the ratio from setVideoAreaSize.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            int childCount = rootView.getChildCount();
            rootView.getChildAt(1).setVisibility(View.INVISIBLE);


        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);

            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            int childCount = rootView.getChildCount();
            rootView.getChildAt(1).setVisibility(View.INVISIBLE);

        }
        // Hides toolbar_back while in full screen and shows it otherwise.
        show_or_hidden();
    }

    private void show_or_hidden() {
        toolbar_back.setVisibility( isFullscreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        // Only a playing video stores its position and pauses; otherwise mSeekPosition keeps its
        // old value. Any exception while reading the position is printed and ignored.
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

    @Override
    public void onStart(MediaPlayer mediaPlayer) {  // Video play
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    // exit full screen, otherwise close the player
    @Override
    public void onBackPressed() {
        // In full screen, a back press only leaves full screen. Otherwise the player is closed
        // before the normal back handling leaves the screen.
        if (isFullscreen) {
            if(mVideoView != null) {
                mVideoView.setFullscreen(false);
            }
        } else {
            if(mVideoView != null) {
                mVideoView.closePlayer();
            }
            super.onBackPressed();
        }
    }
}

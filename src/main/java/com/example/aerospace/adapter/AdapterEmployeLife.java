/*
 * Binds employee-life list rows. Each row gets fixed sample text and counts, a video player set to
 * one fixed video path, and handlers for play, like, dislike and comment taps. The isMe flag adds
 * a review-state badge chosen from the row position. The hiddenBottom flag hides the action bar
 * and scale button, and it starts playback as soon as the row is bound. Entering fullscreen
 * stretches the row's video container to the display height and scrolls the shared
 * LinearLayoutManager so the row sits just under the status bar; leaving fullscreen restores the
 * default size. zan_cai_comment posts a praise request and refreshes the row, and the isZan flag
 * blocks overlapping requests.
 */
package com.example.aerospace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EmployeLifeContent;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.life.ActivityLifeComment;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All rows use one layout. The activity and layout manager given to the constructors are needed
 * for the fullscreen resize, the scroll and the transition to the comment screen.
 */
public class AdapterEmployeLife extends MySimpleRvAdapter<EmployeLifeContent> {

    /**
     * With this constructor hiddenBottom stays false, so the action bar follows the isMe rules
     * only.
     */
    public AdapterEmployeLife(boolean head_click, Activity activity, LinearLayoutManager manager, boolean isMe) {
        this.head_click = head_click;
        this.activity = activity;
        this.manager = manager;
        this.isMe = isMe;
        // The stored user info is read once, when the adapter is created, and not again on each
        // bind.
        this.userInfo = SpUtils.getUserInfo();
    }

    /**
     * The extra flag only adds hiding of the bottom bar and scale button, plus autoplay, on every
     * bind.
     */
    public AdapterEmployeLife(boolean head_click, Activity activity, LinearLayoutManager manager, boolean isMe, boolean hiddenBottom) {
        this.head_click = head_click;
        this.activity = activity;
        this.manager = manager;
        this.isMe = isMe;
        this.hiddenBottom = hiddenBottom;
        this.userInfo = SpUtils.getUserInfo();
    }

    public boolean head_click = false;
    public boolean isMe;// 是否为我的员工生活
    public boolean hiddenBottom;//隐藏底部赞，踩，评论,举例详情的时候使用
    public Activity activity;
    public LinearLayoutManager manager;
    /**
     * Holds the last row video view that entered fullscreen. It is public and is not cleared when
     * fullscreen ends.
     */
    public UniversalVideoView universalVideoView;

    @Override
    public int layoutId(int position) {
        return R.layout.item_employe_life;
    }

    /**
     * Every bound row loads this same video path, whatever its data item holds.
     */
    private String VIDEO_URL = "http://file.media-host.example/aerospace/bjc/19.mp4";
    private UserBean userInfo;

    /**
     * Looks up the platform dimension status_bar_height by name. When the lookup returns id 0, the
     * result is 0, and the fullscreen offset then leaves no room for the bar.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final EmployeLifeContent data) {
        final Context context = holder.getmConvertView().getContext();
        // The status comes from position modulo 3, not from the data. For example, position 4
        // gives 4 % 3 = 1, so the row shows the amber pending label with both the action bar and
        // the reason hidden. Only remainder 0 keeps the action bar visible.
        if (isMe) {
            TextView tv_reason = holder.getView(R.id.tv_reason);
            View layout_bottom = holder.getView(R.id.layout_bottom);
            TextView tv_state = holder.getView(R.id.tv_state);
            tv_state.setVisibility(View.VISIBLE);
            switch (position % 3) {
                case 0:
                    tv_state.setTextColor(Color.parseColor("#6db590"));
                    tv_state.setText("已通过");
                    layout_bottom.setVisibility(View.VISIBLE);
                    tv_reason.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_state.setTextColor(Color.parseColor("#e5a300"));
                    tv_state.setText("待审核");
                    layout_bottom.setVisibility(View.GONE);
                    tv_reason.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_state.setTextColor(Color.parseColor("#d10000"));
                    tv_state.setText("未通过");
                    layout_bottom.setVisibility(View.GONE);
                    tv_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText("原因：你发布的内容涉及反动暴力，请修改后重新上传");
                    break;
                default:
                    break;
            }
        }
        // This check runs after the isMe block, so it overrides the bottom-bar visibility that
        // block set.
        if (hiddenBottom) {
            holder.getView(R.id.layout_bottom).setVisibility(View.GONE);
            holder.getView(R.id.scale_button).setVisibility(View.GONE);
        }
        // The head image and all texts are fixed values; only the name varies, by position. The
        // data item is used only as the extra passed to the comment screen.
        holder.setImageUri(R.id.iv_head, "");
        holder.setText(R.id.tv_name, "tester" + position);
        holder.setText(R.id.tv_date, "11:22");
        holder.setText(R.id.tv_content, "今天的你最美，窗外钟声响起，听不见你的声音。。。");
        holder.setText(R.id.tv_zan_count, "99");
        holder.setText(R.id.tv_cai_count, "0");
        holder.setText(R.id.tv_comment_count, "10");
        // The views are captured as final locals so the callbacks below act on this row's views.
        // Holders are recycled, so every listener is replaced on each bind.
        final View video_layout = holder.getView(R.id.video_layout);
        final View layout_play = holder.getView(R.id.layout_play);
        final ImageView iv_play = holder.getView(R.id.iv_play_video);
        UniversalMediaController mediaController = holder.getView(R.id.media_controller);
        final UniversalVideoView mVideoView = holder.getView(R.id.videoView);
        // Each bind re-attaches the row's controller and sets the path again, so a recycled holder
        // reloads the video.
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoPath(VIDEO_URL);
        if (hiddenBottom) {
            mVideoView.start();
        }
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                                            @Override
                                            public void onScaleChange(boolean isFullscreen) {
                                                LogUtil.i("==============onScaleChange===" + isFullscreen + video_layout.getTop());
                                                if (isFullscreen) {
                                                    universalVideoView = mVideoView;
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) video_layout.getLayoutParams();
                                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                    layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight();
                                                    layoutParams.setMargins(0, 0, 0, 0);
                                                    video_layout.setLayoutParams(layoutParams);
                                                    int offset = -video_layout.getTop() + getStatusBarHeight();
                                                    if (position > 0) {
                                                        offset = offset - 20;
                                                    }
                                                    manager.scrollToPositionWithOffset(position, offset);
                                                } else {
                                                    // Exiting fullscreen restores the default video
                                                    // height and equal dp10 margins on the left and
                                                    // right.
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) video_layout.getLayoutParams();
                                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.video_default_height);
                                                    int margin = activity.getResources().getDimensionPixelSize(R.dimen.dp10);
                                                    layoutParams.setMargins(margin, 0, margin, 0);
                                                    video_layout.setLayoutParams(layoutParams);
                                                }
                                            }

                                            @Override
                                            public void onPause(MediaPlayer mediaPlayer) {
                                                LogUtil.i("==============pause");
                                                layout_play.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onStart(MediaPlayer mediaPlayer) {
                                                LogUtil.i("==============onStart");
                                                layout_play.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onBufferingStart(MediaPlayer mediaPlayer) {
                                                LogUtil.i("==============onBufferingStart");
                                            }

                                            @Override
                                            public void onBufferingEnd(MediaPlayer mediaPlayer) {
                                                LogUtil.i("==============onBufferingEnd");
                                            }
                                        }

        );
        // Tapping the overlay icon starts this row's video and hides the overlay at once, without
        // waiting for onStart.
        holder.getView(R.id.iv_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("-----------------click" + position);
                mVideoView.start();
                layout_play.setVisibility(View.GONE);
            }
        });

        holder.getView(R.id.layout_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.getView(R.id.layout_cai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the comment screen with this item as the data extra. The video container is
        // animated as a shared element named shareVideo, so the target screen must give a view the
        // same transition name for it to match.
        holder.getView(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, video_layout, "shareVideo");
                activity.startActivity(new Intent(activity, ActivityLifeComment.class)
                        .putExtra("data", data), compat.toBundle());
            }
        });
    }

    /**
     * Pauses the view if it can pause, then starts it. It then registers a prepared listener that
     * makes the controller visible.
     */
    private void startPlay(String path, UniversalVideoView mVideoView, final UniversalMediaController mMediaController) {
        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaController.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 赞，踩，评论
     */
    public boolean isZan = false;

    /**
     * Sends one praise POST with the owner id, infoType = 7 + mediaType (mediaType 1 sends "8")
     * and the item id, each as a string. While isZan is true, further calls return at once. The
     * flag is cleared in onFinished, which xUtils calls after success, error or cancel.
     */
    public void zan_cai_comment(Context context, EmployeLifeContent data, final int position) {
        if (isZan) return;
        isZan = true;
        RequestParams params = Utils.getParams(Http.HOST + Http.Praise);
        params.addBodyParameter("infoOwnerUserId", data.getUserId() + "");
        params.addBodyParameter("infoType", (7 + data.getMediaType()) + "");
        params.addBodyParameter("infoId", data.getId() + "");

        x.http().post(params, new DefaultCallBack(context) {
            @Override
            public void handData(String result) {
                showToast("点赞成功");
                // notifyItemChanged uses the position captured when the call was made. If the list
                // shifted in the meantime, it rebinds whichever row now sits there.
                notifyItemChanged(position);
            }

            @Override
            public void onFinished() {
                isZan = false;
            }
        });
    }
}

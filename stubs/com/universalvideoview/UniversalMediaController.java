// Replacement of the UniversalVideoView library: the controls over a UniversalVideoView, a play/pause button and a fullscreen button (id scale_button).
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;

/**
 * Unlike the library's controller, there is no seek bar, time display, loading or error view and
 * no auto-hide, so both buttons stay shown.
 */
public class UniversalMediaController extends FrameLayout {
    private final ImageView mPlayButton;
    private final TextView mScaleButton;
    private UniversalVideoView mPlayer;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(R.drawable.uvv_player_player_btn);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mScaleButton = new TextView(context);
        mScaleButton.setId(R.id.scale_button);
        mScaleButton.setText("全屏");
        mScaleButton.setTextColor(0xffffffff);
        addView(mScaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                }
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        update();
    }

    void update() {
        mPlayButton.setImageResource(mPlayer.isPlaying() ? R.drawable.uvv_stop_btn : R.drawable.uvv_player_player_btn);
        mScaleButton.setText(mPlayer.isFullscreen() ? "退出全屏" : "全屏");
    }
}

/*
 * A compound view that shows a play button and a seek bar for one audio URL and drives playback
 * through the binder of a bound Mp3Service. The view binds on construction and compares the
 * binder's tag with its own tag to decide whether it owns the current track. A click runs play(),
 * which either toggles pause and resume for the owned track or hands the binder a new URL and
 * claims the tag. A handler loop polls the binder while a binder exists, and detaching stops owned
 * playback and unbinds.
 */
package com.example.aerospace.widgets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.server.Mp3Service;

import org.xutils.common.util.LogUtil;

public class AudioPlayerUI extends LinearLayout implements View.OnClickListener{

	private ImageView iv_start;
	private SeekBar sb_music;

	private Mp3Service.MyBinder iMusic;
	/**
	 * Last position the user dragged to; only user-driven changes are stored, and the value is
	 * sent to the binder when the drag ends.
	 */
	public int musicProgress;
	/**
	 * Set by the connection callbacks and checked before unbinding on detach.
	 */
	private boolean isConnected;
    private Handler seekHandler=new Handler();

	// Refreshes the seek bar and play icon once a second while this view owns the player
	private Runnable seekrunnable=new Runnable() {
		@Override
		public void run() {
			// With no binder the runnable does not repost itself, so the loop ends until play() or
			// setMusicurl() posts it again.
			if (iMusic!=null){
				if (TextUtils.equals(iMusic.tag ,(String) getTag())){
					sb_music.setMax(iMusic.getDuration());
					sb_music.setProgress(iMusic.getCurrentPosition());
					if (iMusic.state()){
						iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_start));
					}else{
						iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
					}
					sb_music.setEnabled(true);
					sb_music.setOnSeekBarChangeListener(seekBarListener);
				}else{
					sb_music.setEnabled(false);
					iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
				}
				seekHandler.postDelayed(this,1000);
			}
		}
	};



	private SeekBar.OnSeekBarChangeListener seekBarListener =new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
			if (b) {
				musicProgress=i;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (iMusic!=null) {
				// Seek bar max was set from getDuration(), so this value is in the same units as
				// the binder's positions.
				iMusic.seekto(musicProgress);
			}
		}
	};

	private MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer md) {
			// Pending polls are cleared first so the refresh loop cannot overwrite the reset
			// progress of 0.
			seekHandler.removeCallbacksAndMessages(null);
			sb_music.setOnSeekBarChangeListener(null);
			iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
			sb_music.setProgress(0);
			md.stop();
		}
	};

	public AudioPlayerUI(Context context) {
		super(context);
		initUi();
	}

	public AudioPlayerUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}

	public AudioPlayerUI(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUi();
	}

	private void initUi() {
		// Inflated with attachToRoot false and then added explicitly, so the layout becomes a
		// single child of this LinearLayout.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_audio_player,this,false);
		iv_start = view.findViewById(R.id.iv_start);
		sb_music = view.findViewById(R.id.sb_music);
		iv_start.setOnClickListener(this);
		sb_music.setOnSeekBarChangeListener(seekBarListener);
		addView(view);

		Intent service=new Intent(getContext(), Mp3Service.class);
		// Binding is asynchronous; iMusic stays null until onServiceConnected, so play() returns
		// early before then.
		getContext().bindService(service, connection, Context.BIND_AUTO_CREATE);
	}
	public void setMusicurl(String musicurl) {
		this.musicurl = musicurl;
		setVisibility(View.VISIBLE);
		// The URL doubles as the ownership tag compared against the binder's tag.
		setTag(musicurl);
	}

    public void setMusicurl(String musicurl,String tag) {
        this.musicurl = musicurl;
        setVisibility(View.VISIBLE);
        setTag(tag);
		// Seeking stays disabled until the refresh loop confirms ownership; a matching tag
		// restarts that loop after 100 ms.
		sb_music.setEnabled(false);
		if (iMusic!=null){
			if (TextUtils.equals(iMusic.tag,tag)){
				seekHandler.removeCallbacksAndMessages(null);
				seekHandler.postDelayed(seekrunnable,100);
			}
		}
    }
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		seekHandler.removeCallbacksAndMessages(null);
		try {
			if (TextUtils.equals(iMusic.tag, (String) getTag())) {
				// Clearing the tag before stopping releases ownership, so every view's poll treats
				// the player as unowned.
				iMusic.tag="";
				iMusic.stop();
			}
			if (isConnected)getContext().unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(){
		LogUtil.i((iMusic==null?null:iMusic.isPlay)+"文件地址+++++"+musicurl+"======"+(iMusic==null)+"=="+(iMusic==null?null:iMusic.prepare));
		if (TextUtils.isEmpty(musicurl)||iMusic==null)return;
		String tag=(String) getTag();
		// An empty tag never counts as ownership, so an untagged view always starts fresh
		// playback.
		if (!TextUtils.isEmpty(tag)&&TextUtils.equals(iMusic.tag,tag)){
			if (iMusic.state()){
				iMusic.pause();
				iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
			}else{
				iMusic.resume();
				seekHandler.removeCallbacksAndMessages(null);
				seekHandler.postDelayed(seekrunnable,100);
			}
		}else{
			if (musicurl.length()<=0){
				showToast("音频文件出错!");
				return;
			}
			// The tag is claimed before playback starts, so other views' polls switch to their
			// disabled state.
			iMusic.tag=(String) getTag();
			iMusic.play(musicurl);
			// The completion listener is attached only after play(), on the player that getmp()
			// then returns.
			iMusic.getmp().setOnCompletionListener(completionListener);
			seekHandler.postDelayed(seekrunnable,100);
		}
		sb_music.setEnabled(true);
		sb_music.setOnSeekBarChangeListener(seekBarListener);
	}

	private void showToast(String msg){
		Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unbinds and drops the binder, so later play() calls return early and the refresh loop stops
	 * reposting.
	 */
	public void stop(){
		try {
			if (iMusic != null) {
				iMusic.stop();
				seekHandler.removeCallbacksAndMessages(null);
				try {
					getContext().unbindService(connection);
				}catch (Exception e){
					e.printStackTrace();
				}
				iMusic = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stops the binder's playback but keeps the binding and the refresh loop, unlike stop().
	 */
	public void pause(){
		if (iMusic != null) {
			iMusic.stop();
		}
	}

	private ServiceConnection connection =new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			isConnected=false;
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			isConnected=true;
			iMusic=(Mp3Service.MyBinder)iBinder;
			// On reconnect to a player already tagged for this view, the completion listener is
			// attached again.
			if (TextUtils.equals(iMusic.tag,(String) getTag())) {
				iMusic.getmp().setOnCompletionListener(completionListener);
			}
		}
	};
	/**
	 * Starts empty so play() does nothing until a URL is set.
	 */
	private String musicurl = "";
	@Override
	public void onClick(View view) {
		play();
	}
}

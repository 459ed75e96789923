/*
 * Describes a music player built around an Android MediaPlayer. It covers URL playback, pause,
 * resume, stop and seeking in milliseconds, plus position and duration queries. It also holds a
 * track list with a current index. Two play variants can throw IOException.
 */
package com.example.aerospace.inner;

import android.media.MediaPlayer;

import com.example.aerospace.bean.MusicModel;

import java.io.IOException;
import java.util.List;

public interface IMusic {
	public void play(String playUrl);
	public boolean play(String time,String playUrl)throws IOException;
	public boolean playy(String playUrl)throws IOException;
	public void pause();
	public void resume();
	public void stop();
	public int getDuration();
	public int getCurrentPosition();
	public int getCurrentIndex();
	public void setCurrentIndex(int currentIndex);
	public void seekto(int msec);
	public String getMusicName();
	public String getMusictime();
	public String gettime();
	public boolean state();
	public MediaPlayer getmp();
	public void setMusicList(List<MusicModel> musics);
	public List<MusicModel> getMusicList();
	
}

/*
 * Plays one audio source at a time through a single MediaPlayer held in a static field, which the
 * service creates in onCreate and releases in onDestroy. Clients bind and receive a MyBinder,
 * whose IMusic methods reset, load and start the player, pause or resume it, seek, and report
 * progress as milliseconds or as mm:ss text. The binder tracks whether the current source has
 * finished preparing, and the duration, position and seek methods touch the player only after
 * that. A music list and a current index live on the service; the binder only stores and returns
 * them, and nothing here reads them.
 */
package com.example.aerospace.server;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.aerospace.bean.MusicModel;
import com.example.aerospace.inner.IMusic;

import java.io.IOException;
import java.util.List;

public class Mp3Service extends Service {
    /**
     * Static, so every service instance and binder shares one player; stop() and onDestroy null
     * it, and play, playy and getmp create a fresh one on demand.
     */
    private static MediaPlayer mp;
    private List<MusicModel> musicModelsList;
    /**
     * Index into musicModelsList set by callers; nothing here checks it against the list size.
     */
    private int position;

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after release keeps later binder calls from touching a released player, since
        // they all test for null first.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
    }

    //用来与activity交互

    public class MyBinder extends Binder implements IMusic {
        public String tag;
        public boolean prepare = false;//音频文件是否加载成功
        /**
         * Set true by play(String) once a non-empty url has been handed to the player, even when
         * loading threw; an empty url and stop() clear it.
         */
        public boolean isPlay = false;
        public String musicName = "";

        /**
         * 暂停音频
         */
        @Override
        public void pause() {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
            }
        }


        @Override
        public void play(String url) {
            if (TextUtils.isEmpty(url)) {
                isPlay = false;
                return;
            }
            if (mp == null) {
                mp = new MediaPlayer();
            }
            // reset() returns the player to the idle state that setDataSource requires and drops
            // any previous source, so the same player can be reused for a new track.
            mp.reset();
            // Cleared before loading so duration, position and seek calls are ignored or return 0
            // until the new source's listener fires.
            prepare = false;
            //监听是否加载好了
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepare = true;
                    // The listener starts playback itself, so callers never need a separate start
                    // call after play.
                    mediaPlayer.start();
                }
            });
            try {
                mp.setDataSource(url);
                if (url.startsWith("http://") || url.startsWith("https://")) {//如果是网络链接
                    mp.prepareAsync();//异步
                } else {//本地音频
                    mp.prepare();
                }

            } catch (IOException e) {
                // Load errors are only printed; the method carries on and still marks isPlay.
                e.printStackTrace();

            }
            isPlay = true;
        }

        @Override
        public boolean play(String url, String musicName) throws IOException {
            this.musicName = musicName;
            // The name is stored before loading, so getMusicName returns it even if playy then
            // throws.
            return playy(url);
        }

        @Override
        public boolean playy(String url) throws IOException {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (mp == null) {
                mp = new MediaPlayer();
            }
            mp.reset();
            prepare = false;
            //监听是否加载好了
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepare = true;
                    mediaPlayer.start();
                }
            });
            mp.setDataSource(url);

            if (url.startsWith("http://") || url.startsWith("https://")) {//如果是网络链接
                mp.prepareAsync();//异步
            } else {//本地音频
                mp.prepare();
            }
            return true;
        }

        @Override
        public void stop() {
            // The player is released rather than just stopped, so the next play or playy builds
            // and loads a new one.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.release();
                mp = null;
                prepare = false;
                isPlay = false;
            }
        }

        @Override
        public void resume() {

            if (mp != null) {
                // Calls start only when the player is not already playing; a null player is left
                // alone.
                if (mp.isPlaying()) {

                } else {
                    mp.start();
                }
            }
        }

        //判断是否正在播放
        @Override
        public boolean state() {
            if (mp != null && mp.isPlaying()) {
                return true;

            } else {
                return false;
            }

        }

        @Override
        public MediaPlayer getmp() {
            if (mp == null) {

                mp = new MediaPlayer();
            }

            return mp;

        }


        //获取音频长度
        @Override
        public int getDuration() {
            int d = 0;
            // Until prepared, the length is reported as 0 rather than queried from the player.
            if (mp == null || !prepare) {
            } else {
                d = mp.getDuration();
            }

            return d;

        }

        //获取当前播放进度
        @Override
        public int getCurrentPosition() {
            return mp != null && prepare ? mp.getCurrentPosition() : 0;

        }

        //设置当前播放进度
        @Override
        public void seekto(int msec) {
            if (mp != null && prepare) {
                mp.seekTo(msec);
            }

        }

        @Override
        public String gettime() {
            // Example: 125000 ms gives s=125, m=2, then s=5, padded to "02:05"; minutes are not
            // capped, so 6000000 ms becomes "100:00".
            int s = getCurrentPosition() / 1000;
            int m = s / 60;
            s = s % 60;
            String mm = m + "";

            String ss = s + "";
            if (m < 10) {
                mm = "0" + m + "";

            }
            if (s < 10) {

                ss = "0" + s + "";
            }
            String time = mm + ":" + ss;

            return time;

        }
        @Override
        public String getMusictime() {
            // Same formatting as gettime applied to the length, so an unprepared source reads
            // "00:00".
            int s = getDuration() / 1000;
            int m = s / 60;
            s = s % 60;
            String mm = m + "";

            String ss = s + "";
            if (m < 10) {
                mm = "0" + m + "";

            }
            if (s < 10) {

                ss = "0" + s + "";
            }
            String time = mm + ":" + ss;

            return time;

        }
        @Override
        public String getMusicName() {
            return musicName;
        }

        @Override
        public List<MusicModel> getMusicList() {
            // Returns the same list object passed to setMusicList, or null if none was set.
            return musicModelsList;
        }

        @Override
        public void setMusicList(List<MusicModel> list) {
            musicModelsList = list;
        }

        @Override
        public void setCurrentIndex(int i) {
            position = i;
        }

        @Override
        public int getCurrentIndex() {
            return position;
        }

    }
}

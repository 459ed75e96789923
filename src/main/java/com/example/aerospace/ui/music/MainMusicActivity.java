/*
 * Lists relaxing music by type and plays it through a bound Mp3Service. onCreate binds the
 * service, and iMusic stays null until the connection arrives, so every control returns early
 * before then. Tapping a row hands the service its own copy of the current list and plays that
 * index. Play, next and favourite then work on the service's list and current index, not on the
 * refreshable `lists`. onDestroy stops playback and then unbinds.
 */
package com.example.aerospace.ui.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MusicModel;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.server.Mp3Service;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 放松音乐：按类型列出音乐，点击后由 Mp3Service 播放，可暂停、下一首、收藏
 */
@ContentView(R.layout.activity_main_music)
public class MainMusicActivity extends ActivityBaseRefresh<MusicModel> implements MySimpleRvAdapter.OnRvItemClickListener<MusicModel> {
    @ViewInject(R.id.rg_music_type)
    RadioGroup rg_music_type;
    @ViewInject(R.id.tv_music_name)
    TextView tv_music_name;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.iv_favious)
    ImageView iv_favious;
    /**
     * Current music type sent as "typeNo" on every list load; it starts at 1 and is changed by the
     * radio group.
     */
    private int type = 1;
    /**
     * Null until onServiceConnected and again after a disconnect, so every caller checks it first.
     */
    public Mp3Service.MyBinder iMusic;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iMusic = (Mp3Service.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iMusic = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, Mp3Service.class), connection, BIND_AUTO_CREATE);
        rg_music_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The second and third buttons map to types 2 and 3; any other id maps to 1.
                // onRefresh then reloads the list with the new typeNo.
                type = checkedId == R.id.rb_music_type2 ? 2 : checkedId == R.id.rb_music_type3 ? 3 : 1;
                onRefresh();
            }
        });
    }

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.music_title);
        adapter = new MySimpleRvAdapter<MusicModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, MusicModel musicModel) {
                holder.setImageUri(R.id.iv_music_cover, musicModel.getMusicCover());
                holder.setText(R.id.tv_music_item_name, musicModel.getMusicName());
                holder.setText(R.id.tv_music_item_type, musicModel.getMusicTypeName());
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_music;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MusicModel> getParseClass() {
        return MusicModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams rp) {
        rp.addBodyParameter("typeNo", "" + type);
        return rp;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.GET_MUSICLIST_BY_TYPE;
    }

    @Override
    public void onItemClick(int position, MusicModel musicModel) {
        if (iMusic == null) {
            return;
        }
        // A new ArrayList is handed over, so a later refresh or type change of `lists` does not
        // alter the queue the service plays. The MusicModel objects themselves are shared.
        iMusic.setMusicList(new ArrayList<>(lists));
        playAt(position);
    }

    /**
     * Position indexes the service's list, not the adapter's. The current index is set before play
     * is attempted.
     */
    private void playAt(int position) {
        List<MusicModel> musics = iMusic.getMusicList();
        MusicModel music = musics.get(position);
        iMusic.setCurrentIndex(position);
        try {
            iMusic.play(music.getMusicUrl(), music.getMusicName());
        } catch (IOException e) {
            e.printStackTrace();
            showToast("播放失败");
            return;
        }
        tv_music_name.setText(music.getMusicName());
        iv_play.setSelected(true);
        // isFavious equal to 1 means favourited; any other value shows the icon unselected.
        iv_favious.setSelected(music.getIsFavious() == 1);
    }

    @Event(R.id.iv_play)
    private void play(View view) {
        if (iMusic == null || iMusic.getMusicList() == null) {
            return;
        }
        // state() returning true is treated as playing, so the tap pauses; otherwise it resumes.
        // The icon's selected state mirrors this.
        if (iMusic.state()) {
            iMusic.pause();
            iv_play.setSelected(false);
        } else {
            iMusic.resume();
            iv_play.setSelected(true);
        }
    }

    @Event(R.id.iv_next)
    private void next(View view) {
        if (iMusic == null || iMusic.getMusicList() == null || iMusic.getMusicList().isEmpty()) {
            return;
        }
        // Wraps around to the start; with 5 songs and current index 4, (4 + 1) % 5 plays index 0.
        playAt((iMusic.getCurrentIndex() + 1) % iMusic.getMusicList().size());
    }

    @Event(R.id.iv_favious)
    private void favious(View view) {
        if (iMusic == null || iMusic.getMusicList() == null) {
            return;
        }
        // Uses the item at the service's current index, which is the last one playAt set.
        final MusicModel music = iMusic.getMusicList().get(iMusic.getCurrentIndex());
        // Adds when the item is not favourited (isFavious != 1) and removes otherwise, each
        // through its own endpoint.
        final boolean add = music.getIsFavious() != 1;
        RequestParams rp = Utils.getParams(Http.HOST + (add ? Http.ADD_MUSIC_FAVIOUS : Http.CANCEL_MUSIC_FAVIOUS));
        rp.addBodyParameter("musicId", "" + music.getId());
        x.http().post(rp, new DefaultMyDataCacheCallback() {
            @Override
            public void MyOnSuccess(String result) {
                // The flag changes only after the server accepts. The object is shared with the
                // adapter's list, so a later toggle reads the new value.
                music.setIsFavious(add ? 1 : 0);
                iv_favious.setSelected(add);
                showToast(add ? "已收藏" : "已取消收藏");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (iMusic != null) {
            // Stops playback before unbinding, so the music does not outlive this screen.
            iMusic.stop();
        }
        unbindService(connection);
        super.onDestroy();
    }
}

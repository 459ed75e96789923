/*
 * List screen of music or video items of one type, loaded from the music list endpoint through the
 * refresh base class. That class uses getUrl, getParams and getParseClass and the adapter built in
 * changeSomething. Tapping a row hands the item's URL to an external video player and then posts a
 * view record for it. The title and type come from intent extras.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.net.Uri;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MusicModel;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WspActivity extends ActivityBaseRefresh<MusicModel> implements MySimpleRvAdapter.OnRvItemClickListener<MusicModel> {
    /**
     * Last type sent with the request; filled in by getParams.
     */
    private int type;

    @Override
    protected void changeSomething() {
        setToolbar_title(getIntent().getStringExtra("nameTitle"));
        adapter = new MySimpleRvAdapter<MusicModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, MusicModel musicModel) {
                holder.setImageUri(R.id.he_img, musicModel.getMusicCover());
                holder.setText(R.id.he_content, musicModel.getMusicName());
                holder.setText(R.id.tv_type, musicModel.getMusicTypeName());
                // videoTime is read as milliseconds, and formatting in UTC keeps the device
                // time-zone offset out, so 95000 shows as 01:35.
                SimpleDateFormat playTimeFormat = new SimpleDateFormat("mm:ss");
                playTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                holder.setText(R.id.tv_play_time, playTimeFormat.format(new Date(musicModel.getVideoTime())));
                holder.setText(R.id.tv_num, musicModel.getViewCount() + "人已观看");
                // The score tag is shown only when addScoreFlag is 1; otherwise its view is gone.
                holder.setViewVisibleGone(R.id.iv_tag_add_score, musicModel.addScoreFlag == 1);
                // A failing date leaves the date text as it was, while the rest of the row is
                // already filled.
                try {
                    holder.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(musicModel.getCreate_date())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int layoutId(int position) {
                return R.layout.health_list_item;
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
        // Type 7 is used when the intent carries no type extra, and the value is sent as the
        // typeNo query parameter.
        type = getIntent().getIntExtra("type", 7);
        rp.addQueryStringParameter("typeNo", "" + type);
        return rp;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/TblMusic/getMusicList";
    }

    @Override
    public void onItemClick(int position, MusicModel musicModel) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(musicModel.getMusicUrl());
            intent.setDataAndType(url, "video/*");
            startActivity(intent);
            getCount(musicModel.getId());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放失败");
        }
    }

    /**
     * 记录点击次数
     */
    public void getCount(int id) {
        // Fire-and-forget: every callback is empty, so the count's result or failure has no effect
        // on the screen.
        RequestParams rp = Utils.getParams(Http.HOST + "/TblMusic/addVideoViewInfo");
        rp.addBodyParameter("musicId", "" + id);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

/*
 * Shows the details of one vote catalog and lets the user go on to vote. The catalog is either
 * parcelled under "model" in the launching intent or, when that is absent, fetched from
 * getEapEnterById using the integer "id" extra; init then fills the views from it. While the
 * activity lives it is registered on the default EventBus, and the "up" and "votesuccess" events
 * raise the browse and vote counters shown on screen.
 */
package com.example.aerospace.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.vote_details_layout)
public class ActivityVoteDescription extends ActivityBase {

    @ViewInject(R.id.exam_img)
    private ImageView exam_img;
    @ViewInject(R.id.countitem)
    private TextView countitem;
    @ViewInject(R.id.countr)
    private TextView countr;
    @ViewInject(R.id.countbrowse)
    private TextView countbrowse;
    @ViewInject(R.id.exam_starttime)
    private TextView exam_starttime;
    @ViewInject(R.id.exam_endtime)
    private TextView exam_endtime;
    @ViewInject(R.id.exam_rule)
    private TextView vote_rule;
    @ViewInject(R.id.exam_desc)
    private TextView exam_desc;
    @ViewInject(R.id.vote)
    private TextView vote;
    /**
     * Set in onCreate or by the network callback. Both init and the event handlers read it.
     */
    VoteCatalog catalog;
    /**
     * Used only when no parcelled catalog was passed. A value of -1 means the "id" extra was
     * missing, and then nothing is loaded.
     */
    private int voteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the subscriber methods
        // get events only while this activity exists.
        EventBus.getDefault().register(this);
        catalog = getIntent().getExtras().getParcelable("model");
        if (catalog == null) {
            voteId = getIntent().getIntExtra("id", -1);
            if (voteId >= 0) {
                postHttp();
            }
        } else {
            init();
        }
    }

    @Subscriber(tag = "up")
    public void updetail(String tag) {
        // Only the local copy and its label change here; nothing is sent to the server.
        catalog.countBrowse = catalog.countBrowse + 1;
        countbrowse.setText("访问次数\n" + catalog.countBrowse);
    }

    @Subscriber(tag = "votesuccess")
    public void vote(String tag) {
        // Adds one to the local vote count. Apart from this handler, the label is set only when
        // init runs.
        catalog.countR = catalog.countR + 1;
        countr.setText("累计投票\n" + catalog.countR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setToolbar_title(catalog.exam_name);
        ImageLoader.getInstance().displayImage(catalog.exam_img, exam_img, Utils.getPicOption());
        countitem.setText("作品数量\n" + catalog.countItem);
        countr.setText("累计投票\n" + catalog.countR);
        countbrowse.setText("访问次数\n" + catalog.countBrowse);
        // A single formatter serves both dates, and the longs are read as epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        exam_starttime.setText(simpleDateFormat.format(new Date(catalog.exam_starttime)));
        exam_endtime.setText(simpleDateFormat.format(new Date(catalog.exam_endtime)));
        vote_rule.setText(catalog.exam_rule);
        exam_desc.setText(catalog.exam_desc);
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the catalog in its current state, including any counters raised by
                // events, to ActivityVoteAnswer under "data".
                bundle.putParcelable("data", catalog);
                startActivity(new Intent(ActivityVoteDescription.this, ActivityVoteAnswer.class).putExtras(bundle));
            }
        });
    }

    private void postHttp() {
        RequestParams params = Utils.getParams(Http.HOST + "/eapexam/getEapEnterById");
        params.addBodyParameter("infoId", voteId + "");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String json) {
                try {
                    // The endpoint answers with an array, and only its first element is used. A
                    // null or empty result leaves the screen unfilled, and parse errors are
                    // printed and otherwise ignored.
                    ArrayList<VoteCatalog> array = GsonTools.fromJsonArray(json, VoteCatalog.class);
                    if (array != null && array.size() > 0) {
                        catalog = array.get(0);
                        init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

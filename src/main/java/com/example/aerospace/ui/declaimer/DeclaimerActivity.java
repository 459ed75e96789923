/*
 * Shows a refreshable list of entries for one type id passed in by the caller, and offers a
 * publish menu. changeSomething reads the stored user, registers on the event bus, reads "typeId"
 * from the intent and builds the row adapter. getUrl and getParams supply the list request, and
 * its rows are parsed as DeclaimerBean. A "Declaimer_refresh" event reloads the list, and
 * onDestroy undoes the registration made in changeSomething. Tapping a row, or the second menu
 * item, opens a web screen whose address is built from ids.
 */
package com.example.aerospace.ui.declaimer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DeclaimerBean;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/*
* 朗读节
* */
@ContentView(R.layout.base_recycler_activity)
public class DeclaimerActivity extends ActivityBaseRefresh<DeclaimerBean> implements MySimpleRvAdapter.OnRvItemClickListener<DeclaimerBean> {
    /**
     * Type id from the "typeId" extra, or -1 when the extra is absent; it is sent with every list
     * request and forwarded to the publish screen.
     */
    private int id;
    /**
     * Stored user, read once in changeSomething; its id goes into both web page addresses, so it
     * must be set before any click.
     */
    private UserBean userBean;

    @Override
    protected void changeSomething() {
        userBean = SpUtils.getUserInfo();
        // Registering lets have_new_item receive tagged events; it must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        base_rv.addItemDecoration(new SpaceItemDecoration(15));
        include_three.setVisibility(View.VISIBLE);
        include_three.setImageResource(R.mipmap.icon_circle_menu);
        id = getIntent().getIntExtra("typeId", -1);
        setToolbar_title("朗读节");

        adapter = new MySimpleRvAdapter<DeclaimerBean>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, DeclaimerBean bean) {
                if (bean.getExerciseImage() != null) {
                    // The image field may hold several addresses joined by semicolons, and only
                    // the first is shown, e.g. "a.jpg;b.jpg" shows "a.jpg".
                    holder.setImageUri(R.id.iv_notice_pic, bean.getExerciseImage().split(";")[0], Utils.getPicOption(R.mipmap.default_declaimer));
                } else {
                    // A null image is passed straight through, because calling split on it would
                    // throw.
                    holder.setImageUri(R.id.iv_notice_pic, bean.getExerciseImage(), Utils.getPicOption(R.mipmap.default_declaimer));
                }
                holder.setText(R.id.tv_title, bean.getExerciseTitle());
                // The subtitle joins the formatted creation time, the read count and the like
                // count, e.g. "<time> · 12阅读  3喜欢".
                holder.setText(R.id.tv_date, Utils.getShowTime(bean.getCreateTime()) + " · " + bean.getReadCount() + "阅读  " + bean.getLikeCount() + "喜欢");
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_declaimer_list;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    /**
     * Matched by tag only: the payload string is ignored, and any event with this tag reloads the
     * list.
     */
    @Subscriber(tag = "Declaimer_refresh")
    public void have_new_item(String request) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected Class<DeclaimerBean> getParseClass() {
        return DeclaimerBean.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // A fixed exerciseType is sent with the type id; the id is sent as text, so a missing
        // extra sends "-1".
        params.addBodyParameter("exerciseType", "2018");
        params.addBodyParameter("typeId", id + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/exercise/getExerciseListByTypeId";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the title again each time the screen returns to the front, not only when it is
        // created.
        setToolbar_title("朗读节");
    }

    /**
     * xUtils binds this handler to the include_three view; only that id opens the menu.
     */
    @Event(value = {R.id.include_three})
    private void publishClick(View v) {
        if (v.getId() == R.id.include_three) {
           showPublish();
        }
    }

    private void showPublish() {
        // Icons and the string array are matched by position, so the array order decides what
        // items 0 and 1 show next to their icons.
        FragmentDiaPrompt.create(new int[]{R.mipmap.me_speak,R.mipmap.me_publish},
                getResources().getStringArray(R.array.declaimer_show_menu))
                .setStatusBarTransParent(false)
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // The listener's own parameter named id hides the field, so the
                                // field is reached through DeclaimerActivity.this.
                                LogUtil.i("id===" + DeclaimerActivity.this.id);
                                startActivity(new Intent(DeclaimerActivity.this, DeclaimerPublishActivity.class).putExtra("id", DeclaimerActivity.this.id));
                                break;
                            case 1:
                                // The web page address carries the user id and systemflag=1.
                                String url = "http://file.media-host.example/Media/h5/convoy/my_release.html?" + "userId=" + userBean.getUserId() + "&systemflag=1";
                                startActivity(new Intent(DeclaimerActivity.this, ActivityHealthWeb.class)
                                        .putExtra("url", url)
                                        .putExtra("title", "我发布的"));
                                break;
                        }

                    }
                })
                .show(getSupportFragmentManager(), "publish..theme");
    }

    @Override
    public void onItemClick(int position, DeclaimerBean bean) {
        // The detail address carries the row's exerciseId and the user id; the row's title becomes
        // the web screen's title.
        String url = "http://file.media-host.example/Media/h5/convoy/details.html?" + "&systemflag=1&exerciseId=" + bean.getExerciseId() + "&userId=" + userBean.getUserId();
        LogUtil.i("url===" + url);
        startActivity(new Intent(this, ActivityHealthWeb.class).putExtra("title", bean.getExerciseTitle()).putExtra("url", url));

    }
}

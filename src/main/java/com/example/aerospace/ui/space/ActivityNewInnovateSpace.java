/*
 * Builds a maker-space home screen that combines two sections, the space (id 9) and the fund (id
 * 32), each with a short notice list, plus a shared auto-scrolling banner and a member button. On
 * start it registers on the EventBus and fires four independent asynchronous requests. Each
 * response callback fills its own field and view, so they can finish in any order. The member
 * button's label and click action are chosen from the user's role and refreshed after leaving.
 * Join reasons arrive as "apply" events and are posted to the server for id 9.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterMakerNotify;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SpaceBannerBean;
import com.example.aerospace.bean.SpaceInnovateMemberState;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.fragment.FragmentDiaApplyInfo;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.ScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_new_innovate_space)
public class ActivityNewInnovateSpace extends ActivityBase {

    @ViewInject(R.id.autoVP)
    AutoScrollViewPager autoVP;

    @ViewInject(R.id.circle_indicator)
    CirclePageIndicator circle_indicator;

    /**
     * Backing data for the space notice list; item clicks index into it, so it must stay the same
     * list the adapter was built from.
     */
    private ArrayList<StarNotice> lists_notice = new ArrayList<>();
    /**
     * Same role as lists_notice, but for the fund notice list.
     */
    private ArrayList<StarNotice> lists_notice_fund = new ArrayList<>();
    @ViewInject(R.id.lv)
    ScrollListView lv;

    @ViewInject(R.id.lv_fund)
    ScrollListView lv_fund;
    @ViewInject(R.id.layout_member)
    LinearLayout layout_member;

    @ViewInject(R.id.tv_apply)
    TextView tv_apply;

    /**
     * Stays null until a banner response parses to a non-empty list, and getBanner relies on that.
     */
    private ArrayList<SpaceBannerBean> lists_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setToolbar_title("创客空间");
        // Registering before any request lets apply() receive "apply" events while the screen is
        // alive; onDestroy undoes it.
        EventBus.getDefault().register(this);
        getBannerPost();
        getNoticeFund(32);
        // Space and fund notices use the same endpoint; only the ckType argument (9 or 32)
        // differs.
        getNotice(9);
        getIsMember();
        // Click listeners read the lists when a row is tapped, not now, so it does not matter that
        // the requests above have not returned yet.
        initView();
    }

    /**
     * Sets the member button from user_role_ck: 0 opens the join dialog, 1 and 2 open member
     * management as manager for id 9, and 9 offers leaving. Any other value leaves the label and
     * listener as they were.
     */
    private void getIsMember() {
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.getCkUserRoleByUserId);
        x.http().post(requestParams, new DefaultCallBack(ActivityNewInnovateSpace.this) {
            @Override
            public void handData(String result) {
                try {
                    SpaceInnovateMemberState spaceInnovateMemberState = new Gson().fromJson(result, SpaceInnovateMemberState.class);
                    // A null or unparsable result makes this dereference or fromJson throw; the
                    // catch below swallows it and the button keeps its previous state.
                    switch (spaceInnovateMemberState.user_role_ck) {
                        case 0:
                            tv_apply.setText("申请加入");
                            // A view holds one click listener, so each call replaces the one from
                            // the last role check, including any bound earlier to layout_member.
                            layout_member.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new FragmentDiaApplyInfo().show(getSupportFragmentManager(), "apply info");
                                }
                            });
                            break;
                        case 1:
                        case 2:
                            tv_apply.setText("会员管理");
                            layout_member.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityNewInnovateSpace.this, ActivitySpaceInnovateManage.class)
                                            .putExtra("isManager", true).putExtra("ckId", "9").putExtra("dataType", "9"));

                                }
                            });

                            break;
                        case 9:
                            tv_apply.setText("退出");
                            layout_member.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 退会
                                    quitStarClub();

                                }
                            });


                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //退会
    private void quitStarClub() {
        // Removes the user's membership of id 9 and then re-reads the role so the member button
        // switches to its new state.
        RequestParams params = Utils.getParams(Http.HOST + "/ck/deleteApprovedUser");
        params.addBodyParameter("ckId", "9");// 9创客空间  32创客基金
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("退会成功==" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server reports failure through a non-zero code; getInt throws
                    // JSONException if the key is missing, and that is caught below.
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        showToast("退会成功");
                        // Re-querying the role is what changes the button label and click action
                        // after leaving succeeds.
                        getIsMember();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Receives the join reason posted under the "apply" tag and always applies to id 9.
     */
    @Subscriber(tag = "apply")
    public void apply(String reason) {

        applyInnovate("9", reason);
    }

    /**
     * Posts a join request with approveStatus "1" and the given reason. A non-zero code shows the
     * server's msg, code 0 shows the waiting-for-approval toast, and a network error shows a
     * failure toast.
     */
    private void applyInnovate(String ckId, String reason) {
        RequestParams params = Utils.getParams(Http.HOST + "/ck/addUserCk");
        params.addBodyParameter("ckId", ckId);
        params.addBodyParameter("approveStatus", "1");
        params.addBodyParameter("applyDesc", reason);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // ckId and reason are effectively final parameters, which is why the anonymous
                // callback can read them.
                LogUtil.i("==" + s + "ckId=" + ckId + "reason=" + reason);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        showToast("申请已提交，请耐心等待会长审核");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("申请提交失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to lists_notice because the adapter was built on
                // that same list; the last argument is "0", whereas banner clicks pass null.
                startActivity(ActivityWebComment.createCk(ActivityNewInnovateSpace.this, lists_notice.get(position).exerciseTitle,
                        lists_notice.get(position).id, lists_notice.get(position).exerciseType, "0"));

            }
        });
        lv_fund.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(ActivityWebComment.createCk(ActivityNewInnovateSpace.this, lists_notice_fund.get(position).exerciseTitle,
                        lists_notice_fund.get(position).id, lists_notice_fund.get(position).exerciseType, "0"));

            }
        });
    }

    /**
     * Loads the first page of at most 3 notices for the given section type.
     */
    private void getNotice(int ckType) {
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.getCKSYExercise);
        requestParams.addBodyParameter("pageNum", "1");
        requestParams.addBodyParameter("pageSize", "3");
        requestParams.addBodyParameter("ckType", ckType + "");
        // A cache max age of 0 means the request does not rely on a cached copy of the response.
        requestParams.setCacheMaxAge(0);
        x.http().post(requestParams, new DefaultCallBack(ActivityNewInnovateSpace.this) {
            @Override
            public void handData(String result) {
                ArrayList<StarNotice> lists = null;
                try {

                    lists = GsonTools.fromJsonArray(result, StarNotice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a parse failure or an empty page, the earlier list and adapter stay in place
                // instead of being cleared.
                if (lists != null && lists.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(lists);
                    // Clearing the temporary list does not affect lists_notice, which already
                    // holds its own references to the items.
                    lists.clear();
                    // A new adapter is made on each load instead of notifying the old one.
                    lv.setAdapter(new AdapterMakerNotify(lists_notice));

                }

            }
        });
    }
    /**
     * Does the same as getNotice, but fills lists_notice_fund and lv_fund.
     */
    private void getNoticeFund(int ckType) {
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.getCKSYExercise);
        requestParams.addBodyParameter("pageNum", "1");
        requestParams.addBodyParameter("pageSize", "3");
        requestParams.addBodyParameter("ckType", ckType + "");
        requestParams.setCacheMaxAge(0);
        x.http().post(requestParams, new DefaultCallBack(ActivityNewInnovateSpace.this) {
            @Override
            public void handData(String result) {
                ArrayList<StarNotice> lists = null;
                try {

                    lists = GsonTools.fromJsonArray(result, StarNotice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (lists != null && lists.size() > 0) {
                    lists_notice_fund.clear();
                    lists_notice_fund.addAll(lists);
                    lists.clear();
                    lv_fund.setAdapter(new AdapterMakerNotify(lists_notice_fund));

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One xUtils click handler for both sections. Ids ending in _fund pass 32, and their
     * counterparts pass 9.
     */
    @Event({R.id.tv_more_fund, R.id.tv_more, R.id.layout_team_fund, R.id.layout_team,
            R.id.layout_space_fund, R.id.layout_space, R.id.layout_member_fund, R.id.layout_member,
            R.id.layout_list_fund, R.id.layout_list})
    private void SpackeClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more://创客空间 通知列表
                // The "more" links pass source "10000", while the layout_list entries below pass
                // "1000".
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateMoreNotice.class)
                        .putExtra("dataId", "9")
                        .putExtra("source", "10000"));
                break;
            case R.id.tv_more_fund://创客基金 通知列表
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateMoreNotice.class)
                        .putExtra("dataId", "32")
                        .putExtra("source", "10000"));
                break;
            case R.id.layout_team_fund://创客基金 团队
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateSpaceTeam.class)
                        .putExtra("data", "32"));


                break;
            case R.id.layout_team://创客空间 团队
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateSpaceTeam.class)
                        .putExtra("data", "9"));

                break;

            case R.id.layout_space_fund://创客基金 简介
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivitySpaceInnovateIntro.class).putExtra("ckType", "32"));

                break;
            case R.id.layout_space://创客空间 简介
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivitySpaceInnovateIntro.class).putExtra("ckType", "9"));

                break;
            case R.id.layout_member_fund://我的创客基金
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateFund.class));

                break;
            // This does nothing on purpose; the member button's real action is the listener set in
            // getIsMember.
            case R.id.layout_member://我的创客空间
                break;
            case R.id.layout_list_fund://通知列表
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateMoreNotice.class)
                        .putExtra("dataId", "32")
                        .putExtra("source", "1000"));

                break;
            case R.id.layout_list://通知列表
                startActivity(new Intent(ActivityNewInnovateSpace.this, ActivityInnovateMoreNotice.class)
                        .putExtra("dataId", "9")
                        .putExtra("source", "1000"));
                break;

            default:
                break;
        }
    }

    /**
     * 获取 空间首页 轮播图
     */
    private void getBannerPost() {
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.getCkBanner);
        x.http().post(requestParams, new DefaultCallBack(ActivityNewInnovateSpace.this) {
            @Override
            public void handData(String result) {
                try {
                    lists_banner = GsonTools.fromJsonArray(result, SpaceBannerBean.class);
                    if (lists_banner != null && lists_banner.size() > 0) {
                        // getBanner is only reached with a non-empty list, since it reads the size
                        // and builds pages from it.
                        getBanner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the banners to the looping pager, starts auto-scrolling every 4000 ms, and links the
     * circle indicator.
     */
    private void getBanner() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, lists_banner).setInfiniteLoop(true);
        adapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<SpaceBannerBean>() {
            @Override
            public void imageClick(int position, SpaceBannerBean item) {
                // The banner title comes from exercise_title on the banner bean, and the last
                // argument is null, unlike the notice rows.
                startActivity(ActivityWebComment.createCk(ActivityNewInnovateSpace.this, item.exercise_title, item.id,
                        item.exerciseType, null));
            }

            @Override
            public void imageClick() {

            }
        });
        autoVP.setAdapter(adapter);
        autoVP.setInterval(4000);
        autoVP.startAutoScroll();
        // Starts far from position zero so the user can swipe backwards in the infinite loop. With
        // 3 banners this is item 30000, an exact multiple of the banner count.
        autoVP.setCurrentItem(lists_banner.size() * 10000);
        // The indicator is given the real banner count before it is attached to the pager.
        circle_indicator.size = lists_banner.size();
        circle_indicator.setViewPager(autoVP);
        circle_indicator.setRadius(10);
        //设置描边宽度
        circle_indicator.setStrokeWidth(2);
        //设置描边颜色
        circle_indicator.setStrokeColor(Color.WHITE);
    }
}

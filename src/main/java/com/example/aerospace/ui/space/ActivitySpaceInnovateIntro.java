/*
 * Builds a space introduction page from the ckType id passed in the intent. onCreate wires a
 * member grid and then calls getCkIntroduce, whose first result item feeds initData. initData
 * fills the headings and counts, then starts the notice request and one of two member requests,
 * chosen by that same id. Responses arrive through xUtils callbacks and write the shared lists
 * (temp, lists_notice, lists_club, members) that the click handlers later read by position.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterLMUsers;
import com.example.aerospace.adapter.AdapterMakerMemberHeadNew;
import com.example.aerospace.adapter.AdapterMakerNotify;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SpaceInnovateMemberStateNew;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.bean.SpaceIntroBean;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_space_innovate_intro)
public class ActivitySpaceInnovateIntro extends ActivityBase {
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_member_council)
    TextView tv_member_council;
    @ViewInject(R.id.tv_member_state)
    TextView tv_member_state;
    @ViewInject(R.id.ck_name)
    TextView ck_name;
    @ViewInject(R.id.space_pro_tv)
    TextView space_pro_tv;
    @ViewInject(R.id.space_name_tv)
    TextView space_name_tv;
    @ViewInject(R.id.space_user_tv)
    TextView space_user_tv;
    @ViewInject(R.id.rc_member)
    RecyclerView rc_member;
    private AdapterMakerMemberHeadNew adapterMakerMemberHeadNew;
    /**
     * Holds the parsed getCkIntroduce response and stays empty until it arrives; the click
     * handlers and the team click use only its first item.
     */
    private ArrayList<SpaceInnovateSum> temp=new ArrayList<>();
    private ArrayList<SpaceInnovateMemberStateNew> members=new ArrayList<>();

    @ViewInject(R.id.lv)
    ScrollListView lv;
    @ViewInject(R.id.tv_member_count)
    TextView tv_member_count;

    /**
     * Copied from the "ckType" extra; it is the ckId body parameter sent by getCkIntroduce and
     * decides the branches in click and initData.
     */
    String ckId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two columns is only the starting layout: initData replaces it with a four-column grid
        // once the introduction loads.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL,false);
        ckId =  getIntent().getStringExtra("ckType");
        rc_member.setLayoutManager(manager);
        // Set up before any request so getClub can later fill it through setLists; for id "9",
        // getAllPTPeople swaps in a different adapter.
        adapter_fund = new AdapterLMUsers();
        rc_member.setAdapter(adapter_fund);
        rc_member.addItemDecoration(new SpaceItemGridDecoration(Utils.dp2px(this, 10)));
        hiddenToolbar();
        getCkIntroduce();

    }

    @Event(value = {R.id.iv_back, R.id.tv_more_fund, R.id.tv_member_count})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_member_count:



                // The member-count tap routes by id: "32" opens the team screen at once, while "9"
                // must also wait for temp; any other id does nothing.
                if (ckId.equals("32")) {

                    startActivity(new Intent(ActivitySpaceInnovateIntro.this,
                            ActivityInnovateSpaceTeam.class).putExtra("data", "32").putExtra("dataType",ckId));



                }else  if (ckId.equals("9") && !temp.isEmpty()) {


                    // This needs getCkIntroduce to have filled temp. Until the response brings
                    // at least one item, the tap does nothing.
                    startActivity(new Intent(this, ActivitySpaceInnovateManage.class)
                            .putExtra("isManager", false)
                            .putExtra("ckId",temp.get(0).id)
                            .putExtra("data",temp.get(0))
                            .putExtra("dataType",ckId));
                }

                break;


            case R.id.tv_more_fund:
                // Without this guard, a tap before the introduction response (or after an empty
                // one) would throw on temp.get(0).
                if (temp.isEmpty()) {
                    break;
                }
                startActivity(new Intent(this, ActivityInnovateMoreNotice.class).putExtra("dataId", temp.get(0).id).putExtra("source", "100"));
                break;
        }
    }

    /***
     * 空间简介
     */
    private void getCkIntroduce() {

        RequestParams params = Utils.getParams(Http.HOST + Http.getCkIntroduce);
        params.addBodyParameter("ckId",ckId);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String obj) {
                try {
                    // An empty array makes temp.get(0) throw; the catch swallows it, so initData
                    // never runs and the page keeps its blank views while temp stays empty.
                    temp =  GsonTools.fromJsonArray(obj, SpaceInnovateSum.class);
                    initData(temp.get(0));
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Filled by getNotice; the list-item click reads it by the tapped position, so the adapter and
     * this list must hold the same items.
     */
    private ArrayList<StarNotice> lists_notice = new ArrayList<>();
    /**
     * The temp parameter hides the field, so inside this method temp means the first introduction
     * item, not the list.
     */
    private void initData(SpaceInnovateSum temp) {
        String ckType = getIntent().getStringExtra("ckType");
        setToolbar_title(temp.ck_name);

        // Replaces the two-column manager from onCreate, so the member grid shows four columns
        // from here on.
        rc_member.setLayoutManager(new GridLayoutManager(this, 4));

        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(temp.ck_desc);

        // Both branches show the same two counts with swapped roles: for "9" the first line shows
        // gyCount and the second lsCount, otherwise the first shows lsCount and the second
        // gyCount.
        if (ckId.equals("9")) {
            ck_name.setText("星天地");
            space_pro_tv.setText("空间品牌");
            space_name_tv.setText("空间介绍");
            space_user_tv.setText("空间成员");
            tv_member_council.setText("创客数：" + temp.gyCount + "个");
            tv_member_state.setText("创客团队数：" + temp.lsCount + "个");
           } else {
            ck_name.setText("星科联");
            space_pro_tv.setText("品牌活动");
            space_name_tv.setText("联盟介绍");
            space_user_tv.setText("联盟成员");
            tv_member_council.setText("理事单位：" + temp.lsCount + "个");
            tv_member_state.setText("公员单位：" + temp.gyCount + "个");
         }


        // ckType is read again from the same intent extra as ckId, so the notices and the member
        // source below follow the same id as the labels above.
        getNotice(ckType);

        // Only one of the two member requests runs: "9" loads per-person members into a new
        // adapter, any other id loads clubs into adapter_fund.
        if (ckType.equals("9")){
            getAllPTPeople(ckType);
        }else {
            getClub();
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                startActivity(ActivityWebComment.createCk(ActivitySpaceInnovateIntro.this,
                        lists_notice.get(position).exerciseTitle,
                        lists_notice.get(position).id,
                        lists_notice.get(position).exerciseType, temp.id));
            }
        });


        // Registered on adapter_fund even when id "9" later replaces it in the grid; the position
        // indexes lists_club, which getClub keeps aligned with the adapter.
        adapter_fund.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<SpaceIntroBean>() {
            @Override
            public void onItemClick(int position, SpaceIntroBean mData) {
                startActivity(new Intent(ActivitySpaceInnovateIntro.this, ActivitySpaceInnovateIntroClub.class)
                        .putExtra("ckId", lists_club.get(position).id+"").putExtra("data",ckId));
            }
        });


    }


    private void getAllPTPeople(String ck) {

        RequestParams params = Utils.getParams(Http.HOST + Http.getCKUserInfoPT);
        params.addBodyParameter("ckId", ck+"");

        // Uses a plain CommonCallback instead of DefaultCallBack, so it checks the code field
        // itself and shows msg when code is not 0.
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                        return;
                    }

                   // Only the data field is parsed; a parse failure lands in the catch below and
                   // the grid keeps whatever adapter it already had.
                   members=   GsonTools.fromJsonArray(jsonObject.getString("data"),SpaceInnovateMemberStateNew.class);

                    if (members!=null){

                        //数据对接适配器
                        adapterMakerMemberHeadNew = new AdapterMakerMemberHeadNew(members,ckId);

                        rc_member.setAdapter(adapterMakerMemberHeadNew);

                        adapterMakerMemberHeadNew.setaClick(new AdapterMakerMemberHeadNew.actionClick() {

                            @Override
                            public void teamClick(int position, String ckId) {
                                startActivity(new Intent(ActivitySpaceInnovateIntro.this, ActivitySpaceInnovateManage.class)
                                        .putExtra("isManager", false)
                                        .putExtra("ckId",temp.get(0).id)
                                        .putExtra("data",temp.get(0)).putExtra("dataType",ActivitySpaceInnovateIntro.this.ckId));
                            }
                        });
                    }
                }
                 catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancels and finish are all left empty, so a failed member request
            // leaves the grid as it was without any message.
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



    private AdapterLMUsers adapter_fund;
    private ArrayList<SpaceIntroBean> lists_club = new ArrayList<>();

    private void getClub() {

        RequestParams params = Utils.getParams(Http.HOST + Http.getCkTeamList);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "4");
        // The request always sends ckType "1" and asks for page 1 with 4 items, whatever ckId the
        // page was opened with.
        params.addBodyParameter("ckType", "1");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String object) {
                ArrayList<SpaceIntroBean> lists = null;
                try {
                    lists = GsonTools.fromJsonArray(object, SpaceIntroBean.class);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The list is replaced only when the parse succeeds and yields items, so an empty
                // or bad response keeps the earlier clubs and their click positions.
                if (lists != null && lists.size() > 0) {
                    lists_club.clear();
                    lists_club.addAll(lists);
                    LogUtil.i("lists_club" + lists_club);
                    adapter_fund.setLists(lists_club);

                }
            }
        });

    }


    private void getNotice( String type) {

        RequestParams params = Utils.getParams(Http.HOST + Http.queryPPExerciseList);
        params.addBodyParameter("pageNum", "1");
        // Only the first 3 notices are fetched; the more-notices button opens a separate screen
        // for the rest.
        params.addBodyParameter("pageSize", "3");
        params.addBodyParameter("ckType", type);

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String object) {

                List<StarNotice> lists = null;
                try {
                    lists = GsonTools.fromJsonArray(object, StarNotice.class);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Items are copied into lists_notice before a new adapter is built on that same
                // list, so the item click in initData reads matching positions; an empty reply
                // leaves the old list and adapter in place.
                if (lists != null && lists.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(lists);

                    lv.setAdapter(new AdapterMakerNotify(lists_notice));
                }


            }
        });

    }


}

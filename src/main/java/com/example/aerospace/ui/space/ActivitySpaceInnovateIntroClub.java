/*
 * Shows the introduction page of one innovation space (a team, project or alliance) picked by the
 * "ckId" and "data" intent extras, and lets the user apply to join, leave, or open member
 * management. onCreate registers with EventBus and starts a chain of requests. getUserIsMember
 * reads the user's role and approval state, then getCkIntroduce loads the details, and initData
 * fills the page and fires the notice and member requests. The fields userPosition, data, temp and
 * lists_notice carry results from these callbacks to the click handlers. Applying and quitting
 * return through EventBus tags posted by dialogs, and the subscription is dropped in onDestroy.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterMakerMemberHeadNew;
import com.example.aerospace.adapter.AdapterMakerNotify;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SpaceInnovateMemberStateNew;
import com.example.aerospace.bean.SpaceInnovateSum;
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
import java.util.List;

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

//创新空间团队 的介绍界面、项目介绍、科创联盟介绍
@ContentView(R.layout.activity_space_innovate_club)
public class ActivitySpaceInnovateIntroClub extends ActivityBase {


    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_join_in)
    TextView tv_join_in;
    @ViewInject(R.id.tv_member_count)
    TextView tv_member_count;
    @ViewInject(R.id.lv)
    ScrollListView lv;
    @ViewInject(R.id.introduce_tv)
    TextView introduce_tv;
    /**
     * Space id from the intent; also read later by applyInnovate and quitStarClub.
     */
    String ckId;
    /**
     * Type code from the intent: "111" project, "9" team, "32" alliance. It picks the heading and
     * button wording and is forwarded to the manage screen and the member adapter; any other value
     * leaves the layout's default texts.
     */
    private String data;
    /**
     * Details list from getCkIntroduce. It starts empty so the more-notices tap can test it before
     * the response arrives.
     */
    private ArrayList<SpaceInnovateSum> temp = new ArrayList<>();
    /**
     * Set in initData from userPosition and passed to ActivitySpaceInnovateManage, where it
     * decides whether the management tab appears.
     */
    boolean isManager=false;
    /**
     * Written by both member requests, so it holds whichever response arrived last.
     */
    private ArrayList<SpaceInnovateMemberStateNew> members = new ArrayList<>();
    /**
     * Backing list for lv. Item clicks index into it, so it is replaced only when a non-empty page
     * of notices arrives.
     */
    private ArrayList<StarNotice> lists_notice = new ArrayList<>();
    @ViewInject(R.id.rc_member)
    RecyclerView rc_member;
    int userPosition;//用户在科创中的角色，4、7为管理员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ckId = getIntent().getStringExtra("ckId");//传进来的ckId
        data = getIntent().getStringExtra("data");
        // A missing or empty "data" extra leaves introduce_tv with its layout text.
        if(!TextUtils.isEmpty(data)){
            if(data.equals("111")){
                introduce_tv.setText("项目介绍");//111为项目
            }else if(data.equals("9")){
                introduce_tv.setText("团队主题");//9为创建的团队
            }else if(data.equals("32")){
                introduce_tv.setText("联盟介绍");
            }
        }
        // Registration has to happen before any dialog can post "ClubApply" or the quit tag,
        // otherwise those posts would reach no subscriber here.
        EventBus.getDefault().register(this);
        getUserIsMember(ckId);//获取用户角色及科创详情
    }

    private void getUserIsMember(String originalCkId) {


        LogUtil.i("ckid==="+originalCkId);

        // Asks for this space together with the current user's role in it. The response text
        // reaches handData through DefaultCallBack.
        RequestParams postParams = Utils.getParams(Http.HOST+Http.getOneCkAndUserRoleByCkId);
        postParams.addBodyParameter("ckId",originalCkId);
        x.http().post(postParams, new DefaultCallBack(ActivitySpaceInnovateIntroClub.this) {
            @Override
            public void handData(String data) {
                try {
                    SpaceInnovateSum sum = new Gson().fromJson(data, SpaceInnovateSum.class);
                    // Kept so initData and the join button handler can branch on the role after
                    // this callback has returned.
                    userPosition= sum.user_role_ck;
                    // Roles 4 and 7 always get a management button, whatever their approval
                    // status; every other role gets its label from isMember.
                    if(4==sum.user_role_ck||7==sum.user_role_ck){
                        tv_join_in.setText("会员管理");
                        tv_join_in.setEnabled(true);
                    }else {
                        isMember(sum);
                    }
                    // The details request is chained here so it starts only after userPosition is
                    // set, because initData reads it. A parse exception above skips this call and
                    // leaves the page unfilled.
                    getCkIntroduce(originalCkId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps approve_status to the join button. Statuses 0 and 3 offer to apply, 1 shows "pending"
     * and disables the button, and 2 offers to leave. The wording follows the type code, e.g.
     * status 2 with data "32" gives "退出协会". Any other status leaves the button as it is.
     */
    private void isMember(SpaceInnovateSum sum){
        switch (sum.approve_status) {
            case 0:
            case 3:
                if(data.equals("9")){
                    tv_join_in.setText("申请加入");
                }else if(data.equals("32")){
                    tv_join_in.setText("申请入会");
                }else if(data.equals("111")){
                    tv_join_in.setText("参与项目");
                }
                tv_join_in.setEnabled(true);
                break;
            case 1:
                tv_join_in.setText("待审核");
                tv_join_in.setEnabled(false);
                break;
            case 2:
                if(data.equals("9")){
                    tv_join_in.setText("退出团队");
                }else if(data.equals("32")){
                    tv_join_in.setText("退出协会");
                }else if(data.equals("111")){
                    tv_join_in.setText("退出项目");
                }
                tv_join_in.setEnabled(true);
                break;
        }
    }

    /**
     * Receives the reason text posted under "ClubApply" and submits the application with it.
     */
    @Subscriber(tag = "ClubApply")
    public void apply_club(String string){
        applyInnovate(string);
    }

    /**
     * Posted by DiaFragmentQuit's quit button; the string payload is not used.
     */
    @Subscriber(tag = "ActivitySpaceInnovateIntroClubApply_quit")
    public void quit_click(String string){
        quitStarClub();
    }

    //申请创新空间
    private void applyInnovate(final String reason) {
        RequestParams postParams = Utils.getParams(Http.HOST+"/ck/addUserCk");
        postParams.addBodyParameter("ckId",ckId);
        // Status "1" is the value that isMember shows as pending on the next load.
        postParams.addBodyParameter("approveStatus","1"); //申请状态：1待审批
        postParams.addBodyParameter("applyDesc",reason);
        x.http().post(postParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("==" + data+"ckId="+ckId+"reason="+reason);
                try {
                    JSONObject json = new JSONObject(data);
                    // A non-zero code is a server rejection, and its msg is shown. Code 0 hides
                    // the join button for the rest of this page's life.
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        showToast("申请已提交，请耐心等待会长审核");
                        tv_join_in.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellations are silent, so the user sees no feedback.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    //科创协会退会
    private void quitStarClub(){
        RequestParams params = Utils.getParams(Http.HOST+"/ck/deleteApprovedUser");
        params.addBodyParameter("ckId", ckId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("退会成功=="+data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        showToast("退会成功");
                        // Announces the departure on "finish_space_team" for any listening screen,
                        // then closes this page.
                        EventBus.getDefault().post("", "finish_space_team");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    @Event({R.id.iv_back,R.id.tv_more_fund})
    private void click(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // temp.get(0) needs the details request to have returned at least one item; until then
            // the tap does nothing.
            case R.id.tv_more_fund://更多的公告
                if (temp.isEmpty()) {
                    break;
                }
                startActivity(new Intent(this, ActivityInnovateMoreNotice.class)
                        .putExtra("dataId",temp.get(0).id)
                        .putExtra("source","1000"));
                break;
        }
    }

    //科创详情
    private void getCkIntroduce(String originalCkId) {
        // The response is a JSON array, and only its first element is used to fill the page.
        RequestParams postParams = Utils.getParams(Http.HOST+Http.getCkIntroduce);
        postParams.addBodyParameter("ckId",originalCkId);
        x.http().post(postParams, new DefaultCallBack(ActivitySpaceInnovateIntroClub.this) {
            @Override
            public void handData(String data) {
                try {
                    temp = GsonTools.fromJsonArray(data, SpaceInnovateSum.class);
                    // If the array is empty, get(0) throws, the catch logs it, and the title,
                    // description, members and notices stay unloaded.
                    initData(temp.get(0),originalCkId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no tagged post is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the page and wires its listeners. The listeners capture spaceInnovateSum, so they use
     * the details from this response, while userPosition and data are read from the fields when a
     * click happens.
     */
    private void initData(final SpaceInnovateSum spaceInnovateSum,String originalCkId) {

        setToolbar_title(spaceInnovateSum.ck_name);

        // Member heads are laid out in a grid of four per row.
        rc_member.setLayoutManager(new GridLayoutManager(this,4));

        // LinkMovementMethod makes links inside the description text respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spaceInnovateSum.ck_desc);

        getNotice(originalCkId);

        // Managers fire both member requests. Both callbacks write members, but only
        // getAllPTPeople's callback updates the count and the grid.
        if(4==userPosition||7==userPosition){//管理员
            getAllPeople(spaceInnovateSum.id);
            getAllPTPeople(spaceInnovateSum.id);
        }else{//普通会员
            getAllPTPeople(spaceInnovateSum.id);
        }

        if(4==userPosition||7==userPosition){
            isManager=true;
        }else{
            isManager=false;
        }

        // Opens the member screen, which shows the management tab only when isManager is true.
        tv_member_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳到人员管理界面
                startActivity(new Intent(ActivitySpaceInnovateIntroClub.this, ActivitySpaceInnovateManage.class)
                        .putExtra("isManager",isManager)
                        .putExtra("ckId",spaceInnovateSum.id)
                        .putExtra("data",spaceInnovateSum)
                        .putExtra("dataType",data));
            }
        });
        // The position indexes lists_notice, the same list the adapter was built from.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//跳到动态详情
                startActivity(ActivityWebComment.createCk(ActivitySpaceInnovateIntroClub.this,lists_notice.get(position).exerciseTitle,
                        lists_notice.get(position).id,lists_notice.get(position).exerciseType,spaceInnovateSum.id));
            }
        });

        //申请加入创新空间
        tv_join_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The role comes from the first request's user_role_ck, saved in userPosition.
                if(4==userPosition||7==userPosition){//管理员

                    isManager=true;
                    startActivity(new Intent(ActivitySpaceInnovateIntroClub.this, ActivitySpaceInnovateManage.class)
                            .putExtra("isManager", isManager)
                            .putExtra("ckId",spaceInnovateSum.id)
                            .putExtra("data",spaceInnovateSum)
                            .putExtra("dataType",data));

                }else{//普通会员
                    // Branches on approve_status from the details response. The button label was
                    // set from the role response's approve_status.
                    switch (spaceInnovateSum.approve_status) {

                        case 0://申请加入,
                        case 3://申请驳回
                            // The "ClubApply" tag matches apply_club, which passes the posted
                            // reason on to applyInnovate.
                            FragmentDiaApplyInfo.create("ClubApply").show(getSupportFragmentManager(), "apply info");
                            break;
                        case 1://待审核
                            break;
                        case 2://退出协会
                            // Confirming in this dialog posts the tag that quit_click handles.
                            new DiaFragmentQuit().show(getSupportFragmentManager(), "show_quit");
                            break;
                    }
                }
            }
        });

    }

    //获取科创活动项目组成员
    private void getAllPTPeople(String ckId){
        RequestParams params = Utils.getParams(Http.HOST+Http.getCKUserInfoPT);
        // String concatenation turns a null id into the text "null" rather than leaving the
        // parameter out.
        params.addBodyParameter("ckId", ""+ckId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        // A null list skips the UI update, leaving the previous count and grid.
                        members = GsonTools.fromJsonArray(json.getString("data"),SpaceInnovateMemberStateNew.class);
                        if(members != null){
                            tv_member_count.setText(getString(R.string.format_maker_team_count_all, "" + members.size()));
                            // ActivitySpaceInnovateIntroClub.this.data is needed because the
                            // callback parameter named data shadows the field; the adapter gets
                            // the type code, not the response.
                            rc_member.setAdapter(new AdapterMakerMemberHeadNew(members,ActivitySpaceInnovateIntroClub.this.data));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    //获取科创活动会员
    private void getAllPeople(String ckId){

        RequestParams params = Utils.getParams(Http.HOST+Http.getCkUserInfo);
        params.addBodyParameter("ckId", ""+ckId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        // This result is only stored; it does not change the count or the grid.
                        members = GsonTools.fromJsonArray(json.getString("data"),SpaceInnovateMemberStateNew.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    //科创项目动态
    private void getNotice(String originalCkId) {
        RequestParams params = Utils.getParams(Http.HOST+Http.getCkTeamExerciseByCkId);
        // Requests the first page of three notices as a preview; tv_more_fund opens the full list.
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "3");
        params.addBodyParameter("ckId", originalCkId);

        x.http().post(params, new DefaultCallBack(ActivitySpaceInnovateIntroClub.this) {
            @Override
            public void handData(String data) {
                List<StarNotice> lists;
                try {
                    lists = GsonTools.fromJsonArray(data, StarNotice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    lists = null;
                }
                // An empty or failed page keeps the earlier notices and adapter instead of
                // clearing them.
                if (lists != null && lists.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(lists);
                    lv.setAdapter(new AdapterMakerNotify(lists_notice));
                }
            }
        });
    }
}

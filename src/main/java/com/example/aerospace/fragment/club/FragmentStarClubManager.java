/*
 * Lists a club's members filtered by approval status and lets a manager approve, reject or remove
 * them. FragmentBaseRefresh does the list, paging and parsing, fed by getUrl and getParams.
 * changeSomething reads the club id, manager flag and club info from the hosting activity's intent
 * and wires the adapter's callbacks. Approve and delete go through a confirm dialog; reject opens
 * DiaFragmentStarRefuse, whose answer comes back on the EventBus "refuse" tag. After a status
 * change the new status is posted on "refresh". Every instance, one per status type, then decides
 * for itself whether to reload.
 */
package com.example.aerospace.fragment.club;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.aerospace.adapter.AdapterStarClubManager;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarClubInfo;
import com.example.aerospace.bean.StarClubMemberState;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentStarClubManager extends FragmentBaseRefresh<StarClubMemberState> {
    /**
     * The approveStatus this tab lists. It is sent to the server, is part of the cache key, and
     * refuse acts only when it is 1.
     */
    private int type;
    private String unionId;
    private StarClubInfo starClubInfo;
    private boolean isManager;
    /**
     * The member id picked in refuseClick, held until the "refuse" event arrives, because the
     * dialog posts only the reason text.
     */
    private String refuseID="";
    /**
     * These flags drop a second approve/reject or delete while one request is still running. Each
     * is cleared in its request's onFinished.
     */
    private boolean isApplying=false;
    private boolean isDeleting=false;

    public static FragmentStarClubManager createBy(int type){
        FragmentStarClubManager fragmentStarClubManager= new FragmentStarClubManager();
        Bundle bundle =new Bundle();
        bundle.putInt("type",type);
        fragmentStarClubManager.setArguments(bundle);
        return fragmentStarClubManager;
    }


    @Override
    public void changeSomething() {
        pageSize = 20;
        base_rv.setBackgroundColor(Color.WHITE);
        spaceItemDecoration.setLeft_insert(Utils.dp2px(getActivity(), 15));
        // Registered here so that refuse and refresh receive their events.
        EventBus.getDefault().register(this);
        if(getArguments()!=null){
            type= getArguments().getInt("type");
        }
        unionId = getActivity().getIntent().getStringExtra("unionId");
        isManager = getActivity().getIntent().getBooleanExtra("isManager",false);
        starClubInfo = (StarClubInfo) getActivity().getIntent().getSerializableExtra("data");
        adapter = new AdapterStarClubManager(type,isManager,starClubInfo);
        ((AdapterStarClubManager)adapter).setaClick(new AdapterStarClubManager.actionClick() {
            @Override
            public void refuseClick( int position,String ID) {
                // Must be stored before the dialog opens, since refuse reads it when the reason
                // comes back.
                refuseID = ID;
                DiaFragmentStarRefuse.create(lists.get(position).apply_desc).show(getChildFragmentManager(),"refuse");
            }

            @Override
            public void deleteClick(int position,String ID) {
                FragmentDiaOkCancel.create("","你确定要删除该成员吗？","删除","点错了")
                        .setListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                FragmentStarClubManager.this.action_delete(ID);
                            }
                        }).show(getChildFragmentManager(), "accept");
            }

            @Override
            public void acceptClick(int position, final String ID) {
                LogUtil.i("accept==="+position+" size="+lists.size()) ;
                final String apply_desc = lists.get(position).apply_desc;
                // With a reason "abc" the message reads "申请理由：abc"; with no reason the message is
                // empty.
                FragmentDiaOkCancel.create("你确定要通过该成员的申请吗？",TextUtils.isEmpty(apply_desc)?"":"申请理由："+apply_desc,"通过","点错了")
                        .setListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // "2" is the approved status, and an empty string goes as
                                // approveContent.
                                FragmentStarClubManager.this.action_apply("2",ID,"");
                            }
                        }).show(getChildFragmentManager(), "accept");
            }
        });
    }

    @Override
    public Class<StarClubMemberState> getParseClass() {
        return StarClubMemberState.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("unionId", unionId);
        // The type is sent as approveStatus so the list holds only members in that state.
        params.addBodyParameter("approveStatus", type+"");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST+"/union/getUserUnionList";
        // The key keeps each page, club and tab apart. For example, page 1, size 20, club "u1" and
        // type 1 give url + "_1_20_u1_1".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + unionId+"_"+type;
        return url;
    }

    @Subscriber(tag = "refuse")
    void refuse(String reason){
        // Every instance receives this post, but only the type 1 tab sends the rejection (status
        // "3"), so the request goes out once.
        if(type==1) {
            action_apply("3", refuseID, reason);
        }
    }

    @Subscriber(tag = "refresh")
    void refresh(String status){
        // Approving posts "2", so every tab reloads. A rejection posts "3", so only the type 1 tab
        // reloads.
        if(type==1|| TextUtils.equals("2",status)) {
            onRefresh();
        }
    }

    private void action_apply(final String approveStatus, String iD, String refuseReason) {
        if(isApplying){
            return;
        }
        isApplying = true;
        RequestParams requestParams = Utils.getParams(Http.HOST + "/union/updateUserUnion");
        requestParams.addBodyParameter("id", iD);
        requestParams.addBodyParameter("approveUserId", SpUtils.getUserInfo().getUserId()+"");
        requestParams.addBodyParameter("approveStatus",approveStatus );//1已申请2审核通过3审核拒绝
        requestParams.addBodyParameter("approveContent", refuseReason+"");
        x.http().post(requestParams, new DefaultCallBack(getActivity()){


            @Override
            public void handData(String data) {
                // On success the new status goes out on "refresh", which also reaches this
                // fragment and reloads the matching tabs through refresh.
                EventBus.getDefault().post(approveStatus,"refresh");
            }

            @Override
            public void onFinished() {
                isApplying = false;
            }
        });

    }

    private void action_delete(final String id) {
        if(isDeleting){
            return;
        }
        isDeleting = true;
        RequestParams requestParams = Utils.getParams(Http.HOST + "/union/deleteUserUnion");
        requestParams.addBodyParameter("id", id);
        x.http().post(requestParams, new DefaultCallBack(getActivity()){


            @Override
            public void handData(String data) {
                showToast("剔除成功");
                // A delete reloads only this tab, directly and without an event.
                onRefresh();
            }

            @Override
            public void onFinished() {
                isDeleting = false;
            }
        });
    }

}

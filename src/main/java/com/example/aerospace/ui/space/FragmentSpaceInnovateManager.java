/*
 * Lists the members of one group (ckId) that have a single approval status, and lets the user
 * accept, refuse or remove them. changeSomething reads the "type" argument and the activity
 * extras, builds the adapter and registers with EventBus. Accept and remove first show a confirm
 * dialog, then POST through action_apply or action_delete. A refusal opens DiaFragmentStarRefuse
 * and completes when a "refuse" event carrying the reason reaches refuse(). After an approval, the
 * fragment posts "refresh" with the new status and "add" with 1, so every registered instance can
 * decide whether to reload.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.aerospace.adapter.AdapterSpaceInnovateManager;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SpaceInnovateMemberState;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.fragment.club.DiaFragmentStarRefuse;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentSpaceInnovateManager extends FragmentBaseRefresh<SpaceInnovateMemberState> {

    /**
     * type becomes both the approveStatus query filter and the adapter's mode.
     */
    public static FragmentSpaceInnovateManager createBy(int type) {
        FragmentSpaceInnovateManager f = new FragmentSpaceInnovateManager();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    //状态是否是已拒绝（1申请中 2 通过 3未通过 ）
    private int type;
    private String dataType;
    private String ckId;
    private boolean isManager;//我是否是管理员
    private String refuseID = "";
    private SpaceInnovateSum spaceInnovateSum;

    @Override
    public void changeSomething() {
        // Page size of 20, which is also part of the cache key built in getUrl.
        pageSize = 20;
        // Registration lets the @Subscriber methods refuse and refresh receive posts tagged
        // "refuse" and "refresh".
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        Intent intent = getActivity().getIntent();
        dataType = intent.getStringExtra("dataType");
        ckId = intent.getStringExtra("ckId");
        isManager = getActivity().getIntent().getBooleanExtra("isManager", false);
        spaceInnovateSum = (SpaceInnovateSum) getActivity().getIntent().getSerializableExtra("data");
        adapter = new AdapterSpaceInnovateManager(type, isManager, dataType);
        ((AdapterSpaceInnovateManager) adapter).setaClick(new AdapterSpaceInnovateManager.actionClick() {
            @Override
            public void refuseClick(int position, String id) {
                // Keeps the record id for refuse(), which arrives later through EventBus; only the
                // most recent refuse click is remembered.
                refuseID = id;
                DiaFragmentStarRefuse.create(lists.get(position).apply_desc).show(getChildFragmentManager(), "refuse");
            }

            @Override
            public void deleteClick(int position, final String ID) {
                FragmentDiaOkCancel.create("", "你确定要剔除该成员吗？", "剔除", "点错了")
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                action_delete(ID);
                            }
                        }).show(getChildFragmentManager(), "accept");
            }

            @Override
            public void acceptClick(int position, final String ID) {
                LogUtil.i("accept===" + position + " size=" + lists.size());
                String apply_desc = lists.get(position).apply_desc;
                // The dialog message is empty when apply_desc is empty; otherwise it shows the
                // applicant's text under a heading.
                FragmentDiaOkCancel.create("你确定要通过该成员的申请吗？",
                        TextUtils.isEmpty(apply_desc) ? "" : "申请信息\n" + apply_desc, "通过", "点错了")
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status "2" marks the application as passed, and it carries no
                                // approval text.
                                action_apply("2", ID, "");
                            }
                        }).show(getChildFragmentManager(), "accept");
            }
        });
    }

    @Override
    public Class<SpaceInnovateMemberState> getParseClass() {
        return SpaceInnovateMemberState.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("ckId", ckId);
        // Each tab queries one status, e.g. type 1 returns only pending applications.
        params.addBodyParameter("approveStatus", type + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/ck/getUserCkList";
        // The key combines page number, page size, group and status, so different pages or tabs
        // never share a cached response.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + ckId + "_" + type;
        return url;
    }

    private boolean isApplying = false;

    @Subscriber(tag = "refuse")
    void refuse(String refuse) {
        // Only the pending tab (type 1) acts on the event, so other registered instances do not
        // send a second refusal for the same refuseID.
        if (type == 1) {
            action_apply("3", refuseID, refuse);
        }
    }

    @Subscriber(tag = "refresh")
    void refresh(String refuse) {
        // The pending tab reloads after any approval. Other tabs reload only when the status is
        // "2", so a refusal ("3") reloads type 1 alone, while an acceptance reloads every tab.
        if (type == 1 || TextUtils.equals("2", refuse)) {
            onRefresh();
        }
    }

    private void action_apply(final String status, String id, String content) {
        // Ignores taps while a request is running; onFinished clears the flag.
        if (isApplying) return;
        isApplying = true;
        RequestParams params = Utils.getParams(Http.HOST + "/ck/updateUserCk");
        params.addBodyParameter("id", id);
        // The approver is the logged-in user from SpUtils.
        params.addBodyParameter("approveUserId", "" + SpUtils.getUserInfo().getUserId());
        params.addBodyParameter("approveStatus", status);
        params.addBodyParameter("approveContent", "" + content);
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String res) {
                // Posting events instead of calling onRefresh directly lets the other status tabs
                // react as well.
                EventBus.getDefault().post(status, "refresh");
                EventBus.getDefault().post(1, "add");
            }

            @Override
            public void onFinished() {
                isApplying = false;
            }
        });
    }

    private boolean isDeleting = false;

    /**
     * The parameter is the member record id from deleteClick and shadows the field ckId, which is
     * not read here.
     */
    private void action_delete(String ckId) {
        if (isDeleting) return;
        isDeleting = true;
        RequestParams params = Utils.getParams(Http.HOST + "/ck/deleteUserCk");
        params.addBodyParameter("id", ckId);
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String res) {
                showToast("剔除成功");
                EventBus.getDefault().post(1, "add");
                // Only this instance reloads directly; other listeners receive only the "add"
                // event.
                onRefresh();
            }

            @Override
            public void onFinished() {
                isDeleting = false;
            }
        });
    }
}

/*
 * Shows the members of one department, passed in as the "data" extra, in a refreshable list, and
 * lets the user befriend, chat with or open the profile of each. The base refresh class loads the
 * rows; this class supplies the request parameters, URL, cache key and parse class, and binds each
 * row. A search header filters rows on the client side by name. Friend requests go through
 * addFriend, which uses the isAdding flag so that only one request is in flight at a time.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartMember;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityDepartMember extends ActivityBaseRefresh<DepartMember> {


    /**
     * Must be set from the intent before getParams or getUrl run, because both read its id.
     */
    DepartmentModel data;//部门数据

    @Override
    protected void changeSomething() {
        // A very large page size means filterSearch, which scans only the rows in lists, sees the
        // whole department rather than one page of it.
        pageSize = 20000;
        data = (DepartmentModel) getIntent().getSerializableExtra("data");
        setToolbar_title(R.string.title_department_user);
        adapter = new MySimpleRvAdapter<DepartMember>(lists) {
            @Override
            public void handleData(MyRvViewHolder holder, int position, DepartMember data) {
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setImageUri(R.id.iv_avatar, data.getUserPhoto(), Utils.getHeaderOption());
                TextView tvAdd = (TextView) holder.getView(R.id.tv_add);
                TextView tvChat = (TextView) holder.getView(R.id.tv_chat);
                // The current user's own row shows neither button; for other members isFriend == 1
                // shows Chat and any other value shows Add.
                if (data.getUserId() == SpUtils.getUserInfo().getUserId()) {
                    tvChat.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    if (data.getIsFriend() == 1) {
                        tvChat.setVisibility(View.VISIBLE);
                        tvAdd.setVisibility(View.GONE);
                    } else {
                        tvChat.setVisibility(View.GONE);
                        tvAdd.setVisibility(View.VISIBLE);
                    }
                }
                // Listeners are set on every bind, whatever the visibility, so a recycled row
                // always acts on the member it now shows.
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteType is ignored when isAddAction is true, so the 0 here has no
                        // effect.
                        addFriend(true, data.getUserId(), 0);
                    }
                });
                tvChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCPAppManager.startChattingAction(ActivityDepartMember.this, data.getUserId() + "", data.getUserName());
                    }
                });
                // Tapping the row opens the profile screen with a contact that carries only the id
                // and the photo.
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ECContacts contact = new ECContacts(data.getUserId() + "");
                        contact.setHead(data.getUserPhoto());
                        startActivity(new Intent(ActivityDepartMember.this, ActivityFriendIntro.class).putExtra("data", contact));
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_add_friend_user;
            }
        };
        // Passing base_rv with attachToRoot false gives the header correct layout params without
        // adding it to the RecyclerView; the adapter owns it through addHeader.
        View header = LayoutInflater.from(this).inflate(R.layout.item_header_search, base_rv, false);
        EditText et_search = header.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        adapter.addHeader(header);
    }

    //重写搜索
    @Override
    public void filterSearch(String temp) {
        // Filtering builds a new list and hands it to the adapter, so lists itself keeps every
        // loaded member and a later search starts from the full set again.
        ArrayList<DepartMember> list = new ArrayList<>();
        DepartMember member;
        for (int i = 0; i < lists.size(); i++) {
            member = lists.get(i);
            // Rows with no name are skipped rather than matched. An empty query matches every
            // named member, because contains("") is true.
            if (member.getUserName() == null) {
                continue;
            }
            if (member.getUserName().contains(temp)) {
                list.add(member);
            }
        }
        LogUtil.i("temp size=======" + list.size());
        adapter.setLists(list);
    }


    @Override
    protected Class<DepartMember> getParseClass() {
        return DepartMember.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The server takes the department id as a string body parameter named deptmentId.
        params.addBodyParameter("deptmentId", data.getId() + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getDepartUserInfo;
        // getUrl also refreshes the callback's cache key as a side effect, so each department,
        // page and page size gets its own entry; for example, page 1 of department 7 becomes url +
        // "_1_20000_7".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + data.getId();
        return url;
    }


    //避免重复点击
    private boolean isAdding = false;

    private void addFriend(boolean isAddAction, final int friendId, int deleteType) {
        // A second tap on Add while a request is pending is dropped.
        if (isAdding) {
            return;
        }
        isAdding = true;
        // One method serves both actions: the endpoint is chosen by isAddAction, and deleteType is
        // sent only for deletes.
        RequestParams params = Utils.getParams(Http.HOST + (isAddAction ? Http.addFriend : Http.deleteFriend));
        params.addBodyParameter("friendId", friendId + "");
        if (!isAddAction) {
            params.addBodyParameter("deleteType", deleteType + "");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result==" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code shows the server's msg and sends nothing more. Code 0
                    // follows up with an apply message to the friend and a confirmation toast.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        return;
                    }
                    UtilRepeatRequest.sendApplyMessage(friendId + "");
                    showToast("已发送申请信息，等待对方同意");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===" + ex.toString());
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the guard is always released.
                isAdding = false;
            }
        });
    }

}

/*
 * Lists friend applications loaded from the server in a refreshable list and lets the user accept
 * them or open the applicant's profile. The base refresh activity gets the endpoint, parameters
 * and parse class from the overrides here, while changeSomething sets up the search header and the
 * row adapter. Rows with status 0 show an accept button that posts status 1; on a success code the
 * app notifies the applicant, reloads the friend list and refreshes this list. Search only filters
 * applications that are already loaded.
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
import com.example.aerospace.bean.FriendApply;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityFriendApply extends ActivityBaseRefresh<FriendApply> implements MySimpleRvAdapter.OnRvItemClickListener<FriendApply> {
    @Override
    protected void changeSomething() {
        // A very large page size, so in practice the whole application list comes back as a single
        // page.
        pageSize = 20000;
        setToolbar_title("新朋友");
        View headerV = LayoutInflater.from(this).inflate(R.layout.item_header_search, base_rv, false);
        EditText et_search = (EditText) headerV.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; returning false for other actions
                // leaves them to their default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        adapter = new MySimpleRvAdapter<FriendApply>(lists) {
            @Override
            public void handleData(MyRvViewHolder holder, int position, final FriendApply data) {
                holder.setText(R.id.tv_name,data.getUserName());
                holder.setText(R.id.tv_phone,data.getPhone());
                holder.setImageUri(R.id.iv_avatar,data.getPhoto(), Utils.getHeaderOption());
                // Status 1 means already friends, so only the marker is shown; status 0 shows the
                // accept button instead.
                if(data.getFriendStatus() == 1){
                    holder.getView(R.id.tv_is_friend).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_accept).setVisibility(View.GONE);
                }else if(data.getFriendStatus() == 0){
                    holder.getView(R.id.tv_is_friend).setVisibility(View.GONE);
                    holder.getView(R.id.tv_accept).setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so a reused holder always accepts
                    // the application now shown in that row.
                    holder.getView(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateState(data,1);
                        }
                    });
                }
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_friend_apply;
            }
        };
        adapter.addHeader(headerV);
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    public void filterSearch(String text) {
        // Matching is a case-sensitive substring test, so an empty query keeps every entry that
        // has a name, and entries with a null name are always dropped. Only the adapter's list is
        // replaced and lists is left intact, so each new search starts again from the full data.
        ArrayList<FriendApply> temp = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            FriendApply friendApply = lists.get(i);
            if (friendApply.getUserName() != null && friendApply.getUserName().contains(text)) {
                temp.add(friendApply);
            }
        }
        LogUtil.i("temp size=======" + temp.size());
        adapter.setLists(temp);
    }

    @Override
    protected Class<FriendApply> getParseClass() {
        return FriendApply.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getApplyList;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    private void updateState(final FriendApply data,final int status) {
        RequestParams params = Utils.getParams(Http.HOST + Http.updateStatus);
        // The server gets the applicant's friendId, the application's own id and the new status;
        // the only caller here passes 1, which accepts.
        params.addBodyParameter("friendId", "" + data.getFriendId());
        params.addBodyParameter("id", "" + data.getId());
        params.addBodyParameter("status", "" + status);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result===" + result);
                try {
                    JSONObject jb = new JSONObject(result);
                    int code = jb.getInt("code");
                    // Code 0 means success; any other code shows the server's msg. A reply that is
                    // not valid JSON is only logged.
                    if (code == 0) {
                        if(status == 1){
                            // Only an acceptance notifies the applicant and re-fetches the friend
                            // list; the refresh then reloads the applications.
                            UtilRepeatRequest.sendAddMessage(""+data.getFriendId());
                            new UtilRepeatRequest().getMyFriends();
                        }
                        onRefresh();
                    } else {
                        showToast(jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(int position, FriendApply data) {
        // The contact carries only the friend id; the profile screen loads the remaining details
        // from the server.
        ECContacts ecContacts = new ECContacts(""+data.getFriendId());
        startActivity(new Intent(this, ActivityFriendIntro.class)
        .putExtra("data", ecContacts));
    }
}

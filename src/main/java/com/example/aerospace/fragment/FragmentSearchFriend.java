/*
 * Searches users by name and lists them with add-friend or chat actions. filter stores the term,
 * resets to page 1 and posts again; getParams sends the term as userName. Each row shows the
 * user's name and avatar. The row shows no button for the logged-in user, a chat button for
 * friends, and an add button for anyone else. Tapping a row opens the user's profile. An add
 * request goes through addFriend, which lets only one request run at a time through the isAdding
 * flag.
 */
package com.example.aerospace.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartMember;
import com.example.aerospace.ui.ActivityFriendIntro;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentSearchFriend extends FragmentBaseRefresh<DepartMember> {
    /**
     * The term sent as userName. It is taken first from the "search" argument, then from each
     * filter call.
     */
    private String search = "";

	
   @Override
    public void changeSomething() {
	   cacheEnable = false;
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so search can become null here
            // instead of staying empty.
            search = getArguments().getString("search");
        }
        // Drops the base class's empty-layout reference and turns off pull-to-refresh, so new
        // results arrive only through filter.
        layout_empty = null;
        srf_layout.setEnabled(false);
        pageSize = 20;
        // Binds to the base class's lists, which the base fills from the parsed DepartMember
        // results.
        adapter = new MySimpleRvAdapter<DepartMember>(lists) {

            @Override
            public void handleData(MyRvViewHolder holder, int position, final DepartMember data) {
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setImageUri(R.id.iv_avatar, data.getUserPhoto(), Utils.getHeaderOption());
                final TextView tv_add = (TextView) holder.getView(R.id.tv_add);
                final TextView tv_chat = (TextView) holder.getView(R.id.tv_chat);

                // The user's own row hides both buttons. getIsFriend() == 1 marks a friend, who
                // gets only chat; everyone else gets only add.
                if (data.getUserId() == SpUtils.getUserInfo().getUserId()) {
                    tv_chat.setVisibility(View.GONE);
                    tv_add.setVisibility(View.GONE);
                } else if (data.getIsFriend() == 1) { // 是好友
                    tv_chat.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.GONE);
                } else {
                    tv_chat.setVisibility(View.GONE);
                    tv_add.setVisibility(View.VISIBLE);
                }
                // Always calls addFriend with isAdd true and select 0, so this screen never sends
                // a deleteType.
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFriend(true, data.getUserId(), 0);
                    }
                });
                tv_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CCPAppManager.startChattingAction(getActivity(), data.getUserId() + "", data.getUserName());
                    }
                });

                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The profile gets a contact built from just the user id and photo.
                        ECContacts person = new ECContacts(data.getUserId() + "");
                        person.setHead(data.getUserPhoto());
                        startActivity(new Intent(getActivity(), ActivityFriendIntro.class).putExtra("data", person));
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_add_friend_user;
            }
        };

    }

    @Override
    public Class<DepartMember> getParseClass() {
        return DepartMember.class;
    }

    public void filter(String text) {
        search = text;
        // Resetting to page 1 before posting makes the new term's results start from the first
        // page.
        pageNum = 1;
        postHttp();
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("userName", search);
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.findSearchUser;
    }
	
	
	 /**
	  * True while an add or delete request is in flight. It is set before the post and cleared in
	  * onFinished.
	  */
	 private boolean isAdding = false;

    
    /**
     * 添加/删除好友
     *
     * @param user_id 对方用户ID
     */
    private void addFriend(boolean isAdd, final int user_id, int select) {

        // A second tap while a request is pending is ignored without any message.
        if (isAdding) {
            return;
        }
        isAdding = true;

        String url = Http.HOST + (isAdd ? Http.addFriend : Http.deleteFriend);
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("friendId", user_id + "");

        if (!isAdd) {
            // deleteType is sent only for deletions, carrying the caller's select value.
            params.addBodyParameter("deleteType", select + "");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("result==" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");

                    // A non-zero code shows the server's msg. Code 0 sends the apply message to
                    // the other user and reports that the request is waiting for approval. A
                    // missing code or msg throws JSONException, which is only logged, so no toast
                    // appears.
                    if (code != 0) {
                        String msg = object.getString("msg");

                        showToast(msg);
                    } else {
                        UtilRepeatRequest.sendApplyMessage(user_id + "");
                        showToast("已发送申请信息，等待对方同意");
                    }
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the flag is always
                // released and later taps work again.
                isAdding = false;
            }
        });
    }


}

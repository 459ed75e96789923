/*
 * Contact-list screen with shortcut rows and an unread badge in the header, a total in the footer,
 * and a sidebar index. On start it shows friends from the local contact database, read on a
 * background thread. Pull-to-refresh fetches the server list, converts it to ECContacts with
 * initials, stores them, and shows them. Pending friend applications kept through DbManager are
 * pruned of existing friends, and the remaining count goes to the badge and the event bus. The
 * `contacts` list is shared with the adapter; updateContactShow refills it on the UI thread.
 */
package com.example.aerospace.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aerospace.R;
import com.example.aerospace.adapter.ContactAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.FriendInfo;
import com.example.aerospace.bean.SimpleApply;
import com.example.aerospace.inner.PinyinComparator;
import com.example.aerospace.ui.ActivityAddFriend;
import com.example.aerospace.ui.ActivityFriendApply;
import com.example.aerospace.ui.ActivityFriendIntro;
import com.example.aerospace.ui.ActivityGetGroup;
import com.example.aerospace.ui.message.ActivityEnterprise;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.Sidebar;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:联系人
 */
public class FragmentFriends extends FragmentBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    @ViewInject(R.id.srf_layout)
    SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.list)
    ListView lv;
    @ViewInject(R.id.sidebar)
    Sidebar sidebar;
    private ContactAdapter adapter;
    private TextView tv_unread,tv_total;


    @Override
    public int getLayout() {
        return R.layout.fragment_friends;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.item_contact_list_header, lv, false);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_list_footer,lv,false);

        headerView.findViewById(R.id.re_newfriends).setOnClickListener(this);
        headerView.findViewById(R.id.re_chatroom).setOnClickListener(this);
        headerView.findViewById(R.id.re_department).setOnClickListener(this);
        headerView.findViewById(R.id.re_company).setOnClickListener(this);

        headerView.findViewById(R.id.re_online).setOnClickListener(this);
        headerView.findViewById(R.id.re_online2).setOnClickListener(this);
        headerView.findViewById(R.id.re_online3).setOnClickListener(this);

        tv_unread = (TextView) headerView.findViewById(R.id.tv_count);
        tv_total=(TextView)footerView.findViewById(R.id.tv_total);

        // Header and footer are added before setAdapter. The header becomes position 0, contacts
        // start at 1, and the footer sits at contacts.size()+1, which onItemClick depends on.
        lv.addHeaderView(headerView);
        lv.addFooterView(footerView);
        sidebar.setListView(lv);

        // Registering before the posts below means those posts also reach this fragment's own
        // message_friend.
        EventBus.getDefault().register(this);
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter = new ContactAdapter(getActivity(), R.layout.item_contact_list, contacts));

        srf_layout.setOnRefreshListener(this);

        searchFriend();
        try {
            DbManager dbManager = Utils.getDbManager();
            // Applications from users who are already friends are deleted, then the count is
            // queried again. With 3 stored and 1 already a friend, the badge shows 2.
            List<SimpleApply> list = dbManager.selector(SimpleApply.class).findAll();
            if(list!=null&&list.size()!=0){
                for (int i = 0; i < list.size(); i++) {
                    SimpleApply apply = list.get(i);
                    if(ContactSqlManager.isMyFriend(""+apply.id)){
                        dbManager.delete(apply);
                    }
                }
                int count = (int) dbManager.selector(SimpleApply.class).count();
                message_friend(count);
                EventBus.getDefault().post(count, "activity_home_friend");
            }else {
                message_friend(0);
                EventBus.getDefault().post(0, "activity_home_friend");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Subscriber(tag = "activity_home_friend")
    public void message_friend(int count) {
        // A count of 0 or less hides the badge.
        if (count > 0) {
            tv_unread.setText("" + count);
            tv_unread.setVisibility(View.VISIBLE);
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_newfriends:
                DbManager dbManager = Utils.getDbManager();
                try {
                    // Opening the applications screen deletes all stored applications and posts 0,
                    // so every badge subscriber resets.
                    dbManager.delete(SimpleApply.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                tv_unread.setVisibility(View.GONE);
                EventBus.getDefault().post(0, "activity_home_friend");
                startActivity(new Intent(getActivity(),ActivityFriendApply.class));
                break;
            case R.id.re_chatroom:
                startActivity(new Intent(getActivity(), ActivityGetGroup.class));
                break;
            case R.id.re_department:
                startActivity(new Intent(getActivity(),ActivityAddFriend.class));
                break;
            case R.id.re_company:
                startActivity(new Intent(getActivity(),ActivityEnterprise.class));
                break;
            case R.id.re_online:
                CCPAppManager.startChattingAction(getActivity(), "20000000", getString(R.string.title_friend_jia_online));
                break;
            case R.id.re_online2:
                CCPAppManager.startChattingAction(getActivity(), "20000001", getString(R.string.title_friend_jia_online2));
                break;
            case R.id.re_online3:
                CCPAppManager.startChattingAction(getActivity(), "20000002", getString(R.string.title_friend_jia_online3));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("click======="+position);
        // The list index is position - 1. With 5 contacts, positions 1 to 5 map to 0 to 4, and
        // position 6 is the footer.
        if(position==0||position==contacts.size()+1)
            return;
        ECContacts contact = contacts.get(position - 1);
        startActivity(new Intent(getActivity(), ActivityFriendIntro.class).putExtra("data",contact));
    }

    /**
     * Blocks overlapping requests. It is set before the post and cleared in onError, onCancelled
     * and onFinished; onRefresh also checks it.
     */
    private boolean isGetting=false;
    /**
     * Written by the network callback and read by `runnable` on the background thread.
     */
    ArrayList<FriendInfo> temp;
    private void getMyFriends(){
        if(isGetting)
            return;

        isGetting=true;
        RequestParams params = Utils.getParams(Http.HOST + Http.getFriendList);
        params.addBodyParameter("status","1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result===="+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    // On success the list goes to handleFriend; the refresh spinner is stopped by
                    // onFinished.
                    if(jo.getInt("code")==0){
                        temp = GsonTools.fromJsonArray(jo.getString("data"), FriendInfo.class);
                        handleFriend();
                    }else {
                        showToast(jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isGetting=false;
                srf_layout.setRefreshing(false);
                LogUtil.i("error======="+ex.toString());
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                isGetting=false;
                srf_layout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                isGetting=false;
                srf_layout.setRefreshing(false);
            }
        });
    }

    private Handler handler;
    private Handler handler2;

    private void handleFriend() {
        // A new HandlerThread starts on every call; its looper quits once the posted work is done.
        HandlerThread handlerThread =new HandlerThread("insertData");
        handlerThread.start();
        // The handler is kept so onDestroy can remove work that has not started yet.
        handler=new Handler(handlerThread.getLooper());
        handler.post(runnable);
        handlerThread.quitSafely();
    }

    /**
     * Runs on the background thread, so the database calls stay off the UI thread. The initial
     * comes from the first character of the remark, or of the user name when the remark is empty,
     * and is empty when both are empty.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {

            final ArrayList<ECContacts> contacts = new ArrayList<>();
            if(temp!=null){
                for (int i = 0; i < temp.size(); i++) {
                    FriendInfo info = temp.get(i);
                    ECContacts contact=new ECContacts(""+info.getFriendId());
                    contact.setPhoneNumber(info.getPhone());
                    contact.setFriendStatus(info.getFriendStatus());
                    contact.setNickname(info.getUserName());
                    contact.setHead(info.getPhoto());
                    contact.setAppUserId(info.getFriendId());
                    contact.setRemarkName(info.getRemark());
                    String temp2 = info.getRemark();
                    if(TextUtils.isEmpty(temp2)){
                        temp2=info.getUserName();
                    }
                    if(!TextUtils.isEmpty(temp2)&&temp2.length()>0){
                        contact.setInitial(PinYinUtil.getFirstSpell(temp2.substring(0,1)));
                    }else {
                        contact.setInitial("");
                    }
                    contacts.add(contact);
                }
            }
            ContactSqlManager.updateFriendState();
            ArrayList<ECContacts> new_friends = ContactSqlManager.insertFriend(contacts);
            LogUtil.i("size====================="+contacts.size()+"////"+new_friends.size());

            // getActivity returns null when the fragment was detached while this ran; the result
            // is then not shown.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContactShow(contacts);
                }
            });

        }
    };

    /**
     * Same thread pattern as handleFriend, but it only reads friends already stored locally.
     */
    private void searchFriend() {
        HandlerThread handlerThread =new HandlerThread("searchData");
        handlerThread.start();
        handler2=new Handler(handlerThread.getLooper());
        handler2.post(runnable_db);
        handlerThread.quitSafely();
    }

    private Runnable runnable_db=new Runnable() {
        @Override
        public void run() {
            ArrayList<ECContacts> contacts_new = ContactSqlManager.getContactsFriend();
            LogUtil.i("本地========"+contacts_new.size());
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContactShow(contacts_new);
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Removes only queued runnables; one already running continues and stops at its
            // null-activity check.
            handler.removeCallbacksAndMessages(null);
        }
        if(handler2!=null){
            handler2.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "delete_friend")
    void delete_friend(ECContacts contacts){
        // The delete and reload run on the thread that delivers this event, not on a background
        // thread.
        ContactSqlManager.updateFriendState(contacts.getContactid());
        updateContactShow(ContactSqlManager.getContactsFriend());

    }

    @Subscriber(tag = "UPDATE_FRIEND_NEW")
    void refreshFriend(String nothing){
        searchFriend();
    }

    ArrayList<ECContacts> contacts=new ArrayList<>();
    /**
     * `contacts` is the adapter's own list, so it is refilled in place rather than replaced. The
     * adapter's sort reorders it by PinyinComparator.
     */
    private void updateContactShow(ArrayList<ECContacts> temp) {
        contacts.clear();
        contacts.addAll(temp);
        adapter.sort(new PinyinComparator());

        tv_total.setText(temp.size()+"位联系人");
    }

    @Override
    public void onRefresh() {
        // While a request is in flight, this only stops the spinner; the running request still
        // finishes normally.
        if(isGetting){
            srf_layout.setRefreshing(false);
        }else {
            getMyFriends();
        }
    }
}

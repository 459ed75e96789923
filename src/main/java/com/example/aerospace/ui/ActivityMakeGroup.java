/*
 * Contact picker used three ways: inviting friends into an existing chat group (an "ecGroup"
 * extra), returning picks to a caller that passed current members (a "group" extra), or creating a
 * new group. Friends come from the local contact database, sorted by pinyin. The default contact
 * and existing members are marked inner so they start checked. The right toolbar button builds a
 * comma-joined account list from the default contact and the adapter's checked positions, then
 * dispatches by mode. Group creation is asynchronous: createGroup asks the SDK, and
 * onCreateGroupComplete stores the group, invites the saved accounts and opens the chat.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.ContactAdapter;
import com.example.aerospace.inner.PinyinComparator;
import com.example.aerospace.view.Sidebar;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecdemo.ui.group.GroupMemberService;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 创建通讯组
 */
@ContentView(R.layout.activity_make_group)
public class ActivityMakeGroup extends ActivityBase implements ECGroupManager.OnCreateGroupListener {
    /**
     * Replaced in onCreate by the friend list from the local contact database; the adapter shows
     * this same list.
     */
    List<ECContacts> contactList = new ArrayList<>();//此页面所有的联系人

    private ContactAdapter adapter;

    @ViewInject(R.id.sidebar)
    Sidebar sidebar;
    @ViewInject(R.id.list)
    ListView lv;
    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    public TextView toolbar_right;

    ECContacts defaultContact;//默认去的那个人
    private ArrayList<ECGroupMember> members;//已经有的那些人
    /**
     * Nicknames gathered in createGroup; getDisGroupName reads them when building the group name.
     */
    private String[] memberArrs;
    private boolean withHeader = true;//是否多选，还是加上头像的多选
    private ECGroup ecGroup;
    private ECGroup mGroup;
    /**
     * Account ids kept from createGroup so the asynchronous create callback knows whom to invite.
     */
    private String[] phoneArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup; back is
        // handled by the toolbar_left case instead.
        hasBack = false;//自定义返回
        super.onCreate(savedInstanceState);
        defaultContact = getIntent().getParcelableExtra("data");//已经被选中的人
        members = getIntent().getParcelableArrayListExtra("group");//已经有的聊天组
        contactList = ContactSqlManager.getContactsFriend();//所有的好友
        Collections.sort(contactList, new PinyinComparator());

        //设置默认choose的人
        if (defaultContact != null) {
            // Matching is by contact id, so a default contact that is not in the friend list marks
            // nothing.
            for (ECContacts contacts : contactList) {
                if (TextUtils.equals(contacts.getContactid(), defaultContact.getContactid())) {
                    contacts.inner = true;//此人默认是选中的，且不可改变
                }
            }
            withHeader = false;
        }


        //默认Choose已经在群中的人
        if (members != null) {
            withHeader = false;
            for (ECContacts contacts : contactList) {
                // Compares every friend with every existing member by account id and stops at the
                // first match for each friend.
                for (ECGroupMember edm : members) {
                    if (TextUtils.equals(contacts.getContactid(), edm.getVoipAccount())) {
                        contacts.inner = true;//此人默认是选中的，且不可改变
                        break;
                    }
                }
            }
        }

        //判断是否是新建群组
        ecGroup = getIntent().getParcelableExtra("ecGroup");

        setToolbar_title(R.string.title_friend_choose_friend);
        sidebar.setListView(lv);
        adapter = new ContactAdapter(this, R.layout.item_contact_list, contactList, true);
        lv.setAdapter(adapter);

        EventBus.getDefault().register(this);
        LogUtil.i("好友个数=======" + contactList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any event posted with this tag enables the right button; the boolean it carries is not read.
     */
    @Subscriber(tag = "ActivityMakeGroup_enable")
    public void enable_right(boolean b) {
        toolbar_right.setEnabled(true);
    }


    @Event({R.id.toolbar_left, R.id.layout_choice_group, R.id.toolbar_right})
    private void friendClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.layout_choice_group:
                startActivity(new Intent(ActivityMakeGroup.this, ActivityGetGroup.class));
                break;
            case com.yuntongxun.ecdemo.R.id.toolbar_right:
                LogUtil.i("===" + adapter.getChecked().size());
                // The string ends with a comma, e.g. "a1,a2,"; String.split drops trailing empty
                // entries, so split gives two accounts. An empty string means nothing was picked.
                final String chooseUser = getChatuser();
                if (ecGroup != null) {//之前的聊天带邀请功能
                    if (!chooseUser.isEmpty()) {
                        showToast("请稍候，好友邀请中..");
                        GroupMemberService.inviteMembers(ecGroup.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL, chooseUser.split(","));//直接开始邀请
                    }
                    CCPAppManager.startChattingAction(this, ecGroup.getGroupId(), ecGroup.getName());
                    finish();
                } else if (members != null) {//其次是看群邀请
                    // -1 is the value of Activity.RESULT_OK, so the caller receives the picked
                    // accounts as a successful result.
                    setResult(-1, new Intent().putExtra("Select_Conv_User", chooseUser.split(",")));
                    finish();
                } else {//最后是创建群
                    createGroup();
                }
                break;
        }
    }


    //创建通讯聊天组
    private void createGroup() {
        String chatUser = getChatuser();
        // With nothing picked the tap does nothing and the screen stays open.
        if (chatUser.isEmpty()) {
            return;
        }
        String[] grouparr = chatUser.split(",");
        memberArrs = getChatuserName().split(",");
        phoneArr = grouparr;
        // The default contact counts toward the length, so one account in total opens a one-to-one
        // chat with the account id used as both target and title.
        if (grouparr.length == 1) {
            CCPAppManager.startChattingAction(this, grouparr[0], grouparr[0]);//直接开始单聊天
            finish();
            return;
        }
        SDKCoreHelper.getECGroupManager().createGroup(getDisGroup(), this);//创建群。
    }

    /**
     * The adapter's checked set holds list positions as strings, which are parsed back to ints to
     * fetch each contact. Every picked contact is also written to the local contact table. The
     * default contact, if any, comes first, and each id is followed by a comma.
     */
    public String getChatuser() {
        StringBuilder sb = new StringBuilder();
        if (defaultContact != null) {
            sb.append(defaultContact.getContactid());
            sb.append(",");
        }
        Set<String> strings = adapter.getChecked();
        for (String s : strings) {
            ECContacts contacts = adapter.getItem(Integer.valueOf(s));
            ContactSqlManager.insertContact(contacts);
            if (contacts != null) {
                sb.append(contacts.getContactid());
                sb.append(",");
            }
        }
        int endIndex = sb.length() - 1;
        if (endIndex > 0) {
            String substring = sb.toString().substring(0, endIndex);
        }

        return sb.toString();
    }

    /**
     * Walks the default contact and the checked set in the same way as getChatuser but collects
     * nicknames; it also writes each picked contact to the local table again.
     */
    public String getChatuserName() {
        StringBuilder sb = new StringBuilder();
        if (defaultContact != null) {
            sb.append(defaultContact.getNickname());
            sb.append(",");
        }
        Set<String> strings = adapter.getChecked();
        for (String s : strings) {
            ECContacts contacts = adapter.getItem(Integer.valueOf(s));
            ContactSqlManager.insertContact(contacts);
            if (contacts != null) {
                sb.append(contacts.getNickname());
                sb.append(",");
            }
        }
        int endIndex = sb.length() - 1;
        if (endIndex > 0) {
            String substring = sb.toString().substring(0, endIndex);
        }

        return sb.toString();
    }


    /**
     * Describes the new group: named from the members, owned by the current client user,
     * auto-join, with empty declaration, province and city.
     */
    private ECGroup getDisGroup() {
        ECGroup group = new ECGroup();
        group.setName(getDisGroupName());
        group.setDeclare("");
        group.setScope(ECGroup.Scope.NORMAL_SENIOR);
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        group.setOwner(CCPAppManager.getClientUser().getUserId());
        group.setProvince("");
        group.setCity("");
        group.setGroupType(3);
        group.setIsDiscuss(false);
        return group;
    }


    /**
     * Joins the creator's name and at most five member nicknames with "、", then adds the suffix.
     * For example, creator A with B and C gives "A、B、C" plus the suffix. With seven nicknames, the
     * loop stops at index 5, after five names that are each followed by "、".
     */
    private String getDisGroupName() {
        StringBuilder sb = new StringBuilder();
        sb.append(CCPAppManager.getClientUser().getUserName()).append("、");
        for (int i = 0; i < memberArrs.length; i++) {
            if (i == 5) {//创建的群名最多为6位
                break;
            }
            sb.append(memberArrs[i]);
            if (i != memberArrs.length - 1) {
                sb.append("、");
            }
        }
        sb.append("创建的群组");
        return sb.toString();
    }


    @Override
    public void onCreateGroupComplete(ECError ecError, ECGroup group) {
        LogUtil.i("error==" + ecError.errorCode + " group==" + group.getName());
        //创建群成功，然后再进行
        if (ecError.errorCode == 200) {
            group.setIsNotice(true);
            mGroup = group;
            GroupSqlManager.insertGroup(mGroup, true, false, false);
            showToast("请稍后，群创建中..");
            GroupMemberService.inviteMembers(mGroup.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL, phoneArr);//直接开始邀请
            CCPAppManager.startChattingAction(this, mGroup.getGroupId(), mGroup.getName());
            finish();
        } else {
            ToastUtil.showMessage("创建群组失败[" + ecError.errorCode + "]");
            finish();
        }
    }


}

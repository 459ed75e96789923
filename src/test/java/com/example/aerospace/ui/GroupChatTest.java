/*
 * Drives the home screen's Friends and Messages tabs and the chat screens inside Robolectric, with
 * the IM layer running and the Server test backend supplying each screen's data. Each test first
 * sets up its scene, such as server records or a second user acting online. It then starts the
 * home screen, clicks through the views and drains the main looper so queued work runs before the
 * next check. Results are read back from the views, the local message and group tables, and the
 * server or SDK answers, so a test fails if any of them disagrees.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.yuntongxun.ecdemo.ImCase;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.group.GroupMemberService;
import com.yuntongxun.ecdemo.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Contacts and group chats from the home screen's Friends and Messages tabs, user 1 logged in to IM.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends ImCase {

    /**
     * Touching the 27th of 28 equal bands of the index sidebar must select the first friend filed
     * under Z, although the names are written in Chinese characters.
     */
    @Test
    public void sidebarLetterFindsTheFriendByPinyin() throws Exception {
        // Changed before the home screen starts, so the first fetch of the friend list already
        // carries this status for friend 3.
        Server.find("friends", "id", "3").addProperty("friendStatus", 1);
        ActivityHome home = home();
        home.findViewById(R.id.rb_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.list);
        // Waits until exactly two friend rows are present besides any header and footer views, so
        // the sidebar has loaded data to jump into.
        idleUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        View sidebar = home.findViewById(R.id.sidebar);
        // Middle of band 27 of 28: for a sidebar 280 px high, 280 × 26.5 / 28 = 265 px, and the
        // assertions expect this band to be Z.
        float letterZ = sidebar.getHeight() * 26.5f / 28;
        // A single ACTION_DOWN at x = 1 is enough, because the selection is read straight after it
        // without an ACTION_UP.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, letterZ, 0));
        // The sidebar's touch handling moves the list selection, so the selected position names
        // the row to check.
        View row = row(list, list.getSelectedItemPosition());
        assertEquals("赵敏", text(row, R.id.tv_name));
        assertEquals("Z", text(row, R.id.tv_index));
    }

    @Test
    public void groupMadeFromTheMessageMenuIsChattedInAndListed() throws Exception {
        ActivityHome home = home();
        home.findViewById(R.id.rb_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the plus menu of the Messages tab, a dialog fragment held by that tab's child
        // fragment manager.
        click(home.findViewById(R.id.include_three));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment messages = home.getSupportFragmentManager().findFragmentByTag("tab0");
        // Item 0 of the prompt list is the one that opens the group name dialog tagged "make
        // group".
        View menu = ((DialogFragment) messages.getChildFragmentManager().findFragmentByTag("....")).getDialog().findViewById(R.id.lv_prompt);
        ((ListView) menu).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment name = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("make group");
        ((EditText) name.getDialog().findViewById(R.id.et_name)).setText("读书会");
        // Confirming the name starts ActivityMakeGroup, whose intent is taken from what the home
        // screen started.
        click(name.getDialog().findViewById(R.id.tv_ok));
        ActivityMakeGroup make = start(ActivityMakeGroup.class, started(home, ActivityMakeGroup.class));
        ListView friends = make.findViewById(R.id.list);
        // Only one friend is offered for the new group, so ticking row 0 adds exactly that friend.
        idleUntil(() -> friends.getAdapter().getCount() == 1);
        row(friends, 0).findViewById(R.id.iv_check).performClick();
        // Saving creates the group and opens its chat; the intent carries the group id as
        // recipient and the typed name as the contact.
        click(make.toolbar_right);
        Intent open = next(make);
        String groupId = open.getStringExtra(ChattingActivity.RECIPIENTS);
        assertEquals("读书会", open.getStringExtra(ChattingActivity.CONTACT_USER));
        // The local group table must already record user 1 as joined.
        assertTrue(GroupSqlManager.getJoinState(groupId));

        ChattingActivity chat = start(ChattingActivity.class, open);
        send(chat, "大家好");
        // Waits until the greeting is marked as succeeded in the local message table for this
        // group.
        idleUntil(() -> status(groupId) == IMessageSqlManager.STATUS_SUCCESS);
        List<String> members = new ArrayList<>();
        // The SDK answers through a callback, so members are gathered into a list and the check
        // waits until both have arrived.
        SDKCoreHelper.getECGroupManager().queryGroupMembers(groupId, (error, list) -> {
            for (ECGroupMember member : list) {
                members.add(member.getVoipAccount());
            }
        });
        idleUntil(() -> members.size() == 2);
        // The creator and the one ticked friend, in that order.
        assertEquals(Arrays.asList("1", "2"), members);

        home.findViewById(R.id.rb_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the group search; IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        home.findViewById(R.id.re_chatroom).performClick();
        ActivityGetGroup groups = start(ActivityGetGroup.class, started(home, ActivityGetGroup.class));
        groups.et_search.setText("读书");
        groups.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result list is the first child of the search fragment's root view.
        ListView listed = (ListView) ((ViewGroup) groups.fragment.getView()).getChildAt(0);
        // The row text joins the group name with its member count, which is two right after
        // creation.
        idleUntil(() -> listed.getAdapter().getCount() == 1 && ((TextView) row(listed, 0)).getText().toString().equals("读书会（2人）"));
        listed.performItemClick(row(listed, 0), 0, 0);
        // Tapping the found group opens the same chat id the creation returned.
        assertEquals(groupId, next(groups).getStringExtra(ChattingActivity.RECIPIENTS));
    }

    @Test
    public void invitedUserSeesTheNoticeAndTheGroupsMessage() throws Exception {
        // Everything up to offline() happens as user 2: create an auto-join group, pull user 1 in
        // without asking and post one message.
        online("2", "李娜");
        ECGroup group = new ECGroup();
        group.setName("周末骑行");
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        // A one-slot array lets the callback lambda hand back the created group.
        ECGroup[] made = new ECGroup[1];
        SDKCoreHelper.getECGroupManager().createGroup(group, (error, created) -> made[0] = created);
        idleUntil(() -> made[0] != null);
        // FORCE_PULL adds user 1 directly; the notice row checked below must report this
        // invitation.
        GroupMemberService.inviteMembers(made[0].getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL, new String[]{"1"});
        sendInChat(made[0].getGroupId(), "周末骑行", "周六出发");
        offline();

        // Starting the home screen as user 1 must bring in the group message and the notice that
        // arrived while away.
        ActivityHome home = home();
        // One unread message in the group conversation, which is titled with the group name.
        idleUntil(() -> ConversationSqlManager.getUnreadCount(made[0].getGroupId()) == 1);
        assertEquals("周末骑行", ConversationSqlManager.getConversations(made[0].getGroupId()).get(0).getUsername());

        home.findViewById(R.id.rb_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.main_chatting_lv);
        // Finds the notice conversation row by its fixed contact id rather than by a fixed
        // position.
        int notice = position(list, GroupNoticeActivity.CONTACT_ID);
        assertEquals("群组通知", text(row(list, notice), R.id.tv_name));
        list.performItemClick(row(list, notice), notice, 0);
        GroupNoticeActivity notices = start(GroupNoticeActivity.class, started(home, GroupNoticeActivity.class));
        // The notice list is the third child of the screen's root layout inside the content view.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        // The newest notice is the last row.
        View last = row(rows, rows.getAdapter().getCount() - 1);
        assertEquals("你已被邀请加入群组「周末骑行」", text(last, android.R.id.text2));
        // Opening the notice screen marks the notice conversation read.
        assertEquals(0, ConversationSqlManager.getUnreadCount(GroupNoticeActivity.CONTACT_ID));
    }
}

/*
 * Robolectric tests of the demo app's chat features, run as logged-in account "1" through the real
 * activities: home's message and friend tabs, the friend card, the chat screen, the kick-off
 * dialog and settings. Each test drives the screens by clicks and then checks the app's SQL stores
 * (ConversationSqlManager, IMessageSqlManager), its login state (SDKCoreHelper, CCPAppManager)
 * and, for friendship, the Server records. Helpers such as home, online, sendInChat, idleUntil,
 * start, started, row, text, send and status come from ImCase. Delivery and dialogs are
 * asynchronous, so every check that follows a click first idles the main looper or waits on a
 * condition.
 */
package com.yuntongxun.ecdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityFriendIntro;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ActivityLogin;
import com.example.aerospace.ui.ActivitySystem;
import com.example.aerospace.utils.SpUtils;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.ActivityKickOff;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Messages from another account of this device, and the IM connection of the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest extends ImCase {

    @Test
    public void incomingMessageIsCountedUnreadUntilItsChatIsOpened() throws Exception {
        online("2", "李娜");
        sendInChat("1", "张伟", "在吗");
        offline();

        ActivityHome home = home();
        // Delivery runs in the background, so the test waits until the conversation with "2" holds
        // exactly one unread message before it opens the tab; opening it sooner could show a list
        // without that row.
        idleUntil(() -> ConversationSqlManager.getUnreadCount("2") == 1);
        home.findViewById(R.id.rb_message).performClick();
        // Runs the main-looper work that the tab switch posted, so the chat list has its rows
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.main_chatting_lv);
        // The row is found by session id instead of a fixed index, so other conversations in the
        // list do not move it.
        int position = position(list, "2");
        View row = row(list, position);
        assertEquals("在吗", text(row, R.id.tv_content));
        // The unread badge shows the count as text, "1" for the single message.
        assertEquals("1", text(row, R.id.tv_unread));

        // Under Robolectric the click only records the start intent; started returns it and start
        // then launches ChattingActivity with it, and it is that launch that clears the unread
        // count.
        list.performItemClick(row, position, 0);
        Intent open = started(home, ChattingActivity.class);
        assertEquals("2", open.getStringExtra(ChattingActivity.RECIPIENTS));
        start(ChattingActivity.class, open);
        // Opening the chat marks it read, with the count back to 0, but keeps the message: the
        // cursor still holds 1 row.
        assertEquals(0, ConversationSqlManager.getUnreadCount("2"));
        assertEquals(1, IMessageSqlManager.getMessageCursor("2").getCount());
    }

    @Test
    public void deletingAFriendDropsTheirChat() throws Exception {
        ActivityHome home = home();
        sendInChat("2", "娜娜", "周末见");
        home.findViewById(R.id.rb_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView friends = home.findViewById(R.id.list);
        // Waits for the friend list to fill its three rows; the checks below on session "2" show
        // that row 1 is expected to be account 2.
        idleUntil(() -> friends.getAdapter().getCount() == 3);
        friends.performItemClick(row(friends, 1), 1, 0);
        ActivityFriendIntro card = start(ActivityFriendIntro.class, started(home, ActivityFriendIntro.class));
        click(card.findViewById(R.id.tv_friend_state));
        // Lets the click's fragment transaction commit, so the "deleteFriend" dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("deleteFriend");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The card finishes once the delete has gone through, so waiting for it keeps the store
        // checks below from running too early.
        idleUntil(card::isFinishing);
        // One delete has to clear three places: the local messages, the conversation list, and the
        // server's friends row from user "1" to friend 2.
        assertEquals(0, IMessageSqlManager.getMessageCursor("2").getCount());
        assertTrue(ConversationSqlManager.getConversations(null).stream().noneMatch(c -> c.getSessionId().equals("2")));
        assertNull(Server.where("friends", "userId", "1").stream().filter(f -> f.get("friendId").getAsInt() == 2).findFirst().orElse(null));
    }

    @Test
    public void loginElsewhereShowsKickOffAndRestartsAtLogin() throws Exception {
        home();
        // Connects account "1" from another device, with a bare Object as that device, which
        // pushes the logged-in session off.
        NativeInterface.connectElsewhere("1", new Object(), "onVoIPServiceCallback");
        // Being kicked off clears both the SDK's connect state and the app's client user.
        idleUntil(() -> SDKCoreHelper.getConnectState() == null);
        assertNull(CCPAppManager.getClientUser());

        // getNextStartedActivity hands out recorded starts oldest first, so this is the kick-off
        // dialog and the next call gets the login screen.
        Intent kicked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityKickOff dialog = start(ActivityKickOff.class, kicked);
        assertEquals("您的账号已在其它设备登录", text(dialog, com.yuntongxun.ecdemo.R.id.dialog_tv_message));
        dialog.findViewById(com.yuntongxun.ecdemo.R.id.dilaog_button2).performClick();
        assertTrue(dialog.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());

        // After the kick-off a chat is still opened, to show that sending fails on the spot: a
        // toast, and status -1 for the message in chat "2".
        ChattingActivity chat = start(ChattingActivity.class, intent(ChattingActivity.class).putExtra(ChattingActivity.RECIPIENTS, "2"));
        send(chat, "还在吗");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接服务器，无法发送", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, status("2"));
    }

    @Test
    public void logoutInSettingsClosesTheConnection() throws Exception {
        home();
        SpUtils.saveVersions("{\"version\":\"2.5.5\"}");
        ActivitySystem settings = start(ActivitySystem.class, intent(ActivitySystem.class));
        click(settings.findViewById(R.id.btn_exit));
        // The exit click shows its confirm dialog through a posted transaction, so the test waits
        // for the "login_out" fragment before it presses the positive button.
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("login_out") != null);
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("login_out");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout ends with ECDevice uninitialized, and only after that are the connect state and
        // client user expected to be null.
        idleUntil(() -> !ECDevice.isInitialized());
        assertNull(SDKCoreHelper.getConnectState());
        assertNull(CCPAppManager.getClientUser());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
    }
}

/*
 * Sends a chat message through the IM SDK with its service running in process, then follows it
 * from the local message store to the conversation list. The test binds CCPService, logs a client
 * user in and waits for a connection, opens ChattingActivity for a recipient, types and sends
 * through the bottom bar, then polls the message cursor until the last message's send_status moves
 * from sending to success. tearDown uninitialises the SDK and closes the database after every
 * test, so the next one starts with no connection and no open store.
 */
package com.yuntongxun.ecdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.aerospace.adapter.ConversationgtAdapter;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.AbstractSQLManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.CCPService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

    @After
    public void tearDown() {
        // The SDK is shut down before its database is closed.
        ECDevice.unInitial();
        AbstractSQLManager.closeDb();
    }

    /**
     * Runs the main looper's queued tasks every 20 ms until done holds or five seconds pass, then
     * asserts done once more so that a timeout fails the test.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // done is checked before idling, so a condition that already holds costs no wait.
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Returns send_status of the session's last stored message, or -1 when it has none; the cursor
     * is closed in finally even when getColumnIndexOrThrow throws.
     */
    private static int sendStatus(String sessionId) {
        Cursor cursor = IMessageSqlManager.getMessageCursor(sessionId);
        try {
            return cursor.moveToLast() ? cursor.getInt(cursor.getColumnIndexOrThrow("send_status")) : -1;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void messageSentFromTheChatIsStoredAcknowledgedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CCPService service = Robolectric.setupService(CCPService.class);
        // bindService for CCPService now hands back the binder of the service created above, so
        // the SDK connects inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
        ClientUser user = new ClientUser("13800000061");
        user.setUserName("张三");
        user.setAppKey("app-key");
        user.setAppToken("token");
        // The client user must be set before init, which logs that user in.
        CCPAppManager.setClientUser(user);
        SDKCoreHelper.init(app, ECInitParams.LoginMode.FORCE_LOGIN);
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);

        Intent intent = new Intent(app, ChattingActivity.class)
                .putExtra(ChattingActivity.RECIPIENTS, "13800000062")
                .putExtra(ChattingActivity.CONTACT_USER, "李四");
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        // The chat layout is walked by child index: child 1 of the root is the message list and
        // child 2 the bottom bar, holding the input at 0 and the send button at 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bottom = (ViewGroup) root.getChildAt(2);
        ((EditText) bottom.getChildAt(0)).setText("明天见");
        bottom.getChildAt(1).performClick();
        // Right after the click, before any idling, the message is already stored as sending.
        assertEquals(IMessageSqlManager.STATUS_SENDING, sendStatus("13800000062"));

        idleUntil(() -> sendStatus("13800000062") == IMessageSqlManager.STATUS_SUCCESS);
        assertEquals(1, ((ListView) root.getChildAt(1)).getAdapter().getCount());
        // A fresh conversation adapter reads from the store once notifyChange is called.
        ConversationgtAdapter conversations = new ConversationgtAdapter(chat, null);
        conversations.notifyChange();
        Conversation conversation = conversations.getItem(0);
        assertEquals("13800000062", conversation.getSessionId());
        assertEquals("李四", conversation.getUsername());
        assertEquals("明天见", conversation.getContent());
        // The message was sent by this user, so the conversation has nothing unread.
        assertEquals(0, conversation.getUnreadCount());
    }
}

/*
 * Base for tests of IM screens in which the SDK's CCPService runs in process. Before each test the
 * service's binder is registered for bindService, so any SDK init connects to it; after each test
 * the SDK is shut down, the client user cleared and the database closed, which keeps a login from
 * leaking into the next test. Tests then log in either through the app's own startup path or with
 * online, drive a chat with sendInChat or send, watch the stored send status, and read the
 * Messages tab through position and row.
 */
package com.yuntongxun.ecdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ScreenCase;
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
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * IM screens with the SDK's service bound; user 1 logs in to IM as the home screen does after login.
 */
public abstract class ImCase extends ScreenCase {

    @Before
    public void bindSdkService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service through its creation lifecycle before it is bound.
        CCPService service = Robolectric.setupService(CCPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
    }

    @After
    public void releaseSdk() {
        ECDevice.unInitial();
        // Clearing the client user keeps a later test from reusing this login.
        CCPAppManager.setClientUser(null);
        AbstractSQLManager.closeDb();
    }

    /**
     * The home screen as the launcher opens it after login: IM logged in as user 1, friends stored.
     */
    public static ActivityHome home() throws InterruptedException {
        // The app's own init runs before the home screen starts, and the wait lasts until the SDK
        // reports a connection.
        MyApplication.app.appInit();
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        return home;
    }

    /**
     * The next screen of this class that the activity opened, past others it opened meanwhile (the home screen's mood prompt).
     */
    public static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Takes started Intents one at a time until one's component is the wanted class;
            // Intents without a component or for other screens are thrown away, and polling again
            // inside idleUntil catches screens started later.
            for (Intent next = next(from); found[0] == null && next != null; next = next(from)) {
                found[0] = next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Another account of this device online, logged in as the home screen logs its user in.
     */
    public static void online(String userId, String name) throws InterruptedException {
        ClientUser user = new ClientUser(userId);
        user.setUserName(name);
        user.setAppKey("YOUR_APP_KEY");
        user.setAppToken("YOUR_APP_TOKEN");
        CCPAppManager.setClientUser(user);
        // FORCE_LOGIN logs in the client user set just above, and the wait lasts until the
        // connection succeeds.
        SDKCoreHelper.init(MyApplication.app, ECInitParams.LoginMode.FORCE_LOGIN);
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
    }

    public static void offline() throws InterruptedException {
        SDKCoreHelper.logout(false);
        // Logout is complete once the SDK reports itself uninitialised.
        idleUntil(() -> !ECDevice.isInitialized());
    }

    /**
     * Opens the chat, sends the text from its box, waits until the cloud has it and closes the chat.
     */
    public static void sendInChat(String sessionId, String name, String text) throws InterruptedException {
        // A controller is used so the chat can be fully destroyed after sending.
        ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class, intent(ChattingActivity.class)
                .putExtra(ChattingActivity.RECIPIENTS, sessionId).putExtra(ChattingActivity.CONTACT_USER, name)).setup();
        send(chat.get(), text);
        // The wait is on the stored send status, not on the screen.
        idleUntil(() -> status(sessionId) == IMessageSqlManager.STATUS_SUCCESS);
        // Closing the chat completely lets the next call open a fresh one.
        chat.pause().stop().destroy();
    }

    /**
     * Types the text in the chat's box and taps send.
     */
    public static void send(ChattingActivity chat, String text) {
        // The same layout order is relied on: child 2 of the root holds the input at 0 and the
        // send button at 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup box = (ViewGroup) root.getChildAt(2);
        ((EditText) box.getChildAt(0)).setText(text);
        box.getChildAt(1).performClick();
    }

    /**
     * The send status of the session's last message, -1 with none.
     */
    public static int status(String sessionId) {
        Cursor cursor = IMessageSqlManager.getMessageCursor(sessionId);
        try {
            // An empty cursor gives -1, and the cursor is closed in finally either way.
            return cursor.moveToLast() ? cursor.getInt(cursor.getColumnIndexOrThrow("send_status")) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Where the Messages tab lists this session, headers counted; -1 when it doesn't.
     */
    public static int position(ListView list, String sessionId) {
        // Scanning starts after the headers; items that are not Conversation are skipped, and the
        // index returned counts the headers too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && sessionId.equals(((Conversation) item).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row view of a list at this position, headers counted.
     */
    public static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a new view, not return the one on screen.
        return lv.getAdapter().getView(position, null, lv);
    }
}

package com.yuntongxun.ecdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ScreenCase;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.AbstractSQLManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.CCPService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * IM screens with the SDK's service bound; user 1 logs in to IM as the home screen does after login.
 */
public abstract class ImCase extends ScreenCase {

    @Before
    public void bindSdkService() {
        Application app = RuntimeEnvironment.getApplication();
        CCPService service = Robolectric.setupService(CCPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
    }

    @After
    public void releaseSdk() {
        ECDevice.unInitial();
        CCPAppManager.setClientUser(null);
        AbstractSQLManager.closeDb();
    }

    /**
     * The home screen as the launcher opens it after login: IM logged in as user 1, friends stored.
     */
    public static ActivityHome home() throws InterruptedException {
        MyApplication.app.appInit();
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        return home;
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
        SDKCoreHelper.init(MyApplication.app, ECInitParams.LoginMode.FORCE_LOGIN);
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
    }

    public static void offline() throws InterruptedException {
        SDKCoreHelper.logout(false);
        idleUntil(() -> !ECDevice.isInitialized());
    }

    public static ChattingActivity chat(String sessionId, String name) {
        return start(ChattingActivity.class, intent(ChattingActivity.class)
                .putExtra(ChattingActivity.RECIPIENTS, sessionId).putExtra(ChattingActivity.CONTACT_USER, name));
    }

    /**
     * Types the text in the chat's box and taps send.
     */
    public static void send(ChattingActivity chat, String text) {
        View bottom = chat.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) bottom).getChildAt(0);
        android.view.ViewGroup box = (android.view.ViewGroup) root.getChildAt(2);
        ((android.widget.EditText) box.getChildAt(0)).setText(text);
        box.getChildAt(1).performClick();
    }

    /**
     * The row view of a list at this position, headers counted.
     */
    public static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }
}

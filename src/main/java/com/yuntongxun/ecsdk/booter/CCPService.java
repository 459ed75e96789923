/*
 * Builds the SDK's process-wide wiring when the service is created. It stores the app context, one
 * shared DelayedHandler and the ConnectManager in ConfigUtils. It then creates the chat, group,
 * call, meeting and video capture services and registers each of them there. onBind returns the
 * ConnectManager as the binder, so clients reach the SDK through it. onDestroy releases the
 * manager first and then ConfigUtils.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yuntongxun.ecsdk.core.GroupOperations;
import com.yuntongxun.ecsdk.core.call.AudioController;
import com.yuntongxun.ecsdk.core.call.MeetingServiceImpl;
import com.yuntongxun.ecsdk.core.call.VoipCallManager;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.connect.ConnectManager;
import com.yuntongxun.ecsdk.core.dispatch.MessageDispatcher;
import com.yuntongxun.ecsdk.core.ipc.CallEventHub;
import com.yuntongxun.ecsdk.core.ipc.ChatServiceStub;
import com.yuntongxun.ecsdk.core.ipc.GroupService2;
import com.yuntongxun.ecsdk.core.ipc.MeetingService;
import com.yuntongxun.ecsdk.core.ipc.VideoCaptureService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupStub;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.DelayedHandler;

/**
 * SDK 服务：创建连接、消息、群组、通话和会议各服务，绑定时交出连接服务
 */
public class CCPService extends Service {

    private static final String TAG = Logger.getTag(CCPService.class);

    /**
     * Created in onCreate and returned by onBind; null after onDestroy.
     */
    private ConnectManager connectManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        ConfigUtils.setAppContext(context);
        ConfigUtils.setPackageName(getPackageName());
        // ConfigUtils and the ConnectManager share this one handler, so tasks posted through
        // either of them run on it.
        DelayedHandler handler = new DelayedHandler();
        ConfigUtils.setTaskHandler(handler);
        connectManager = new ConnectManager(handler);
        ConfigUtils.setTaskCallback(connectManager);

        ConfigUtils.setSessionManager(new ChatServiceStub());
        // The dispatcher's method is named by a string and the JNI signature (int, String, int)
        // returning void. Renaming that method or changing its parameters breaks this registration
        // without any compile error.
        IMNativeInterface.setMessageCallBackParams(new MessageDispatcher(context), "onReceive", "(ILjava/lang/String;I)V");

        GroupService2 groupService = new GroupService2();
        groupService.setGroupManager(new GroupOperations());
        ConfigUtils.setDataManager(groupService);

        CallEventHub callService = new CallEventHub();
        // The call manager is built around the event hub and then handed back to it through
        // setManagers. The same manager also backs the VoIP setup stub and, below, the meeting
        // manager.
        VoipCallManager callManager = VoipCallManager.create(context, callService);
        callService.setManagers(callManager, new AudioController());
        ConfigUtils.setNetworkManager(callService);
        ConfigUtils.setVoIPSetupService(new VoIPSetupStub(callManager));

        MeetingServiceImpl meetingManager = MeetingServiceImpl.newInstance(context);
        meetingManager.setCallService(callManager);
        MeetingService meetingService = new MeetingService();
        meetingService.setMeetingManager(meetingManager);
        ConfigUtils.setCtrlManager(meetingService);

        ConfigUtils.setServiceHelper(new VideoCaptureService());
        // Started only after every service above has been registered in ConfigUtils.
        ConnectManager.initNativeServer();
        Logger.debug(TAG, "sdk service created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return connectManager;
    }

    @Override
    public void onDestroy() {
        if (connectManager != null) {
            connectManager.release();
            connectManager = null;
        }
        // ConfigUtils' state is released only after the connect manager has been released.
        ConfigUtils.release();
        super.onDestroy();
    }
}

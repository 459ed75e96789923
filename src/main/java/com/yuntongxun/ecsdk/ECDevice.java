/*
 * Manages one process-wide SDK session. initial binds the SDK service, login authenticates, logout
 * and unInitial tear things down, and static getters hand out feature managers built lazily on the
 * bound service. Two binder callbacks feed the session: ConnectCallback turns connection events
 * into states for the login listener, and MessageCallback forwards incoming messages and notices
 * to the chat listener. Both listeners come from the ECInitParams stored by login, and listener
 * calls made for service events are posted to the UI thread. Managers are dropped on logout or
 * service loss and rebuilt on the next request.
 */
package com.yuntongxun.ecsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.booter.CCPService;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.core.call.VoIPManager;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.connect.IDispatcher;
import com.yuntongxun.ecsdk.core.connect.IServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.meeting.MeetingNotifyHub;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * SDK 入口：初始化、登录登出，以及获取各业务接口
 */
public class ECDevice {

    private static final String TAG = Logger.getTag(ECDevice.class);

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public enum ECDeviceState {
        ONLINE, OFFLINE
    }

    /**
     * 登出方式：IN_NOTIFY 只断开连接，保留帐号接收通知；NOT_NOTIFY 注销帐号
     */
    public enum NotifyMode {
        IN_NOTIFY, NOT_NOTIFY
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener extends com.yuntongxun.ecsdk.core.SdkListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    /**
     * 收到的消息和通知
     */
    public interface OnChatReceiveListener {
        void onReceivedMessage(ECMessage message);

        void onReceiveMessageNotify(ECMessageNotify notify);

        void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

        void onReceiveOfflineMessage(List<ECMessage> messages);

        void onReceiveOfflineMessageCompletion();
    }

    /**
     * The single instance; a non-null dispatcher means the service is bound. initial creates it,
     * and unInitial or a refused bind clears it.
     */
    private static ECDevice instance;

    private final Context context;
    private InitListener initListener;
    private IDispatcher dispatcher;
    /**
     * Set by login and cleared by onLoggedOut. The connect and chat listeners are read from it at
     * each event, so events after logout reach no listener.
     */
    private ECInitParams params;
    private OnLogoutListener logoutListener;
    private OnSetPersonInfoListener personInfoListener;
    /**
     * Starts as CONNECT_FAILED and is passed to the service as an ordinal through getState.
     */
    private ECConnectState connectState = ECConnectState.CONNECT_FAILED;
    private VoIPManager voipManager;
    private MeetingNotifyHub meetingManager;
    private ChatManagerImpl chatManager;
    private GroupManagerImpl groupManager;
    /**
     * connectCallback is registered with the dispatcher for connection events. messageCallback is
     * installed through ConfigUtils.setMainHandler for incoming messages.
     */
    private final ConnectCallback connectCallback = new ConnectCallback();
    private final MessageCallback messageCallback = new MessageCallback();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onDispatcherBound(IDispatcher.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service drops the dispatcher and all managers, then reports
            // CONNECT_FAILED with 170013. isInitialized stays false until a new bind.
            dispatcher = null;
            releaseManagers();
            notifyConnectState(ECConnectState.CONNECT_FAILED, 170013, "service disconnected");
        }
    };

    private ECDevice(Context context) {
        // The application context is kept when available, so the static instance does not hold the
        // caller's component.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 初始化 SDK：绑定 SDK 服务，完成后回调 listener
     */
    public static synchronized void initial(Context context, InitListener listener) {
        // A null context fails through the listener and leaves any existing instance untouched.
        if (context == null) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("context null"));
            }
            return;
        }
        // If already bound, the new listener replaces the old one and is told at once, without
        // binding again.
        if (instance != null && instance.dispatcher != null) {
            instance.initListener = listener;
            if (listener != null) {
                listener.onInitialized();
            }
            return;
        }
        if (instance == null) {
            instance = new ECDevice(context);
        }
        // The listener stored here is the one onDispatcherBound tells once the bind completes.
        instance.initListener = listener;
        Intent intent = new Intent(instance.context, CCPService.class);
        if (!instance.context.bindService(intent, instance.connection, Context.BIND_AUTO_CREATE)) {
            // A refused bind clears the instance, so the next initial starts fresh.
            ECDevice failed = instance;
            instance = null;
            if (listener != null) {
                listener.onError(new IllegalStateException("bind sdk service fail"));
            }
            Logger.error(TAG, "bind sdk service fail %s", failed.context);
        }
    }

    public static boolean isInitialized() {
        return instance != null && instance.dispatcher != null;
    }

    /**
     * 释放 SDK：解绑服务，丢弃各业务接口
     */
    public static synchronized void unInitial() {
        if (instance == null) {
            return;
        }
        // Clearing the static field first makes every getter return null while teardown runs.
        ECDevice device = instance;
        instance = null;
        device.releaseManagers();
        if (device.dispatcher != null) {
            try {
                device.dispatcher.unregisterListener(device.connectCallback);
                // Removes messageCallback from the message path set up in onDispatcherBound.
                ConfigUtils.setMainHandler(null);
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on unInitial");
            }
            device.dispatcher = null;
        }
        // unbindService throws IllegalArgumentException when the connection is not bound; that is
        // logged and ignored.
        try {
            device.context.unbindService(device.connection);
        } catch (IllegalArgumentException e) {
            Logger.errorWithException(TAG, e, "service not bound");
        }
    }

    private void onDispatcherBound(IDispatcher bound) {
        // Stored even when null, so a null binder leaves the SDK uninitialized and the listener
        // gets onError.
        dispatcher = bound;
        InitListener listener = initListener;
        if (bound == null) {
            if (listener != null) {
                listener.onError(new IllegalStateException("sdk service unavailable"));
            }
            return;
        }
        // A failed registration is only logged, and the listener still hears onInitialized.
        try {
            bound.registerListener(connectCallback);
            ConfigUtils.setMainHandler(messageCallback);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on registerListener");
        }
        if (listener != null) {
            listener.onInitialized();
        }
    }

    /**
     * 登录，结果由参数中的 OnECDeviceConnectListener 通知
     */
    public static void login(ECInitParams params) {
        // Null params are ignored with no callback. Being unbound reports 170003 and failed
        // validation reports 170002, both straight to the params' listener on the calling thread,
        // without touching connectState.
        if (params == null) {
            return;
        }
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            notifyLoginFail(params, 170003, "sdk not initialized");
            return;
        }
        if (!params.validate()) {
            notifyLoginFail(params, 170002, "invalid login params");
            return;
        }
        // params is stored before CONNECTING is posted because notifyConnectState finds the
        // listener through it. CONNECT_SUCCESS comes later from ConnectCallback.notifyReady.
        device.params = params;
        device.notifyConnectState(ECConnectState.CONNECTING, 200, null);
        boolean accepted = false;
        try {
            accepted = device.dispatcher.authenticate(new YuntxAuthParameters(params));
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on login");
        }
        // A rejected request or a RemoteException both end as CONNECT_FAILED with 170013.
        if (!accepted) {
            device.notifyConnectState(ECConnectState.CONNECT_FAILED, 170013, "login request fail");
        }
    }

    private static void notifyLoginFail(ECInitParams params, int code, String msg) {
        OnECDeviceConnectListener listener = params.getOnDeviceConnectListener();
        if (listener != null) {
            listener.onConnectState(ECConnectState.CONNECT_FAILED, new ECError(code, msg));
        }
    }

    public static void logout(OnLogoutListener listener) {
        logout(NotifyMode.NOT_NOTIFY, listener);
    }

    /**
     * 登出，完成后回调 listener
     */
    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        // With no bound service there is nothing to log out of, so the listener is called at once
        // on the calling thread.
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            if (listener != null) {
                listener.onLogout();
            }
            return;
        }
        // The listener waits for ConnectCallback.notifyClosed, which runs onLoggedOut. If the call
        // never reaches the service, onLoggedOut runs locally instead. The mode is sent as its
        // enum name.
        device.logoutListener = listener;
        try {
            device.dispatcher.setAccount(mode.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on logout");
            device.onLoggedOut();
        }
    }

    public static ECConnectState getConnectState() {
        return instance == null ? ECConnectState.CONNECT_FAILED : instance.connectState;
    }

    public static boolean isLoggedIn() {
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            return false;
        }
        try {
            return device.dispatcher.isLoggedIn();
        } catch (RemoteException e) {
            // Any RemoteException counts as not logged in.
            return false;
        }
    }

    /**
     * 修改个人资料
     */
    public static void setPersonInfo(PersonInfo info, OnSetPersonInfoListener listener) {
        // Code starts at 170003 for an unbound SDK and becomes 170002 for null info. When the
        // service accepts the query, the method returns and the answer comes through
        // notifyPersonInfo. Otherwise, the listener is called directly with the result's code or
        // 170013, and version 0.
        ECDevice device = instance;
        int code = 170003;
        if (info == null) {
            code = 170002;
        } else if (device != null && device.dispatcher != null) {
            try {
                // Stored before the remote call so a reply during it still finds the listener; a
                // later request overwrites an earlier pending one.
                device.personInfoListener = listener;
                CcpResult result = CcpResult.parse(device.dispatcher.queryPersonInfo(info));
                if (result.isSuccess()) {
                    return;
                }
                code = result.getCode();
            } catch (RemoteException e) {
                code = 170013;
            }
        }
        if (listener != null) {
            listener.onSetPersonInfoComplete(StringHelper2.buildError(code), 0);
        }
    }

    /**
     * Built once per bound session on dispatcher.getCallService() and cached until
     * releaseManagers. If building throws, null is returned and the next call tries again.
     */
    public static synchronized ECChatManager getECChatManager() {
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            return null;
        }
        if (device.chatManager == null) {
            try {
                device.chatManager = new ChatManagerImpl(device.dispatcher.getCallService());
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on getECChatManager");
            }
        }
        return device.chatManager;
    }

    /**
     * Same lazy pattern as the chat manager, built on getMessageService().
     */
    public static synchronized ECGroupManager getECGroupManager() {
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            return null;
        }
        if (device.groupManager == null) {
            try {
                device.groupManager = new GroupManagerImpl(device.dispatcher.getMessageService());
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on getECGroupManager");
            }
        }
        return device.groupManager;
    }

    /**
     * Both VoIP getters return the same VoIPManager object.
     */
    public static synchronized ECVoIPCallManager getECVoIPCallManager() {
        return getVoIPManager();
    }

    public static synchronized ECVoIPSetupManager getECVoIPSetupManager() {
        return getVoIPManager();
    }

    /**
     * Not synchronized itself; its callers are the synchronized getters. The manager comes from
     * VoIPManager.getInstance with the chat and contact services.
     */
    private static VoIPManager getVoIPManager() {
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            return null;
        }
        if (device.voipManager == null) {
            try {
                device.voipManager = VoIPManager.getInstance(device.dispatcher.getChatService(),
                        device.dispatcher.getContactService());
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on getECVoIPCallManager");
            }
        }
        return device.voipManager;
    }

    public static synchronized ECMeetingManager getECMeetingManager() {
        ECDevice device = instance;
        if (device == null || device.dispatcher == null) {
            return null;
        }
        if (device.meetingManager == null) {
            // The meeting manager wraps the VoIP manager in SdkCore, so the VoIP manager is
            // created first if needed.
            VoIPManager callManager = getVoIPManager();
            try {
                device.meetingManager = new MeetingNotifyHub(new SdkCore(callManager), device.dispatcher.getGroupService());
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on getECMeetingManager");
            }
        }
        return device.meetingManager;
    }

    /**
     * The meeting manager goes before the VoIP manager it is built on. Each field is nulled so the
     * next getter builds afresh on the current dispatcher.
     */
    private void releaseManagers() {
        if (meetingManager != null) {
            meetingManager.release();
            meetingManager = null;
        }
        if (voipManager != null) {
            voipManager.release();
            voipManager = null;
        }
        if (chatManager != null) {
            chatManager.release();
            chatManager = null;
        }
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }
    }

    private void notifyConnectState(final ECConnectState state, int code, String msg) {
        // The state changes at once on the calling thread. params is captured now, so the posted
        // callback uses the listener current when the event happened.
        connectState = state;
        final ECInitParams current = params;
        final ECError error = new ECError(code, msg);
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                OnECDeviceConnectListener listener = current != null ? current.getOnDeviceConnectListener() : null;
                if (listener != null) {
                    listener.onConnectState(state, error);
                }
            }
        });
    }

    private void onLoggedOut() {
        // Clears the session and takes the logout listener out of its field, so one logout answers
        // at most once and managers are rebuilt after the next login.
        connectState = ECConnectState.CONNECT_FAILED;
        params = null;
        releaseManagers();
        final OnLogoutListener listener = logoutListener;
        logoutListener = null;
        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    private OnChatReceiveListener chatListener() {
        return params != null ? params.getOnChatReceiveListener() : null;
    }

    /**
     * The listener is looked up when posting. On the UI thread, the event's type picks the
     * callback: a message, a notify or a group notice each go to their own callback, a List is an
     * offline batch, and null marks the end of offline sync.
     */
    private void postToChatListener(final Object event) {
        final OnChatReceiveListener listener = chatListener();
        if (listener == null) {
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (event instanceof ECMessage) {
                    listener.onReceivedMessage((ECMessage) event);
                } else if (event instanceof ECMessageNotify) {
                    listener.onReceiveMessageNotify((ECMessageNotify) event);
                } else if (event instanceof ECGroupNoticeMessage) {
                    listener.onReceiveGroupNoticeMessage((ECGroupNoticeMessage) event);
                } else if (event instanceof List) {
                    listener.onReceiveOfflineMessage((List<ECMessage>) event);
                } else {
                    listener.onReceiveOfflineMessageCompletion();
                }
            }
        });
    }

    /**
     * SDK 服务回调到应用的公共部分，未用到的通知忽略
     */
    private abstract class ServiceCallback extends IServiceCallback.Stub {

        /**
         * These defaults do nothing; only notifyPersonInfo and getState do work, and the
         * subclasses override what their channel needs.
         */
        @Override
        public void notifyReady() {
        }

        @Override
        public void notifyText(int code, String text) {
        }

        @Override
        public void notifyClosed() {
        }

        @Override
        public void notifyError(int error) {
        }

        @Override
        public void notifyStatus(int status) {
        }

        @Override
        public void notifyDisconnected() {
        }

        @Override
        public boolean deliverMessage(ECMessage message) {
            return false;
        }

        @Override
        public boolean confirmMessage(ECMessage message) {
            return false;
        }

        @Override
        public void notifyMessages(List<ECMessage> messages) {
        }

        @Override
        public void notifyNotice(NoticeEntry notice) {
        }

        @Override
        public void notifyNoticeRemoved(NoticeEntry notice) {
        }

        @Override
        public void notifyPersonInfo(int code, int value, int extra, PersonInfo info) {
            // The pending listener is taken and cleared, so only the first reply reaches it. The
            // version comes from info when present, and from value otherwise.
            final OnSetPersonInfoListener listener = personInfoListener;
            personInfoListener = null;
            if (listener == null) {
                return;
            }
            final ECError error = StringHelper2.buildError(code);
            final int version = info != null ? info.getVersion() : value;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSetPersonInfoComplete(error, version);
                }
            });
        }

        @Override
        public void notifyCode(int code, int value) {
        }

        @Override
        public void notifyFlags(boolean first, boolean second) {
        }

        @Override
        public void notifyMultiDeviceStates(int code, int value, List<ECMultiDeviceState> states) {
        }

        @Override
        public void notifyUserStates(int code, int value, ECUserState[] states) {
        }

        @Override
        public int getState() {
            // This is the ordinal of connectState: CONNECTING 0, CONNECT_SUCCESS 1, CONNECT_FAILED
            // 2, so reordering the enum changes what the service receives.
            return connectState.ordinal();
        }
    }

    /**
     * 连接通道：登录成功、断开、登出
     */
    private final class ConnectCallback extends ServiceCallback {

        @Override
        public void notifyReady() {
            // Success is reported with code 200 and no message.
            notifyConnectState(ECConnectState.CONNECT_SUCCESS, 200, null);
        }

        @Override
        public void notifyText(int code, String text) {
            // The service's own code and text become the failure error.
            notifyConnectState(ECConnectState.CONNECT_FAILED, code, text);
        }

        @Override
        public void notifyClosed() {
            // Closing the connection channel is how a logout finishes.
            onLoggedOut();
        }
    }

    /**
     * 消息通道：在线消息、离线消息和通知
     */
    private final class MessageCallback extends ServiceCallback {

        @Override
        public boolean deliverMessage(ECMessage message) {
            // Returns false for null; any other message returns true, even when no chat listener
            // is set.
            if (message == null) {
                return false;
            }
            postToChatListener(message);
            return true;
        }

        @Override
        public boolean confirmMessage(ECMessage message) {
            // Confirmed messages go the same way as delivered ones.
            return deliverMessage(message);
        }

        @Override
        public void notifyMessages(List<ECMessage> messages) {
            // Null or empty batches are dropped, so onReceiveOfflineMessage never sees an empty
            // list.
            if (messages != null && !messages.isEmpty()) {
                postToChatListener(messages);
            }
        }

        /**
         * 离线消息同步完成
         */
        @Override
        public void notifyClosed() {
            // null falls to the last branch of postToChatListener and becomes
            // onReceiveOfflineMessageCompletion.
            postToChatListener(null);
        }

        @Override
        public void notifyNotice(NoticeEntry notice) {
            // Only notices carrying an ECMessageNotify are passed on; others are dropped.
            if (notice != null && notice.getContent() instanceof ECMessageNotify) {
                postToChatListener(notice.getContent());
            }
        }

        @Override
        public void notifyNoticeRemoved(NoticeEntry notice) {
            // Removed notices whose content is an ECGroupNoticeMessage reach the listener as group
            // notices.
            if (notice != null && notice.getContent() instanceof ECGroupNoticeMessage) {
                postToChatListener(notice.getContent());
            }
        }
    }
}

/*
 * Drives the SDK's login lifecycle behind a binder dispatcher. authenticate or autoConnect loads
 * credentials through UserAccountProvider and calls doConnect, which asks the native layer to
 * connect. The native session then reports back through onAuthEvent, which ends in
 * onConnectSuccess or onRegisterFailed. Connection status lives in shared ConfigUtils state such
 * as device state, service callback and notify mode, and each outcome is pushed to the registered
 * IServiceCallback when one is set. setAccount and onLogout tear the session down, with a
 * 60-second timer fallback that runs LogoutTask unless onLogout is called first; most remaining
 * methods forward to ConfigUtils, NativeInterface and the setup helpers.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.BootHelper;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.CcpSession;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.DeviceInfoUtil;
import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.log.SdkInitializer;
import com.yuntongxun.ecsdk.core.dispatch.ConnectionNotifier;
import com.yuntongxun.ecsdk.core.dispatch.EventBus2;
import com.yuntongxun.ecsdk.core.util.DelayedHandler;
import com.yuntongxun.ecsdk.core.util.NetworkUtil;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.ipc.IAccountService;
import com.yuntongxun.ecsdk.core.ipc.IChatService;
import com.yuntongxun.ecsdk.core.ipc.CustomerService;
import com.yuntongxun.ecsdk.core.ipc.IGroupService;
import com.yuntongxun.ecsdk.core.ipc.CallService;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.jni.NativeConnector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.setup.DeviceIdentity;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.setup.SetupUtil;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.util.Locale;

/**
 * 连接管理：负责登录鉴权、自动连接、注销以及各业务服务的获取。
 */
public class ConnectManager extends IDispatcher.Stub
        implements CcpSession.ConnectListener {
    static final String TAG = Logger.getLogTag(ConnectManager.class);

    /**
     * Guards doConnect against overlapping attempts. It is set when a native connect starts and
     * cleared only by onConnectSuccess or onRegisterFailed.
     */
    private boolean autoConnecting = false;

    /**
     * setAccount posts this for 60 seconds after a successful native disconnect, and LogoutTask
     * then calls onLogout(true). onLogout and release remove it.
     */
    private final Runnable disconnectTimeout = new LogoutTask(this);

    /**
     * scheduleLogout posts this with a 3-second delay, and authenticate removes it again before
     * applying new parameters.
     */
    public final Runnable logoutTask = new ConnectTimeoutTask(this);
    /**
     * True from construction until the first doConnect or onAuthEvent. While it is true, doConnect
     * blanks the stored token once before connecting.
     */
    protected boolean needsReset = false;

    /**
     * Holds the connector parsed from the last auth message in onAuthEvent, and is null after
     * release.
     */
    protected NativeConnector connection;
    /**
     * Any non-null value makes isReady false, and getToken returns its localized message.
     */
    protected Exception lastException;
    /**
     * Set by onAuthEvent. queryPersonInfo and lookupValue answer with error code 170003 while it
     * is null.
     */
    protected CcpSession ccpSession;

    /**
     * isCoreReady, setKeyValue and setLogEnabled only check this for null; the calls themselves go
     * to static CoreController methods.
     */
    protected CoreController coreController;
    /**
     * Null after release, so the disconnect-timeout paths check it before use.
     */
    private DelayedHandler timer;

    public ConnectManager(DelayedHandler timer) {
        this.timer = timer;
        this.needsReset = true;
        // Starts with no service callback, so notifications are dropped until registerListener is
        // called.
        ConfigUtils.setServiceCallback((IServiceCallback) null);
    }

    /**
     * Runs the request through CcpSession.execute and parses the reply. The request text and
     * callback are stored under that result when a callback is given or
     * ConfigUtils.registerAllRequests is set. The result is returned as a string either way.
     */
    public static String encodeMessage(final String value, final NotifyModeCallback callback) {
        CcpResult result = CcpResult.parse(CcpSession.execute(value));
        if ((ConfigUtils.registerAllRequests) || (callback != null)) {
            CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(value, callback));
        }
        return result.asString();
    }

    /**
     * Shared failure path: it frees doConnect for another attempt, marks the device OFFLINE and
     * forwards the code and message to the service callback. Code 100 is logged at info level
     * instead of as an error, and a RemoteException from the callback is logged and swallowed.
     */
    private void onRegisterFailed(int errorCode, String msg) {
        this.autoConnecting = false;
        ConfigUtils.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
        if (errorCode == 100) {
            Logger.info(TAG, "Registering cloud communications server [100]");
        } else {
            Logger.error(TAG, "register error: " + errorCode);
        }

        if (!ConfigUtils.hasServiceCallback()) {
            return;
        }

        try {
            ConfigUtils.getServiceCallback().notifyText(errorCode, msg);
        } catch (android.os.RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on call notifyDisConnect");
        }
    }

    /**
     * Shared success path: it clears autoConnecting, marks the device ONLINE, then tells the
     * service callback and the chat service. The person-version notification is sent only when a
     * service callback exists, and it is skipped if notifyReady throws.
     */
    private void onConnectSuccess(NativeConnector connector) {
        this.autoConnecting = false;
        Logger.debug(TAG, "[onConnect] connect success by userId : %s", UserAccountProvider.getUserId());
        ConfigUtils.setDeviceState(ECDevice.ECDeviceState.ONLINE);
        if (ConfigUtils.hasServiceCallback()) {
            try {
                ConfigUtils.getServiceCallback().notifyReady();
                ConnectionNotifier.onPersonVersionNotify(connector);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "get RemoteException on call notifyConnect");
            }
        }

        if (ConfigUtils.getChatService() != null) {
            ConfigUtils.getChatService().onConnected();
        }
    }

    /**
     * Loads stored account data, opens account storage and configures the native layer with the
     * SDK version and an internal DNS entry. reset calls it as well.
     */
    public static void initNativeServer() {
        CoreController.ServerEnvironment eviroment = CoreController.ServerEnvironment.PRODUCE;
        if (!ConfigUtils.isDebugMode()) {
            UserAccountProvider.load();
            if (!UserAccountProvider.isProductionServer()) {
                eviroment = CoreController.ServerEnvironment.SANDBOX;
            }
        } else {
            eviroment = CoreController.ServerEnvironment.SANDBOX;
        }


        UserAccountProvider.load();
        Logger.debug(TAG, "initNativeServer not inUserMode");
        StorageManager.getAccountStorage();
        NativeInterface.setSdkVersion(5003000);
        NativeInterface.setInternalDNS(2, "imslb.connect.example", 8999);
    }

    /**
     * Starts a native connect with the stored credentials. It returns true when the request was
     * accepted or none was needed; the real outcome arrives later in onAuthEvent. Two checks come
     * first: an SDK that is already online replays onConnectSuccess, and a connect already in
     * progress is not repeated.
     */
    private boolean doConnect() {
        NetworkUtil.checkNetwork(ConfigUtils.getContext());
        NotifySettings.reload();
        // The setup handler is refreshed only while setup is running.
        if (SetupUtil.isRunning()) {
            ConfigUtils.getSetupHandler().refresh();
        }

        if (ConfigUtils.isOnline()) {
            Logger.warn(TAG, "sdk isOnline ,then ignore connect request .");
            onConnectSuccess(this.connection);
            return true;
        }

        if (this.autoConnecting) {
            Logger.debug(TAG, "is auto connecting");
            return true;
        }

        // Set before the native call, so a re-entrant doConnect sees that an attempt is already in
        // progress.
        this.autoConnecting = true;
        SdkInitializer.init();

        // Runs at most once, because both this branch and onAuthEvent clear the flag.
        if (this.needsReset) {
            UserAccountProvider.setToken("");
            this.needsReset = false;
        }

        String userId = UserAccountProvider.getUserId();
        String token = UserAccountProvider.getToken();
        String appID = UserAccountProvider.getAppKey();
        String password = UserAccountProvider.getPassword();
        String deviceId = DeviceIdentity.getDeviceId();
        int netType = NetworkUtil.getNetType(ConfigUtils.getContext());
        int workMode = UserAccountProvider.getMode();
        int authTypeValue = UserAccountProvider.getAuthType().getAuthTypeValue();

        // Package name and locale pass through StringHelper2.encode before they reach native code.
        // For example, a default Locale of en_US becomes the string "en_US", which is then
        // encoded.
        String packageName = StringHelper2.encode(ConfigUtils.getPackageName());
        String locale = Locale.getDefault().toString();
        locale = StringHelper2.encode(locale);
        String result = NativeInterface.connectToCCP(
                userId,
                token,
                appID,
                DeviceIdentity.getDeviceTag(),
                deviceId,
                netType,
                workMode,
                authTypeValue,
                password,
                packageName,
                locale);

        // The token is logged as a mask and is never written in clear.
        Logger.debug(TAG, "[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d ,packageName %s", result, userId, "***", appID, deviceId, netType, workMode, authTypeValue, packageName);
        CcpResult ccpResult = CcpResult.parse(result);
        // A rejected request goes through onRegisterFailed, which also resets autoConnecting. On
        // acceptance, autoConnecting stays set until onAuthEvent reports.
        if (!ccpResult.isSuccess()) {
            onRegisterFailed(ccpResult.getCode(), "");
            return false;
        }
        return true;
    }

    @Override
    public final NativeConnector onAuthEvent(int reason, String msg, CcpSession ccpSession) {
        // Cleared even on failure, so later doConnect calls keep the stored token.
        this.needsReset = false;
        this.ccpSession = ccpSession;
        ConfigUtils.lastAuthCode = reason;
        this.connection = NativeConnector.parse(msg);

        if ((this.connection != null) && (this.connection.status == 1)) {
            onRegisterFailed(175004, this.connection.message);
            return null;
        }

        if (reason != 200) {
            onRegisterFailed(reason, msg);
            return null;
        }

        if (this.connection != null) {
            if (UserAccountProvider.isReady()) {
                UserAccountProvider.persistAccount();
            }

            onConnectSuccess(this.connection);
            return this.connection;
        }

        Logger.error(TAG, "[onAuthEvent] auth fail , connector null");
        onRegisterFailed(559999, "");
        return null;
    }

    @Override
    public final String queryPersonInfo(PersonInfo personInfo) {
        if (this.ccpSession != null) {
            return CcpSession.queryPersonInfo(personInfo);
        }
        return CcpResult.errorResult(170003);
    }

    @Override
    public final String resolveStrings(String[] strings) {
        if (StringHelper2.isEmpty(strings)) {
            return CcpResult.errorResult(170012);
        }
        return NativeInterface.getUserState(strings);
    }

    @Override
    public final void setNotifyOptions(ECNotifyOptions options) {
        // A null options object leaves the current notify settings unchanged.
        if (options == null) {
            return;
        }

        Logger.debug(TAG, "init Notify options.");
        NotifySettings.setOptions(options);
    }

    public final void setCoreController(CoreController controller) {
        this.coreController = controller;
    }

    @Override
    public final void registerListener(IServiceCallback callback) {
        ConfigUtils.setServiceCallback(callback);
    }

    public final void setLastException(Exception connection) {
        this.lastException = connection;
    }

    @Override
    public final void setAccount(String mode) {
        ConfigUtils.setPendingIntent((PendingIntent) null);

        EventBus2.getInstance().reset();

        ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.valueOf(mode);
        boolean isInNotify = notifyMode == ECDevice.NotifyMode.IN_NOTIFY;
        ConfigUtils.setInNotifyMode(isInNotify);

        // Leaving IN_NOTIFY disconnects natively. A zero result with a timer defers the full
        // logout, so disconnectTimeout runs onLogout(true) after 60 seconds unless onLogout comes
        // first. A non-zero result, or no timer, logs out at once. IN_NOTIFY passes false to
        // onLogout, so the account is kept and only closure is notified.
        if (notifyMode != ECDevice.NotifyMode.IN_NOTIFY) {
            int cause = NativeInterface.disConnectToCCP();
            if ((this.timer != null) && (cause == 0)) {
                this.timer.postDelayed(this.disconnectTimeout, 60000L);
                return;
            } else {
                onLogout(!isInNotify);
            }
        } else {
            onLogout(!isInNotify);
        }
    }

    @Override
    public final void onLVSResult(String host, int port, int backup) {
        // Ignored until account data is ready; after that the host, port and backup flag are
        // stored through UserAccountProvider.
        if (!UserAccountProvider.isReady()) {
            Logger.error(TAG, "[onLVSResult] UserAgent not ready~");
            return;
        }

        Logger.debug(TAG, "[onLVSResult] ip :" + host + " ,port:" + port + ",type" + backup);
        UserAccountProvider.setLvsServer(host, port, backup);
    }

    @Override
    public final void setKeyValue(String key, String value) {
        if (this.coreController == null) {
            Logger.debug(TAG, "core controller null");
            return;
        }
        CoreController.setKeyValue(key, value);
    }

    @Override
    public final void onLogout(boolean disconnect) {
        if (timer != null) {
            this.timer.removeCallbacks(this.disconnectTimeout);
        }

        if ((disconnect) && (UserAccountProvider.isReady())) {
            Logger.debug(TAG, "isReady %b", Boolean.valueOf(UserAccountProvider.isReady()));

            UserAccountProvider.setToken("");

            ConfigUtils.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
            // Reads the user id before clearAccount runs, so clearAccount must stay after this
            // line.
            Logger.info(TAG, "logout account : " + UserAccountProvider.getUserId() + " , isOnline : " + ConfigUtils.isOnline());
            UserAccountProvider.clearAccount();
            StorageManager.resetAccount();

            BootHelper.setStopped(ConfigUtils.getContext(), true);
        }

        if (!ConfigUtils.hasServiceCallback()) {
            return;
        }

        try {
            ConfigUtils.getServiceCallback().notifyClosed();
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException ");
        }
    }

    @Override
    public final boolean isReady() {
        // Requires both a core controller and no recorded exception.
        return (isCoreReady()) && (this.lastException == null);
    }

    @Override
    public final boolean authenticate(YuntxAuthParameters param) {
        this.timer.removeCallbacks(this.logoutTask);
        ConfigUtils.resetState();
        try {
            UserAccountProvider.applyAuthParameters(param, new AuthResultCallback(this));
            if (UserAccountProvider.isReady()) {
                EventBus2.getInstance().reset();
                ConfigUtils.setInNotifyMode(false);

                Logger.debug(TAG, "Connect from userid %s", UserAccountProvider.getUserId());
                return doConnect();
            }
        } catch (ECClientException e) {
            Logger.error(TAG, e, "get ECClientException on connect");
        }
        return false;
    }

    @Override
    public final String getToken() {
        // Returns null while no exception is recorded.
        if (this.lastException == null) {
            return null;
        }
        return this.lastException.getLocalizedMessage();
    }

    @Override
    public final String lookupValue(String key) {
        // Passes a null callback, so the request is registered only when
        // ConfigUtils.registerAllRequests is set.
        if (this.ccpSession != null) {
            return encodeMessage(key, null);
        }
        return CcpResult.errorResult(170003);
    }

    @Override
    public final void unregisterListener(IServiceCallback callback) {
        // The argument is not compared, so any call removes whatever callback is registered.
        ConfigUtils.setServiceCallback((IServiceCallback) null);
    }

    @Override
    public final void setLogEnabled(boolean enabled) {
        if (this.coreController == null) {
            Logger.debug(TAG, "core controller null");
            return;
        }
        CoreController.setLogEnabled(enabled);
    }

    @Override
    public final IChatService getCallService() {
        return ConfigUtils.getChatService();
    }

    @Override
    public final String resolveAlias(String type) {
        Logger.debug(TAG, "setPresenceType %s ", new Object[]{type});
        // type must name an ECPresenceType constant. The value sent is ordinal + 1, so the first
        // constant is sent as 1 and the third as 3.
        ECPresenceType presenceType = ECPresenceType.valueOf(type);
        return NativeInterface.publishPresence(
                1,
                presenceType.ordinal() + 1,
                "");
    }

    @Override
    public final void setEnabled(boolean isInBackground) {
        ConfigUtils.setInBackground(isInBackground);
    }

    @Override
    public final int selectMode(boolean mode) {
        // true turns on cycle keep-alive and stops the Java-side heartbeat and alarms, while false
        // restarts the heartbeat. The native call's result is returned.
        CcpSession.cycleKeepAlive = mode;
        Context context = ConfigUtils.getContext();

        if (mode) {
            CCPReceivers.AlarmReceiver.stopHeartbeat(context);
            CCPReceivers.AlarmReceiver.cancelAlarm(ConfigUtils.getContext());
            Alarm.cancelAll(ConfigUtils.getContext());
        } else {
            CCPReceivers.AlarmReceiver.startHeartbeat(context);
        }
        return NativeInterface.setCycleKeepAlive(mode);
    }

    @Override
    public final IGroupService getMessageService() {
        return ConfigUtils.getGroupService();
    }

    @Override
    public final boolean checkValid(String text) {
        Boolean isValid = DeviceInfoUtil.isValid(text);
        // A null result from DeviceInfoUtil counts as invalid.
        return (isValid != null) && (isValid);
    }

    @Override
    public final CallService getGroupService() {
        return ConfigUtils.getCallService();
    }

    @Override
    public final VoIPSetupService getContactService() {
        return ConfigUtils.getVoIPSetupService();
    }

    @Override
    public final IAccountService getAccountService() {
        return ConfigUtils.getAccountService();
    }

    @Override
    public final CustomerService getDeviceService() {
        return ConfigUtils.getCustomerService();
    }

    @Override
    public final VoIPService getChatService() {
        return ConfigUtils.getVoIPService();
    }

    @Override
    public final ICooperateService getCooperateService() {
        return (ICooperateService) ConfigUtils.getCooperateService();
    }

    @Override
    public final String getSessionId() {
        return NativeInterface.getOnlineMultiDevice();
    }

    @Override
    public final boolean isLoggedIn() {
        return ConfigUtils.isOnline();
    }

    @Override
    public final boolean isRunning() {
        return SetupUtil.isRunning();
    }

    @Override
    public final boolean isInitialized() {
        return SetupUtil.isInitialized();
    }

    @Override
    public final boolean isPaused() {
        return SetupUtil.isPaused();
    }

    @Override
    public final boolean isBusy() {
        return ConfigUtils.isBusy();
    }

    @Override
    public final void reset() {
        initNativeServer();
    }

    @Override
    public final String getDeviceInfo() {
        return DeviceInfoUtil.getDeviceInfo();
    }

    @Override
    public final String getSdkVersion() {
        // Returns the app key when account data is ready, and an empty string otherwise.
        if (!UserAccountProvider.isReady()) {
            return "";
        }
        return UserAccountProvider.getAppKey();
    }

    /**
     * Cancels the disconnect timeout, then drops the session, controller, connector, exception and
     * timer. Afterwards isCoreReady is false and the timer-guarded paths skip their scheduling.
     */
    public final void release() {
        if (this.timer != null) {
            this.timer.removeCallbacks(this.disconnectTimeout);
        }

        this.ccpSession = null;
        this.coreController = null;
        this.connection = null;
        this.lastException = null;
        this.timer = null;
    }

    public final boolean isCoreReady() {
        return this.coreController != null;
    }

    public final void scheduleLogout() {
        // Uses the timer without a null check, so it must be called before release.
        this.timer.postDelayed(this.logoutTask, 3000L);
    }

    /**
     * Works like authenticate but uses the saved auth parameters. It does not cancel logoutTask,
     * reset the event bus or change notify mode.
     */
    public final boolean autoConnect() {
        try {
            ConfigUtils.resetState();
            UserAccountProvider.restoreAuthParameters(new AutoConnectCallback(this));
            if (UserAccountProvider.isReady()) {
                Logger.debug(TAG, "autoConnect userid %s", UserAccountProvider.getUserId());
                return doConnect();
            }
        } catch (ECClientException e) {
            Logger.error(TAG, e, "auto connect fail ");
        }
        return false;
    }

    /**
     * Callback that encodeMessage stores together with a request.
     */
    public static abstract interface NotifyModeCallback extends SdkListener {
        public abstract void onNotifyMode(String value);
    }
}

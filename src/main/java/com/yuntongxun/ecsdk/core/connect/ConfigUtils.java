/*
 * A process-wide registry: one lazily created instance holds the app context, the package name,
 * the SDK's service and manager objects, the video renderers keyed by call id, and the device
 * state, all reached through static setters and getters. Setup code stores each object with its
 * setter, and the rest of the SDK reads it back from here. Notify mode and notify version live in
 * a SharedPreferences file picked per login account, while keep-alive and server environment come
 * from SystemInfoStore. Manifest meta-data reads go through the stored context and package name,
 * so setAppContext and setPackageName must run before them. release tears down the owned services
 * and clears fields but keeps the instance.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.SdkConfig;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.PushManager;
import com.yuntongxun.ecsdk.core.media.NotifyHelper;
import com.yuntongxun.ecsdk.core.ipc.CallEventHub;
import com.yuntongxun.ecsdk.core.ipc.ChannelManager;
import com.yuntongxun.ecsdk.core.ipc.ChatServiceStub;
import com.yuntongxun.ecsdk.core.ipc.CustomerService;
import com.yuntongxun.ecsdk.core.ipc.GroupService2;
import com.yuntongxun.ecsdk.core.ipc.MeetingService;
import com.yuntongxun.ecsdk.core.ipc.VideoCaptureService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.MediaManager;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.service.CooperServiceStub;
import com.yuntongxun.ecsdk.core.setup.SetupUtil;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;
import com.yuntongxun.ecsdk.core.util.DelayedHandler;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class ConfigUtils {

    private static final String logTag = Logger.getTag(ConfigUtils.class);

    private static boolean released = false;
    public static boolean isCustomIPProxy = false;
    public static int notifyVersion = 0;

    /**
     * Starts true and changes only in updateAuthValid, which leaves it as is while no app context
     * is set.
     */
    public static boolean authValid = true;
    public static boolean registerAllRequests = false;
    public static int lastAuthCode = 0;

    private ConnectManager taskCallback;
    private IServiceCallback mainHandler;
    private DelayedHandler taskHandler;
    private ChatServiceStub sessionManager;
    private GroupService2 dataManager;
    private CallEventHub networkManager;
    private ChannelManager channelManager;
    // 视频窗口的Renderer
    private HashMap<String, ViESurfaceRenderer> renderers = new HashMap<String, ViESurfaceRenderer>();
    private VideoCaptureService serviceHelper;
    private MediaManager mediaManager;
    private Context appContext;

    private String packageName;
    private MeetingService ctrlManager;
    private PushManager pushManager;
    private PendingIntent pendingIntent;

    private NotifyHelper notifyHelper;
    private RingPlayer contentDb;

    protected CooperServiceStub cooperService;
    protected boolean sdkReady = false;
    private IServiceCallback serviceCallback;
    private VoIPSetupService voipSetupService;
    private CustomerService customerService;
    private boolean inBackground = false;
    private AudioHelper audioHelper;
    /**
     * Starts OFFLINE; release sets it to null and resetState puts it back to OFFLINE, while
     * isOnline is true only for ONLINE.
     */
    private ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;

    private static ConfigUtils instance;

    private ConfigUtils ()  {};

    /**
     * Calling this creates the instance if needed, so before any setup it returns false instead of
     * failing.
     */
    public static boolean isSdkReady() {
        return getInstance().sdkReady;
    }

    public static boolean isKeepAlive() {
        // 33 对应保活标记
        Boolean value = (Boolean) SystemInfoStore.getInstance().get(33);
        // An absent entry counts as false, so keep-alive is off until setKeepAlive stores a value.
        return value != null && value;
    }

    private static ConfigUtils getInstance() {
        // Created on first use of any static member; release never clears it, so the same object,
        // with its fields emptied, is reused after a release.
        if(instance == null) {
            instance = new ConfigUtils ();
        }
        return instance;
    }

    private static SharedPreferences getDefaultPrefs() {
        // Account-independent file that holds the last login user name, which getLoginPrefs uses
        // to choose the per-account file; appContext must already be set.
        String prefsName = "notify_key_pref_no_account";
        return getInstance().appContext.getSharedPreferences(prefsName, SdkConfig.getPrefsMode());
    }

    public static void updateAuthValid() {
        if(getInstance().appContext == null) {
            return;
        }
        // The package name followed by a colon is the prefix Android gives to an app's private
        // sub-process names.
        authValid = StringHelper2.checkProcess(getInstance().appContext, getInstance().packageName + ":");
    }

    public static void setNotifyVersion(int notifyVersion) {
        // commit writes synchronously, so the version is stored in the current account's file when
        // this returns.
        getLoginPrefs().edit().putInt("is_in_notify_version", notifyVersion).commit();
    }

    public static void setPendingIntent(PendingIntent intent) {
        getInstance().pendingIntent = intent;
    }

    public static void setAppContext(Context cts) {
        getInstance().appContext = cts;
    }

    public static void setDeviceState(ECDevice.ECDeviceState state) {
        getInstance().deviceState = state;
    }

    public static void setMediaManager(MediaManager ins) {
        getInstance().mediaManager = ins;
    }

    public static void setContentDb(RingPlayer contentDb) {
        getInstance().contentDb = contentDb;
    }

    public static void setMainHandler(IServiceCallback handler) {
        getInstance().mainHandler = handler;
    }

    public static void setTaskCallback(ConnectManager ins) {
        getInstance().taskCallback = ins;
    }

    public static void setTaskHandler(DelayedHandler handler) {
        getInstance().taskHandler = handler;
    }

    public static void setChannelManager(ChannelManager manager) {
        getInstance().channelManager = manager;
    }

    public static void setSessionManager(ChatServiceStub manager) {
        getInstance().sessionManager = manager;
    }

    public static void setCtrlManager(MeetingService manager) {
        getInstance().ctrlManager = manager;
    }

    public static void setServiceHelper(VideoCaptureService helper) {
        getInstance().serviceHelper = helper;
    }

    public static void setNetworkManager(CallEventHub manager) {
        getInstance().networkManager = manager;
    }

    public static void setDataManager(GroupService2 manager) {
        getInstance().dataManager = manager;
    }

    public static void setPushManager(PushManager manager) {
        getInstance().pushManager = manager;
    }

    public static void setPackageName(String name) {
        getInstance().packageName = name;
    }

    public static void putRenderer(String callId, ViESurfaceRenderer renderer) {
        if(getInstance().renderers == null) {
            getInstance().renderers = new HashMap<String, ViESurfaceRenderer>();
        }
        // A second put for the same call id replaces the stored renderer.
        getInstance().renderers.put(callId, renderer);
    }

    public static void setNotifyMode(boolean mode) {
        getLoginPrefs().edit().putBoolean("is_in_notify_mode", mode).commit();
    }

    public static int getNotifyVersion(int defaultValue) {
        return getLoginPrefs().getInt("is_in_notify_version", defaultValue);
    }

    public static SharedPreferences getLoginPrefs() {
        String account = getDefaultPrefs().getString("login_sdk_username", "");
        // The user name saved in the shared file wins; only when it is empty and
        // UserAccountProvider has an account is that account used instead.
        if(StringHelper2.isNullOrEmpty(account) && UserAccountProvider.hasAccount()) {
            account = UserAccountProvider.getAccount();
            if(!StringHelper2.isNullOrEmpty(account)) {
                getDefaultPrefs().edit().putString("login_sdk_username", account);
            }
        }
        // One preferences file per account keeps notify mode and version apart for each user; with
        // no account known, the bare prefix is the file name.
        String prefsName = "notify_key_pref" + account;
        return getInstance().appContext.getSharedPreferences(prefsName, SdkConfig.getPrefsMode());
    }

    public static void setKeepAlive(boolean keepAlive) {
        SystemInfoStore.getInstance().put(33, keepAlive);
    }

    public static boolean getMetaDataBoolean(String name) {
        // Returns false when no context is set, when the package is not found, or when the key is
        // absent, since Bundle.getBoolean defaults to false.
        if(getInstance().appContext == null) {
            return false;
        }
        boolean result = false;
        Context context = getInstance().appContext;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            getInstance().packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                result = appInfo.metaData.getBoolean(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMetaDataInt(String name) {
        if(getInstance().appContext == null) {
            return 0;
        }

        int result = 0;
        Context context = getInstance().appContext;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            getInstance().packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getInt gives 0 for a missing key and the string round trip keeps the
                // number unchanged, so an absent entry yields 0.
                result = Integer.parseInt("" + appInfo.metaData.getInt(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNotifyMode() {
        // Defaults to true: an account with nothing stored yet is treated as in notify mode.
        return getLoginPrefs().getBoolean("is_in_notify_mode", true);
    }

    public static IServiceCallback getMainHandler() {
        return getInstance().mainHandler;
    }

    public static ViESurfaceRenderer getRenderer(String callId) {
        if(getInstance().renderers == null) {
            return null;
        }
        return getInstance().renderers.get(callId);
    }

    public static void releaseRenderer(String callId) {
        if(getInstance().renderers == null) {
            return;
        }

        // Releases the renderer but leaves its entry in the map; clearRenderers is what empties
        // the map.
        if(!getInstance().renderers.containsKey(callId)) {
            return ;
        }
        ViESurfaceRenderer renderer = getInstance().renderers.get(callId);
        if(renderer != null) {
            renderer.release();
        }
    }

    public static boolean hasMainHandler() {
        return getInstance().mainHandler != null;
    }

    public static ConnectManager getTaskCallback() {
        return getInstance().taskCallback;
    }

    public static void prepare() {

    }

    public static DelayedHandler getTaskHandler() {
        return getInstance().taskHandler;
    }

    public static Context getAppContext() {
        return getInstance().appContext;
    }

    public static String getPackageName() {
        return getInstance().packageName;
    }

    public static boolean isSandbox() {
        // 32 对应服务器环境
        String value = (String) SystemInfoStore.getInstance().get(32);
        // No stored environment means not sandbox.
        if(StringHelper2.isNullOrEmpty(value)) {
            return false;
        }

        // valueOf needs the stored string to equal a constant name exactly, including case.
        CoreController.ServerEnvironment serverEnvironment = CoreController.ServerEnvironment.valueOf(value);
        return serverEnvironment == CoreController.ServerEnvironment.SANDBOX;
    }

    public static boolean isOnline() {
        return getInstance().deviceState == ECDevice.ECDeviceState.ONLINE;
    }

    public static ChatServiceStub getSessionManager() {
        return  getInstance().sessionManager;
    }

    public static GroupService2 getDataManager() {
        return getInstance().dataManager;
    }
    
    public static CallEventHub getNetworkManager() {
        return getInstance().networkManager;
    }

    public static ChannelManager getChannelManager() {
        return getInstance().channelManager;
    }

    public static void clearRenderers() {
        if(getInstance().renderers == null) {
            return;
        }

        // Each renderer is released before the map is emptied; null entries are skipped.
        for(ViESurfaceRenderer renderer : getInstance().renderers.values()) {
            if(renderer != null) {
                renderer.release();
            }
        }
        getInstance().renderers.clear();
    }
    
    public static VideoCaptureService getServiceHelper() {
        return getInstance().serviceHelper;
    }

    public static MediaManager getMediaManager() {
        return getInstance().mediaManager;
    }

    public static MeetingService getCtrlManager() {
        return getInstance().ctrlManager;
    }

    public static PushManager getPushManager() {
        return getInstance().pushManager;
    }

    public static PendingIntent getPendingIntent() {
        return getInstance().pendingIntent;
    }

    public static NotifyHelper getNotifyHelper() {

        // Built once with whatever appContext is set at the first call; a context set later does
        // not reach the existing helper.
        if(instance.notifyHelper == null) {
            instance.notifyHelper = new NotifyHelper(getInstance().appContext);
        }

        return getInstance().notifyHelper;
    }

    public static RingPlayer getContentDb() {

        // Same lazy rule as the notify helper: the player is made once from the context current at
        // the first call, unless setContentDb stored one before.
        if(getInstance().contentDb == null) {
            getInstance().contentDb = new RingPlayer(getInstance().appContext);
        }

        return getInstance().contentDb;
    }

    public static void release() {

        // instance is null only if nothing has touched the class yet.
        if(instance == null) {
            Logger.error(logTag, "Push Core already released.");
            return;
        }

        released = false;

        // Afterwards the getters return null until the setters run again; fields not handled in
        // this method keep their values across a release.
        instance.appContext = null;
        instance.packageName = null;

        instance.taskCallback = null;
        instance.taskHandler = null;
        instance.mainHandler = null;
        instance.deviceState = null;

        // Each owned service is destroyed or released before its reference is dropped, while
        // channelManager, serviceHelper and mediaManager are only set to null.
        if(instance.sessionManager != null) {
            instance.sessionManager.destroy();
            instance.sessionManager = null;
        }

        if(instance.dataManager != null) {
            instance.dataManager.release();
            instance.dataManager = null;
        }

        if(instance.networkManager != null) {
            instance.networkManager.releaseCallManager();
            instance.networkManager = null;
        }

        instance.channelManager = null;

        if(instance.renderers != null) {
            instance.renderers.clear();
            instance.renderers = null;
        }

        instance.serviceHelper = null;
        instance.mediaManager = null;

        if(instance.ctrlManager != null) {
            instance.ctrlManager.release();
            instance.ctrlManager = null;
        }

        if(instance.pushManager != null) {
            instance.pushManager.release();
            instance.pushManager = null;
        }

        if(instance.cooperService != null) {
            instance.cooperService.destroy();
            instance.cooperService = null;
        }

        Logger.debug(logTag, "Push Core release.");
    }

    public static CooperServiceStub getCooperService() {
        return getInstance().cooperService;
    }

    public static DelayedHandler getHandler() {
        return getTaskHandler();
    }

    /**
     * Holds the audio manager of the app context, shared by the players of the SDK.
     */
    public static final class AudioHelper {
        public AudioManager audioManager;
    }

    public static AudioHelper getAudioHelper() {
        // Built once; if appContext is null at that first call, audioManager stays null on later
        // calls too, because the helper is not rebuilt.
        if (getInstance().audioHelper == null) {
            getInstance().audioHelper = new AudioHelper();
            Context context = getInstance().appContext;
            if (context != null) {
                getInstance().audioHelper.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
        return getInstance().audioHelper;
    }

    public static void setServiceCallback(IServiceCallback callback) {
        getInstance().serviceCallback = callback;
    }

    public static IServiceCallback getServiceCallback() {
        return getInstance().serviceCallback;
    }

    public static boolean hasServiceCallback() {
        return getInstance().serviceCallback != null;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static boolean isDebugMode() {
        return getMetaDataBoolean("ECSDK_DEBUG");
    }

    public static SetupUtil getSetupHandler() {
        return SetupUtil.getInstance();
    }

    public static void setInNotifyMode(boolean inNotifyMode) {
        setNotifyMode(inNotifyMode);
    }

    public static boolean canSync() {
        return isNotifyMode();
    }

    public static boolean isPullAllVersionRule() {
        return getMetaDataBoolean("ECSDK_PULL_ALL_VERSION");
    }

    public static boolean isCustomHistoryCount() {
        // A missing or zero meta-data value gives 0, so only a positive count turns this on.
        return getMetaDataInt("ECSDK_HISTORY_COUNT") > 0;
    }

    public static void setInBackground(boolean inBackground) {
        getInstance().inBackground = inBackground;
    }

    /**
     * Busy while the phone is in a system call.
     */
    public static boolean isBusy() {
        Context context = getInstance().appContext;
        if (context == null) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing or off-hook, any state other than idle, counts as busy; no context or no
        // telephony service gives false.
        return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Clears what a finished login attempt left behind.
     */
    public static void resetState() {
        // Also sets deviceState back to OFFLINE, so isOnline reads false afterwards.
        lastAuthCode = 0;
        getInstance().deviceState = ECDevice.ECDeviceState.OFFLINE;
    }

    public static void record(String event) {
        Logger.info(logTag, "record event %s", event);
    }

    public static PendingIntent getCallPendingIntent() {
        return getPendingIntent();
    }

    public static void setRingPlayer(RingPlayer player) {
        setContentDb(player);
    }

    public static CallEventHub getCallEventHub() {
        return getNetworkManager();
    }

    /**
     * Drops the video windows of the finished call.
     */
    public static void clearCallState() {
        clearRenderers();
    }

    public static ChatServiceStub getChatService() {
        return getSessionManager();
    }

    public static GroupService2 getGroupService() {
        return getDataManager();
    }

    public static MeetingService getCallService() {
        return getCtrlManager();
    }

    public static CallEventHub getVoIPService() {
        return getNetworkManager();
    }

    public static VideoCaptureService getAccountService() {
        return getServiceHelper();
    }

    public static void setVoIPSetupService(VoIPSetupService service) {
        getInstance().voipSetupService = service;
    }

    public static VoIPSetupService getVoIPSetupService() {
        return getInstance().voipSetupService;
    }

    public static void setCustomerService(CustomerService service) {
        getInstance().customerService = service;
    }

    public static CustomerService getCustomerService() {
        return getInstance().customerService;
    }

    public static void setCooperService(CooperServiceStub service) {
        getInstance().cooperService = service;
    }

    public static CooperServiceStub getCooperateService() {
        return getCooperService();
    }
}

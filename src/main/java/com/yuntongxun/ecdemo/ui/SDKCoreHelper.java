package com.yuntongxun.ecdemo.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.AbstractSQLManager;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecdemo.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * IM 的登录与连接：初始化 SDK 并用当前账号登录，保存收到的消息，处理异地登录和登出
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener,
        ECDevice.OnChatReceiveListener {

    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";
    public static final String ACTION_LOGOUT = "com.yuntongxun.ECDemo_logout";

    /**
     * 账号已在其它设备登录
     */
    public static final int ERROR_KICKED_OFF = 175004;
    /**
     * 未连接服务器
     */
    public static final int ERROR_NOT_CONNECTED = 170003;
    /**
     * 群组通知：被邀请加入群组
     */
    public static final int NOTICE_INVITE = 2;

    private static SDKCoreHelper sInstance;

    private Context mContext;
    private ECInitParams.LoginMode mMode = ECInitParams.LoginMode.AUTO;
    private ECDevice.ECConnectState mConnect;

    private static synchronized SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    public static void init(Context context) {
        init(context, ECInitParams.LoginMode.AUTO);
    }

    /**
     * 初始化 SDK 并以 CCPAppManager 的当前账号登录；连接状态以 ACTION_SDK_CONNECT 广播，
     * 连接结束时带 error 结果码（200 成功）
     */
    public static void init(Context context, ECInitParams.LoginMode mode) {
        SDKCoreHelper helper = getInstance();
        helper.mContext = context.getApplicationContext();
        helper.mMode = mode;
        CCPAppManager.setContext(helper.mContext);
        if (OverrideSDKManager.application == null && helper.mContext instanceof Application) {
            OverrideSDKManager.setApplication((Application) helper.mContext);
        }
        helper.mConnect = ECDevice.ECConnectState.CONNECTING;
        if (ECDevice.isInitialized()) {
            helper.onInitialized();
        } else {
            ECDevice.initial(helper.mContext, helper);
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().mConnect;
    }

    public static ECGroupManager getECGroupManager() {
        return ECDevice.getECGroupManager();
    }

    /**
     * 登出并释放 SDK，清除保存的账号
     *
     * @param isNotify true 时登出后发出 ACTION_LOGOUT 广播
     */
    public static void logout(final boolean isNotify) {
        final SDKCoreHelper helper = getInstance();
        helper.mConnect = null;
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                ECDevice.unInitial();
                if (isNotify && helper.mContext != null) {
                    helper.mContext.sendBroadcast(new Intent(ACTION_LOGOUT));
                }
            }
        });
        clearAccount();
    }

    private static void clearAccount() {
        if (CCPAppManager.getContext() != null) {
            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CCPAppManager.setClientUser(null);
        AbstractSQLManager.closeDb();
    }

    @Override
    public void onInitialized() {
        ClientUser user = CCPAppManager.getClientUser();
        if (user == null) {
            onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(ERROR_NOT_CONNECTED, "no account"));
            return;
        }
        ECInitParams params = ECInitParams.createParams();
        params.setContext(mContext);
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppToken());
        params.setPwd(user.getPassword());
        params.setAuthType(user.getLoginAuthType());
        params.setMode(mMode);
        params.setOnDeviceConnectListener(this);
        params.setOnChatReceiveListener(this);
        ECDevice.login(params);
    }

    @Override
    public void onError(Exception exception) {
        LogUtil.e("SDKCoreHelper", "initial error " + exception);
        onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(ERROR_NOT_CONNECTED, String.valueOf(exception)));
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        LogUtil.i("onConnectState " + state + " " + error);
        if (mConnect == null && state != ECDevice.ECConnectState.CONNECTING) {
            // logged out
            return;
        }
        mConnect = state;
        if (mContext == null) {
            return;
        }
        if (state == ECDevice.ECConnectState.CONNECT_FAILED && error.errorCode == ERROR_KICKED_OFF) {
            String text = TextUtils.isEmpty(error.errorMsg) ? "您的账号已在其它设备登录" : error.errorMsg;
            ECNotificationManager.getInstance().forceCancelNotification();
            mContext.sendBroadcast(new Intent(ACTION_KICK_OFF).putExtra("kickoffText", text));
            mContext.startActivity(ActivityKickOff.create(mContext, 1, text));
            mConnect = null;
            ECDevice.unInitial();
            clearAccount();
        }
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        if (state != ECDevice.ECConnectState.CONNECTING) {
            intent.putExtra("error", state == ECDevice.ECConnectState.CONNECT_SUCCESS ? 200 : error.errorCode);
        }
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onReceivedMessage(ECMessage message) {
        if (message == null) {
            return;
        }
        String text = message.getBody() instanceof ECTextMessageBody
                ? ((ECTextMessageBody) message.getBody()).getMessage() : getTypeText(message.getType());
        String userData = message.getUserData();
        if (handleHiddenMessage(message.getForm(), userData)) {
            return;
        }
        String sessionId = TextUtils.isEmpty(message.getSessionId()) ? message.getForm() : message.getSessionId();
        String username = getSessionName(sessionId, message.getNickName());
        long row = IMessageSqlManager.insertMessage(message.getMsgId(), sessionId, username, message.getForm(),
                message.getNickName(), IMessageSqlManager.BOX_TYPE_IN, text, userData,
                IMessageSqlManager.STATUS_RECEIVED, message.getMsgTime());
        if (row != -1 && message.isNotify() && (!sessionId.toLowerCase().startsWith("g") || GroupSqlManager.isGroupNotify(sessionId))) {
            Intent intent = new Intent(mContext, ChattingActivity.class)
                    .putExtra(ChattingActivity.RECIPIENTS, sessionId)
                    .putExtra(ChattingActivity.CONTACT_USER, username)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ECNotificationManager.getInstance().showMessageNotification(mContext, username, text, intent);
        }
    }

    /**
     * 好友申请、同意、删除以隐藏消息通知，不进会话
     */
    private boolean handleHiddenMessage(String sender, String userData) {
        if (userData == null) {
            return false;
        }
        OverrideSDKManager.SpecialDueListener listener = OverrideSDKManager.getManager().getSpecialDueListener();
        if (userData.startsWith("AgreeAddFriend|")) {
            if (listener != null) listener.you_had_been_add();
        } else if (userData.startsWith("delFriend|")) {
            ContactSqlManager.updateFriendState(sender);
            if (listener != null) listener.you_had_been_delete();
        } else if (userData.startsWith("you_have_new_apply|")) {
            if (listener != null) listener.you_have_new_apply(sender);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 会话名字：群名、联系人名，其次消息的昵称
     */
    private String getSessionName(String sessionId, String nickName) {
        if (sessionId.toLowerCase().startsWith("g")) {
            ECGroup group = GroupSqlManager.getECGroup(sessionId);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                return group.getName();
            }
            return null;
        }
        ECContacts contact = ContactSqlManager.getContact(sessionId);
        if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
            return contact.getShowName();
        }
        return nickName;
    }

    private static String getTypeText(ECMessage.Type type) {
        if (type == ECMessage.Type.IMAGE) return "[图片]";
        if (type == ECMessage.Type.VOICE) return "[语音]";
        if (type == ECMessage.Type.VIDEO) return "[视频]";
        if (type == ECMessage.Type.FILE) return "[文件]";
        return "[消息]";
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify notify) {
    }

    /**
     * 群组通知存入会话 10089；被邀请入群时保存该群
     */
    @Override
    public void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        if (notice == null) {
            return;
        }
        String who = TextUtils.isEmpty(notice.getNickName()) ? notice.getMember() : notice.getNickName();
        String groupName = TextUtils.isEmpty(notice.getGroupName()) ? notice.getGroupId() : notice.getGroupName();
        String text;
        if (notice.getType() == NOTICE_INVITE) {
            if (GroupSqlManager.getECGroup(notice.getGroupId()) == null) {
                ECGroup group = new ECGroup();
                group.setGroupId(notice.getGroupId());
                group.setName(notice.getGroupName());
                group.setIsNotice(true);
                GroupSqlManager.insertGroup(group, true, false, false);
            }
            text = "你已被邀请加入群组「" + groupName + "」";
        } else {
            text = "群组「" + groupName + "」" + (TextUtils.isEmpty(who) ? "" : "：" + who)
                    + (TextUtils.isEmpty(notice.getUserData()) ? "" : " " + notice.getUserData());
        }
        IMessageSqlManager.insertMessage(null, GroupNoticeActivity.CONTACT_ID, "群组通知", notice.getGroupId(), groupName,
                IMessageSqlManager.BOX_TYPE_IN, text, notice.getUserData(), IMessageSqlManager.STATUS_RECEIVED,
                System.currentTimeMillis());
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ECMessage message : messages) {
            onReceivedMessage(message);
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
    }
}

/*
 * Static holder, shared across the IM code, for the application context and the signed-in user.
 * setContext keeps only the application context, and getContext falls back to
 * OverrideSDKManager.application until one is set. getClientUser fills the user lazily from the
 * saved auto-login account. The chat starters build the Intent for ChattingActivity.
 */
package com.yuntongxun.ecdemo.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

/**
 * IM 的全局状态：应用上下文、当前账号，以及打开聊天界面
 */
public class CCPAppManager {

    private static Context sContext;
    private static ClientUser sClientUser;

    public static void setContext(Context context) {
        // Keeping only the application context means no Activity is held by this static field.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null && OverrideSDKManager.application != null) {
            return OverrideSDKManager.application;
        }
        return sContext;
    }

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    /**
     * 当前账号；未设置时读回保存的自动登录账号
     */
    public static ClientUser getClientUser() {
        // Reading the saved account is only tried once a context exists. While the stored account
        // is empty, each call tries again.
        if (sClientUser == null && getContext() != null) {
            String account = ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(),
                    (String) ECPreferenceSettings.SETTINGS_REGIST_AUTO.getDefaultValue());
            if (!TextUtils.isEmpty(account)) {
                // Cached here, so later calls skip the preference read.
                sClientUser = ClientUser.from(account);
            }
        }
        return sClientUser;
    }

    /**
     * 打开与该账号（或群组）的聊天
     */
    public static void startChattingAction(Context context, String sessionId, String name) {
        startChattingAction(context, sessionId, name, false);
    }

    /**
     * @param clearTop true 时关闭聊天界面之上的界面，回到该聊天
     */
    public static void startChattingAction(Context context, String sessionId, String name, boolean clearTop) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, sessionId);
        intent.putExtra(ChattingActivity.CONTACT_USER, name);
        if (clearTop) {
            // With SINGLE_TOP as well, an existing chat instance left on top gets the Intent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}

/*
 * Collects the login settings: a context, account, app key, credential, auth type, login mode and
 * two listeners. Instances come only from createParams, because the constructor is private, and
 * are filled through setters before validate checks that the combination is complete. Auth type
 * defaults to NORMAL_AUTH and mode to AUTO, so a caller who sets only account, app key and token
 * passes validation.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;

/**
 * 登录参数
 */
public class ECInitParams {

    /**
     * 鉴权方式，authTypeValue 为发给服务器的值
     */
    public enum LoginAuthType {
        /**
         * These numbers are the values getAuthTypeValue returns, not ordinals; no constant here
         * maps to 2.
         */
        NORMAL_AUTH(1), PASSWORD_AUTH(3), MD5_TOKEN_AUTH(4);

        private final int authTypeValue;

        LoginAuthType(int authTypeValue) {
            this.authTypeValue = authTypeValue;
        }

        public int getAuthTypeValue() {
            return authTypeValue;
        }
    }

    /**
     * AUTO 为自动登录（不挤掉其它设备上的登录），FORCE_LOGIN 为强制登录
     */
    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private Context context;
    private String userid;
    private String appKey;
    private String token;
    private String pwd;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
    private LoginMode mode = LoginMode.AUTO;
    private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
    private ECDevice.OnChatReceiveListener onChatReceiveListener;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public LoginAuthType getAuthType() {
        return authType;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public LoginMode getMode() {
        return mode;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return onDeviceConnectListener;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        this.onDeviceConnectListener = listener;
    }

    public ECDevice.OnChatReceiveListener getOnChatReceiveListener() {
        return onChatReceiveListener;
    }

    public void setOnChatReceiveListener(ECDevice.OnChatReceiveListener listener) {
        this.onChatReceiveListener = listener;
    }

    /**
     * 帐号、应用 key 必填；普通鉴权需要 token，密码鉴权需要密码
     */
    public boolean validate() {
        // A setter can put null back into authType or mode, so both are checked here; an account
        // or key made only of spaces counts as empty.
        if (isEmpty(userid) || isEmpty(appKey) || authType == null || mode == null) {
            return false;
        }
        // Only PASSWORD_AUTH needs pwd; NORMAL_AUTH and MD5_TOKEN_AUTH both fall through to the
        // token check, so MD5_TOKEN_AUTH with pwd set and token null returns false.
        if (authType == LoginAuthType.PASSWORD_AUTH) {
            return !isEmpty(pwd);
        }
        return !isEmpty(token);
    }

    private static boolean isEmpty(String value) {
        // Trims before measuring, so a value of three spaces is empty too.
        return value == null || value.trim().length() == 0;
    }
}

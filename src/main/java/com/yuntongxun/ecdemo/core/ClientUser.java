/*
 * Holds the logged-in IM account and round-trips it through a JSON string: toString writes every
 * field and from parses them back. The auto-login setting stores this string, so both methods must
 * keep the same keys. The auth type defaults to NORMAL_AUTH and is stored by enum name.
 */
package com.yuntongxun.ecdemo.core;

import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录 IM 的账号；toString 为可保存的 JSON，from 读回
 */
public class ClientUser {

    /**
     * Set only in the constructor; there is no setter.
     */
    private String userId;
    private String userName;
    private String photo;
    private String appKey;
    private String appToken;
    private String password;
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // output.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("photo", photo);
            json.put("appKey", appKey);
            json.put("appToken", appToken);
            json.put("password", password);
            // Stored by enum name, so renaming a constant makes previously saved strings fail to
            // read back.
            json.put("loginAuthType", loginAuthType == null ? null : loginAuthType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * @return 由 toString 的结果读回的账号，内容无效时 null
     */
    public static ClientUser from(String value) {
        try {
            JSONObject json = new JSONObject(value);
            // getString throws when userId is missing, which makes the whole result null.
            ClientUser user = new ClientUser(json.getString("userId"));
            // Absent keys fall back to null, matching the fields toString left out.
            user.userName = json.optString("userName", null);
            user.photo = json.optString("photo", null);
            user.appKey = json.optString("appKey", null);
            user.appToken = json.optString("appToken", null);
            user.password = json.optString("password", null);
            String authType = json.optString("loginAuthType", null);
            if (authType != null) {
                // An unknown name throws and the catch returns null; a missing one keeps
                // NORMAL_AUTH.
                user.loginAuthType = ECInitParams.LoginAuthType.valueOf(authType);
            }
            return user;
        } catch (Exception e) {
            // Any parse failure gives null rather than a partly filled user.
            return null;
        }
    }
}

/*
 * Immutable snapshot of an ECInitParams, taken when this object is built, so later changes to the
 * app's object do not reach the login. UserAccountProvider reads it through the getters.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Login parameters handed to the connect service.
 */
public class YuntxAuthParameters {

    private final String userId;
    private final String appKey;
    private final String token;
    private final String password;
    private final ECInitParams.LoginAuthType authType;
    private final ECInitParams.LoginMode mode;

    /**
     * params must not be null, but any copied field may be. applyAuthParameters refuses a blank
     * user id or app key, and keeps its previous auth type and mode when those are null.
     */
    public YuntxAuthParameters(ECInitParams params) {
        this.userId = params.getUserid();
        this.appKey = params.getAppKey();
        this.token = params.getToken();
        this.password = params.getPwd();
        this.authType = params.getAuthType();
        this.mode = params.getMode();
    }

    public final String getUserId() {
        return userId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getToken() {
        return token;
    }

    public final String getPassword() {
        return password;
    }

    public final ECInitParams.LoginAuthType getAuthType() {
        return authType;
    }

    public final ECInitParams.LoginMode getMode() {
        return mode;
    }
}

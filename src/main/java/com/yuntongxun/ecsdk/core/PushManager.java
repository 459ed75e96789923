/*
 * Holds the push channel token in memory; after release, getToken returns null until a new token
 * is set.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Keeps the token of the device's push channel while the SDK runs.
 */
public class PushManager {

    private String token;

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    public final void release() {
        token = null;
    }
}

/*
 * The type of the second argument varies with the request, so receivers check it before casting.
 */
package com.huawei.hihealthkit.auth;

/**
 * Result of an authorization request or status query: a result code (0 success) and a message or
 * the status list.
 */
public interface IAuthorizationListener {
    void onResult(int resultCode, Object resultDesc);
}

/*
 * Declares one login entry point taking a user code and access token.
 */
package com.example.aerospace.inner;

public interface ClickInterface {
    void Login(String userCode, String accessToken);
}

package com.yuntongxun.ecsdk.core.group;

/**
 * Callback of a paged group query: a GroupCallback or a MemberCallback.
 */
public interface QueryCallback {
}

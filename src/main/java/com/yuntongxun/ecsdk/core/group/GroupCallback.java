/*
 * QueryCallback for own-groups queries; it receives a status and the collected ECGroup list in one
 * call.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Receives all pages of an own-groups query at once.
 */
public interface GroupCallback extends QueryCallback {
    void onResult(int status, List<ECGroup> groups);
}

/*
 * QueryCallback for group-member queries; it receives a status and the collected ECGroupMember
 * list in one call.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Receives all pages of a group-members query at once.
 */
public interface MemberCallback extends QueryCallback {
    void onResult(int status, List<ECGroupMember> members);
}

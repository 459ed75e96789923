/*
 * Interface only: queries start through queryCommand or queryGroupMembers with a QueryCallback;
 * requestOwnGroups and requestGroupMembers take an error code and a request id and return a
 * boolean; isSerNumberCurrent tests a serial number; the two complete methods carry an ECError and
 * the result list; release tears everything down.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Paged queries of own groups (type 26) and group members (type 27).
 */
public interface GroupQueryApi {

    boolean isSerNumberCurrent(int serNumber);

    boolean requestOwnGroups(int error, String reqId);

    boolean requestGroupMembers(int error, String groupId, String reqId);

    void release();

    void queryCommand(int type, String groupId, ECGroupManager.Target tg, QueryCallback callback);

    void queryGroupMembers(String groupId, QueryCallback callback);

    void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> result);

    void onQueryOwnGroupsComplete(ECError error, List<ECGroup> result);
}

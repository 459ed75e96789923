/*
 * Pairs a meeting type with a query's member list; the type is fixed at creation, and the list is
 * set later.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

/**
 * Members of a meeting returned by a query, with the type of the meeting they belong to.
 */
public class QueryResult {

    private final ECMeetingManager.ECMeetingType type;
    private List<ECMeetingMember> members;

    private QueryResult(ECMeetingManager.ECMeetingType type) {
        this.type = type;
    }

    public static QueryResult create(ECMeetingManager.ECMeetingType type) {
        // A null type gives no object at all, so callers must check the result for null.
        return type == null ? null : new QueryResult(type);
    }

    public final ECMeetingManager.ECMeetingType getType() {
        return type;
    }

    public final void setMembers(List<ECMeetingMember> members) {
        this.members = members;
    }

    public final List<ECMeetingMember> getList() {
        // Null until setMembers has been called.
        return members;
    }
}

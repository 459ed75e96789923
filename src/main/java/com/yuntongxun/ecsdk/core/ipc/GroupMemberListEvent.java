/*
 * Bundles a group id, a status and a list of ECGroupMember, and passes all three to
 * notifyGroupMembers of each group service callback it is dispatched to. The list is kept and
 * forwarded by reference rather than copied, so every callback receives the same list instance.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

final class GroupMemberListEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    final List<ECGroupMember> members;

    GroupMemberListEvent(BroadcastDispatcher dispatcher, int groupId, int status, List<ECGroupMember> members) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.members = members;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyGroupMembers(groupId, status, members);
    }
}

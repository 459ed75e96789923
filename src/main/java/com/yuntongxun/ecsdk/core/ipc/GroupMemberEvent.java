/*
 * Bundles a group id, a status and one ECGroupMember, and passes all three to
 * notifyGroupMemberInfo of each group service callback it is dispatched to. The member reference
 * is stored and forwarded directly, so each callback gets the same object.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

final class GroupMemberEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    final ECGroupMember member;

    GroupMemberEvent(BroadcastDispatcher dispatcher, int groupId, int status, ECGroupMember member) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.member = member;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyGroupMemberInfo(groupId, status, member);
    }
}

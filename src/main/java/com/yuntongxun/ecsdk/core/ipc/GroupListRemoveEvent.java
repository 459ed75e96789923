/*
 * Bundles a group id, a status and a list of ECGroup, and passes all three to notifyJoinedGroups
 * of each group service callback it is dispatched to. The list is stored and forwarded by
 * reference, not copied, so every callback receives the same list object.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

final class GroupListRemoveEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    final List<ECGroup> groups;

    GroupListRemoveEvent(BroadcastDispatcher dispatcher, int groupId, int status, List<ECGroup> groups) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.groups = groups;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyJoinedGroups(groupId, status, groups);
    }
}

/*
 * Bundles a group id, a status and an ECGroup, and passes all three to notifyGroupInfo of each
 * group service callback it is dispatched to. The stored group reference is handed over directly,
 * not copied.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

final class GroupCreatedEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    final ECGroup group;

    GroupCreatedEvent(BroadcastDispatcher dispatcher, int groupId, int status, ECGroup group) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.group = group;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyGroupInfo(groupId, status, group);
    }
}

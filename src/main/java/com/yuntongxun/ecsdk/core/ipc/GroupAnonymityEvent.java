/*
 * Stores a group id and a status, and on dispatch to a group service callback passes the pair
 * unchanged to notifyGroupApproval. Both fields are final, so every callback it reaches gets the
 * same values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class GroupAnonymityEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    GroupAnonymityEvent(BroadcastDispatcher dispatcher, int groupId, int status) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyGroupApproval(groupId, status);
    }
}

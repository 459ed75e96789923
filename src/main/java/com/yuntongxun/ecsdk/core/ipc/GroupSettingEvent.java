/*
 * Stores a group id and a status, and on dispatch passes the pair unchanged to notifyGroupInvite
 * of the group service callback. Both fields are final, so every callback it reaches gets the same
 * values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class GroupSettingEvent implements GroupService2.BroadcastAction {

    final BroadcastDispatcher dispatcher;

    final int groupId;

    final int status;

    GroupSettingEvent(BroadcastDispatcher dispatcher, int groupId, int status) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public final void dispatch(GroupServiceCallback callback) throws RemoteException {
        callback.notifyGroupInvite(groupId, status);
    }
}

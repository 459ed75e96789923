/*
 * Action built by BroadcastDispatcher.notifyGroupName; it forwards the group id, status and name
 * string to each remote listener's notifyGroupName.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class StringBroadcastAction implements GroupService2.BroadcastAction {

    final int groupId;
    final int status;

    final BroadcastDispatcher dispatcher;

    final String value;

    StringBroadcastAction(BroadcastDispatcher dispatcher, int groupId, int status, String value) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.value = value;
    }

    @Override
    public final void dispatch(GroupServiceCallback groupCallback) throws RemoteException {
        // Called once per listener; a RemoteException thrown here is swallowed for that listener
        // alone.
        groupCallback.notifyGroupName(groupId, status, value);
    }
}

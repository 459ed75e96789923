/*
 * Turns each group event from the group manager into a small action object and sends it to every
 * remote listener registered with the current GroupService2. Each notify method only builds its
 * action and passes it to broadcast. broadcast walks the RemoteCallbackList held by
 * GroupService2.instance and calls the action's dispatch once per listener. The dispatcher keeps
 * no state of its own, and when no service instance exists, events are dropped.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

final class BroadcastDispatcher extends GroupServiceCallback.GroupCallbackStub {

    /**
     * Synchronized because a RemoteCallbackList allows one broadcast at a time: a second
     * beginBroadcast before finishBroadcast throws IllegalStateException, so concurrent events are
     * handled one after another here.
     */
    private synchronized void broadcast(GroupService2.BroadcastAction broadcastAction) {
        // The static instance is read on every call, so events that arrive before any service
        // exists or after GroupService2.release cleared it are discarded.
        RemoteCallbackList<GroupServiceCallback> list = GroupService2.instance == null ? null : GroupService2.instance.callbacks;
        if(list != null) {
            int count = list.beginBroadcast();
            try {
                for(int i = 0; i < count; ++i) {
                    // Each listener is tried on its own, so one failing listener does not stop
                    // delivery to the rest.
                    try {
                        GroupServiceCallback groupCallback = list.getBroadcastItem(i);
                        broadcastAction.dispatch(groupCallback);
                    } catch (RemoteException e) {
                        // A RemoteException usually means the listener's process has died; it is
                        // ignored, and the list drops dead binders by itself.
                        ;
                    } catch (RuntimeException e) {
                        // Runtime failures inside a listener's dispatch are logged, and the loop
                        // moves on to the next listener.
                        Logger.error(GroupService2.TAG, "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // finishBroadcast must follow every beginBroadcast, even when something uncaught
                // escapes, or the list stays in broadcast mode and later broadcasts fail.
                list.finishBroadcast();
            }
        }

    }

    @Override
    public final void notifyGroupAction(int groupId, int status) {
        // Every notify method follows this pattern: it captures its arguments plus this dispatcher
        // in an action and broadcasts it. Which listener method gets called is decided by the
        // action class's dispatch, not by this method's name.
        broadcast(new AnonymityChangedEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupInfo(int groupId, int status, ECGroup ecGroup) {
        broadcast(new GroupCreatedEvent(this, groupId, status, ecGroup));
    }

    @Override
    public final void notifyGroupMemberInfo(int groupId, int status, ECGroupMember groupMember) {
        broadcast(new GroupMemberEvent(this, groupId, status, groupMember));
    }

    @Override
    public final void notifyGroupName(int groupId, int status, String groupName) {
        broadcast(new StringBroadcastAction(this, groupId, status, groupName));
    }

    @Override
    public final void notifyGroupList(int groupId, int status, List<ECGroup> groupList) {
        broadcast(new GroupListEvent(this, groupId, status, groupList));
    }

    @Override
    public final void notifyGroupStatus(int groupId, int status) {
        broadcast(new GroupStatusEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupListUpdate(int groupId, int status, List<ECGroup> groupList) {
        broadcast(new GroupListUpdateEvent(this, groupId, status, groupList));
    }

    @Override
    public final void notifyGroupDismiss(int groupId, int status) {
        broadcast(new GroupDismissEvent(this, groupId, status));
    }

    @Override
    public final void notifyJoinedGroups(int groupId, int status, List<ECGroup> groupList) {
        broadcast(new GroupListRemoveEvent(this, groupId, status, groupList));
    }

    @Override
    public final void notifyGroupMemberStatus(int groupId, int status) {
        broadcast(new GroupQuitEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupMembers(int groupId, int status, List<ECGroupMember> groupMembers) {
        broadcast(new GroupMemberListEvent(this, groupId, status, groupMembers));
    }

    @Override
    public final void notifyGroupExit(int groupId, int status) {
        broadcast(new GroupInviteEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupRemoved(int groupId, int status) {
        broadcast(new GroupJoinEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupModified(int groupId, int status) {
        broadcast(new GroupKickEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupMemberRemoved(int groupId, int status) {
        broadcast(new GroupMemberRoleEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupMemberAdded(int groupId, int status) {
        broadcast(new GroupNameEvent(this, groupId, status));
    }

    @Override
    public final void notifyGroupTransfer(int groupId, int result) {
        broadcast(new GroupNoticeEvent(this, groupId, result));
    }

    @Override
    public final void notifyGroupJoinRequest(int groupId, int result) {
        broadcast(new GroupAvatarEvent(this, groupId, result));
    }

    @Override
    public final void notifyGroupInvite(int groupId, int result) {
        broadcast(new GroupSettingEvent(this, groupId, result));
    }

    @Override
    public final void notifyGroupApproval(int groupId, int result) {
        // Besides the group manager, GroupService2.onCommand also calls this directly once a
        // recorded anonymity change gets its result.
        broadcast(new GroupAnonymityEvent(this, groupId, result));
    }
}

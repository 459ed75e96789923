/*
 * Implements group operations (create, invite, list members, list joined groups, quit and set
 * message options) on top of IGroupService, and doubles as the callback stub the service reports
 * back to. Each request method checks its arguments, calls the service, and stores the listener
 * with a tag and payload in CallbackRegistry against the parsed reply. When the service later
 * calls a notify method, the entry is looked up by request id, its listener type is checked, and
 * the result is posted to the UI thread. Any failure before that point is reported to the listener
 * at once, also on the UI thread.
 */
package com.yuntongxun.ecsdk;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.core.ipc.GroupServiceCallback;
import com.yuntongxun.ecsdk.core.ipc.IGroupService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * 群组管理：请求交给群组服务，服务器的应答按请求序号回到调用时的监听
 */
final class GroupManagerImpl extends GroupServiceCallback.GroupCallbackStub implements ECGroupManager {

    private static final String TAG = Logger.getTag(GroupManagerImpl.class);

    /**
     * Null when the constructor got no service, and again after release(); it is not reassigned
     * anywhere else.
     */
    private IGroupService groupService;

    /**
     * Registers this object with the service so notify callbacks arrive here. A null service skips
     * registration, and a RemoteException is only logged, so construction throws in neither case.
     */
    GroupManagerImpl(IGroupService groupService) {
        this.groupService = groupService;
        if (groupService == null) {
            return;
        }
        try {
            groupService.registerListener(this);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on registerListener");
        }
    }

    /**
     * 请求已发出返回 0，否则返回错误码
     */
    private static int register(String result, String tag, Object payload, SdkListener listener) {
        // Parses the raw reply before registering. The entry keeps tag and payload so the matching
        // notify method can rebuild the listener's arguments.
        CcpResult ccpResult = CcpResult.parse(result);
        if (CallbackRegistry.register(ccpResult, new CallbackRegistry.CallbackEntry(tag, payload, listener))) {
            return 0;
        }
        // Registration was refused. A nonzero parsed error code is passed on as is, but a code of
        // 0 is replaced by 170013, because 0 would tell the caller the request was sent. For
        // example, a reply that parses to error 0 but cannot be registered returns 170013.
        int code = ccpResult.getErrorCode();
        return code == 0 ? 170013 : code;
    }

    @Override
    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        // Starts at 170002, so a null group or an empty name skips the service and reports that
        // code.
        int code = 170002;
        if (group != null && !StringHelper2.isEmpty(group.getName())) {
            try {
                // The tag is null and the group itself is the payload; notifyGroupInfo falls back
                // to it when the service sends no group.
                code = register(groupService.createGroup(group), null, group, listener);
            } catch (RemoteException e) {
                // A RemoteException from the service maps to the same 170013 used for a refused
                // registration.
                code = 170013;
            }
        }
        // Only failures are reported here; on success the listener waits for the matching notify
        // callback. With a null listener, failures are dropped silently.
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            // Posted through ECHandlerHelper so the listener is called on the UI thread, just as
            // the notify path does.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onCreateGroupComplete(error, group);
                }
            });
        }
    }

    @Override
    public void inviteJoinGroup(final String groupId, String reason, final String[] members, InvitationMode mode,
                                final OnInviteJoinGroupListener listener) {
        int code = 170002;
        // All checks must pass: a non-empty groupId, a non-null and non-empty members array, and a
        // mode. reason alone is not checked.
        if (!StringHelper2.isEmpty(groupId) && members != null && members.length > 0 && mode != null) {
            try {
                // groupId becomes the tag and members the payload, which notifyGroupInvite hands
                // back unchanged; mode travels as its constant name.
                code = register(groupService.inviteMembers(groupId, reason, members, mode.name()), groupId, members, listener);
            } catch (RemoteException e) {
                code = 170013;
            }
        }
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onInviteJoinGroupComplete(error, groupId, members);
                }
            });
        }
    }

    @Override
    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener) {
        int code = 170002;
        if (!StringHelper2.isEmpty(groupId)) {
            try {
                // The tag keeps groupId, though notifyGroupMembers passes only the error and the
                // members to the listener.
                code = register(groupService.queryGroupMembers(groupId), groupId, null, listener);
            } catch (RemoteException e) {
                code = 170013;
            }
        }
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryGroupMembersComplete(error, null);
                }
            });
        }
    }

    @Override
    public void queryOwnGroups(Target target, final OnQueryOwnGroupsListener listener) {
        // No default code here, because this method has no argument check; every path assigns code
        // from the service call or from the exception.
        int code;
        try {
            // A null target is sent as Target.ALL by name.
            code = register(groupService.queryJoinedGroups(target == null ? Target.ALL.name() : target.name()), null, null, listener);
        } catch (RemoteException e) {
            code = 170013;
        }
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryOwnGroupsComplete(error, null);
                }
            });
        }
    }

    @Override
    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        int code = 170002;
        if (!StringHelper2.isEmpty(groupId)) {
            try {
                // Using groupId as the tag lets notifyGroupExit return it to onQuitGroupComplete.
                code = register(groupService.quitGroup(groupId), groupId, null, listener);
            } catch (RemoteException e) {
                code = 170013;
            }
        }
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onQuitGroupComplete(error, groupId);
                }
            });
        }
    }

    @Override
    public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
        int code = 170002;
        if (option != null && !StringHelper2.isEmpty(option.getGroupId())) {
            try {
                // The tag is the option's groupId and the payload is the whole option.
                code = register(groupService.modifyGroup(option), option.getGroupId(), option, listener);
            } catch (RemoteException e) {
                code = 170013;
            }
        }
        if (code != 0 && listener != null) {
            final ECError error = StringHelper2.buildError(code);
            // Computed null-safely because this path also runs when option itself is null.
            final String groupId = option != null ? option.getGroupId() : null;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSetGroupMessageOptionComplete(error, groupId);
                }
            });
        }
    }

    @Override
    public void notifyGroupInfo(int reqId, int result, ECGroup group) {
        // Every notify method follows this shape. It looks up the entry by reqId and ignores the
        // call if the entry is absent or was registered by a different kind of request. Otherwise
        // it builds the error and posts to the UI thread. The instanceof test also guarantees that
        // the cast inside the Runnable cannot fail.
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnCreateGroupListener)) {
            return;
        }
        // buildError is applied to every result, success included; the listener receives whatever
        // error object it returns.
        final ECError error = StringHelper2.buildError(result);
        // Prefers the group from the service. When that is null, the group passed to createGroup,
        // held as the payload, is returned instead.
        final ECGroup created = group != null ? group : (ECGroup) entry.payload;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnCreateGroupListener) entry.listener).onCreateGroupComplete(error, created);
            }
        });
    }

    @Override
    public void notifyGroupInvite(int reqId, int result) {
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnInviteJoinGroupListener)) {
            return;
        }
        final ECError error = StringHelper2.buildError(result);
        // The tag and payload are restored as the groupId and the members array. Within this
        // class, only inviteJoinGroup registers an OnInviteJoinGroupListener, and it always uses a
        // String[] payload.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnInviteJoinGroupListener) entry.listener).onInviteJoinGroupComplete(error, entry.tag, (String[]) entry.payload);
            }
        });
    }

    @Override
    public void notifyGroupMembers(int reqId, int result, final List<ECGroupMember> members) {
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnQueryGroupMembersListener)) {
            return;
        }
        final ECError error = StringHelper2.buildError(result);
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnQueryGroupMembersListener) entry.listener).onQueryGroupMembersComplete(error, members);
            }
        });
    }

    @Override
    public void notifyJoinedGroups(int reqId, int result, final List<ECGroup> groups) {
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnQueryOwnGroupsListener)) {
            return;
        }
        final ECError error = StringHelper2.buildError(result);
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnQueryOwnGroupsListener) entry.listener).onQueryOwnGroupsComplete(error, groups);
            }
        });
    }

    @Override
    public void notifyGroupExit(int reqId, int result) {
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnQuitGroupListener)) {
            return;
        }
        final ECError error = StringHelper2.buildError(result);
        // entry.tag is the groupId stored by quitGroup.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnQuitGroupListener) entry.listener).onQuitGroupComplete(error, entry.tag);
            }
        });
    }

    @Override
    public void notifyGroupModified(int reqId, int result) {
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(reqId);
        if (entry == null || !(entry.listener instanceof OnSetGroupMessageOptionListener)) {
            return;
        }
        final ECError error = StringHelper2.buildError(result);
        // entry.tag is option.getGroupId() from setGroupMessageOption.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                ((OnSetGroupMessageOptionListener) entry.listener).onSetGroupMessageOptionComplete(error, entry.tag);
            }
        });
    }

    @Override
    public void notifyGroupAction(int reqId, int result) {
    }

    @Override
    public void notifyGroupMemberInfo(int reqId, int result, ECGroupMember member) {
    }

    @Override
    public void notifyGroupName(int reqId, int result, String name) {
    }

    @Override
    public void notifyGroupList(int reqId, int result, List<ECGroup> groups) {
    }

    @Override
    public void notifyGroupStatus(int reqId, int result) {
    }

    @Override
    public void notifyGroupListUpdate(int reqId, int result, List<ECGroup> groups) {
    }

    @Override
    public void notifyGroupDismiss(int reqId, int result) {
    }

    @Override
    public void notifyGroupMemberStatus(int reqId, int result) {
    }

    @Override
    public void notifyGroupRemoved(int reqId, int result) {
    }

    @Override
    public void notifyGroupMemberRemoved(int reqId, int result) {
    }

    @Override
    public void notifyGroupMemberAdded(int reqId, int result) {
    }

    @Override
    public void notifyGroupTransfer(int reqId, int result) {
    }

    @Override
    public void notifyGroupJoinRequest(int reqId, int result) {
    }

    @Override
    public void notifyGroupApproval(int reqId, int result) {
    }

    /**
     * Unregisters and clears the service, so a second call returns at once. A RemoteException on
     * unregister is logged, and the service is cleared anyway.
     */
    void release() {
        if (groupService == null) {
            return;
        }
        try {
            groupService.unregisterListener(this);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on unregisterListener");
        }
        groupService = null;
    }
}

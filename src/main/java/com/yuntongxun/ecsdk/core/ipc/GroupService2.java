/*
 * Binder-side group service: each remote request goes to GroupOperations, mostly through its
 * static methods and a few through the injected groupManager, and the returned string is sent back
 * to the caller. Events flow the other way through one static BroadcastDispatcher. setGroupManager
 * registers that dispatcher with the group manager, and it reaches remote listeners through this
 * class's callbacks list via the static instance field. The constructor publishes the newest
 * object as instance and release clears it. setGroupNotify and onCommand work as a pair: the first
 * records groups whose result is an anonymity change, and the second consumes that record and
 * broadcasts the result.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.GroupOperations;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.HashMap;

public class GroupService2 extends IGroupService.Stub implements ChatServiceStub.ControllerCallback {

    static final String TAG = Logger.getTag(GroupService2.class);
    /**
     * BroadcastDispatcher reads this to find the callback list; it is null before construction and
     * after release.
     */
    protected static GroupService2 instance;

    /**
     * Remote listeners added through registerListener; RemoteCallbackList tracks them by binder
     * and removes those whose process dies.
     */
    final RemoteCallbackList<GroupServiceCallback> callbacks = new RemoteCallbackList<GroupServiceCallback>();
    /**
     * Static, so every service object shares one dispatcher, and it always targets whichever
     * instance is current.
     */
    private static final GroupServiceCallback.GroupCallbackStub callbackStub = new BroadcastDispatcher();
    protected GroupOperations groupManager;
    /**
     * Group ids waiting for an onCommand result, each mapped to the kind of pending action; only
     * the value "Anonymity" leads to a broadcast.
     */
    private final HashMap<Integer, String> anonymityGroups = new HashMap<Integer, String>();

    public GroupService2() {
        instance = this;
    }

    @Override
    public final String createGroup(ECGroup group) {
        return GroupOperations.createGroup(group);
    }

    @Override
    public final String searchGroups(ECGroupMatch groupMatch) {
        return GroupOperations.searchGroups(groupMatch);
    }

    @Override
    public final String addGroupMember(ECGroupMember member) {
        return GroupOperations.addGroupMember(member);
    }

    @Override
    public final String modifyGroup(ECGroupOption option) {
        return GroupOperations.modifyGroup(option);
    }

    @Override
    public final String quitGroup(String groupId) {
        return GroupOperations.quitGroup(groupId);
    }

    @Override
    public final String removeGroupMember(String groupId, String member) {
        return GroupOperations.removeGroupMember(groupId, member);
    }

    @Override
    public final String modifyMemberCard(String groupId, String member, String eType) {
        // Enum names cross the binder as strings. valueOf throws IllegalArgumentException for an
        // unknown name and NullPointerException for null, and the same holds for every valueOf
        // conversion in this class.
        ECGroupManager.ESpeakStatus status = ECGroupManager.ESpeakStatus.valueOf(eType);
        return GroupOperations.modifyMemberCard(groupId, member, status);
    }

    @Override
    public final String inviteMembers(String groupId, String declared, String[] members, String modeName) {
        ECGroupManager.InvitationMode mode = ECGroupManager.InvitationMode.valueOf(modeName);
        return GroupOperations.inviteMembers(groupId, declared, members, mode);
    }

    @Override
    public final String setMemberRole(String groupId, String member, int eType) {
        // Unlike most requests, this one goes through the injected groupManager, so
        // setGroupManager must have run first.
        return groupManager.setMemberRole(groupId, member, eType);
    }

    @Override
    public final String setGroupNotify(String groupId, boolean flag) {
        ChatServiceStub chatService = ConfigUtils.getChatService();
        if(chatService != null) {
            // Registers this object as the chat service's controller callback so that onCommand
            // can receive the outcome; this is skipped when there is no chat service.
            chatService.setControllerCallback(this);
        }

        CcpResult ccpResult = GroupOperations.setGroupNotify(groupId, flag);
        if(ccpResult.isAnonymity()) {
            // remembered so that onCommand can report the anonymity result
            this.anonymityGroups.put(ccpResult.getGroupId(), "Anonymity");
        }

        return ccpResult.getResult();
    }

    public final void release() {

        if(this.callbacks != null) {
            // kill unregisters every remote listener, so later broadcasts reach no one even before
            // instance is cleared.
            this.callbacks.kill();
        }

        if(this.groupManager != null) {
            groupManager.release();
        }

        // Once the static is cleared, BroadcastDispatcher drops all further events.
        instance = null;
    }

    public final void setGroupManager(GroupOperations groupManager) {
        this.groupManager = groupManager;
        if (groupManager != null) {
            // Group manager events then reach remote listeners through the shared dispatcher;
            // passing null only clears the reference.
            groupManager.registerListener(callbackStub);
        }

    }

    @Override
    public final void registerListener(GroupServiceCallback groupCallback) {
        this.callbacks.register(groupCallback);
    }

    @Override
    public final boolean onCommand(int groupId, int result) {
        ChatServiceStub chatService = ConfigUtils.getChatService();
        if(chatService != null) {
            // Detaches from the chat service before it checks the group id, so this runs on every
            // command, whether or not it matches.
            chatService.setControllerCallback(null);
        }

        // Example: after setGroupNotify recorded group 7, onCommand(7, 0) removes the entry,
        // broadcasts notifyGroupApproval(7, 0) and returns true. A second onCommand(7, 0), or a
        // call for an unrecorded group, returns false.
        if(this.anonymityGroups.containsKey(Integer.valueOf(groupId))) {
            String anonymity = this.anonymityGroups.remove(Integer.valueOf(groupId));
            if(!StringHelper2.isEmpty(anonymity)) {
                if("Anonymity".equals(anonymity)) {
                    try {
                        // The broadcast runs on the calling thread, and each listener's
                        // RemoteException is already caught inside broadcast.
                        callbackStub.notifyGroupApproval(groupId, result);
                    } catch (RemoteException e) {
                        Logger.error(TAG, e, "get RemoteException on onSetGroupAnonymity");
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String queryGroupInfo(ECGroup ecGroup) {
        return GroupOperations.queryGroupInfo(ecGroup);
    }

    @Override
    public final String queryGroupMembers(String groupId) {
        return GroupOperations.queryGroupMembers(groupId);
    }

    @Override
    public final String queryMemberCard(String groupId, String member) {
        return GroupOperations.queryMemberCard(groupId, member);
    }

    @Override
    public final String queryMemberInfo(String groupId, String member, String eType) {
        ECAckType mode = ECAckType.valueOf(eType);
        return GroupOperations.queryMemberInfo(groupId, member, mode);
    }

    @Override
    public final String queryGroupHistory(String groupId, String targetName, int count) {
        ECGroupManager.Target target = ECGroupManager.Target.valueOf(targetName);
        // Like setMemberRole, this relies on groupManager being set; count is passed before
        // target, the reverse of this method's parameter order.
        return groupManager.queryGroupHistory(groupId, count, target);
    }

    @Override
    public final void unregisterListener(GroupServiceCallback groupCallback) {
        this.callbacks.unregister(groupCallback);
    }

    @Override
    public final String queryJoinedGroups(String coordinate) {
        return GroupOperations.queryJoinedGroups(coordinate);
    }

    @Override
    public final String queryMemberRole(String groupId, String userId) {
        return GroupOperations.queryMemberRole(groupId, userId);
    }

    @Override
    public final String setGroupNotice(String groupId, String noticeMode, String group) {
        return GroupOperations.setGroupNotice(groupId, ECAckType.valueOf(noticeMode), group);
    }

    @Override
    public final String applyToJoinGroup(String groupId, String member, String eType) {
        return GroupOperations.applyToJoinGroup(groupId, member, ECGroupManager.ECGroupMemberRole.valueOf(eType));
    }

    /**
     * dispatch makes its call on the given remote callback and is invoked once per registered
     * listener inside BroadcastDispatcher.broadcast, which catches its RemoteException.
     */
    interface BroadcastAction {
        void dispatch(GroupServiceCallback callback) throws RemoteException;
    }

}

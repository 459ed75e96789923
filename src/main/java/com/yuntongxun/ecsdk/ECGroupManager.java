/*
 * Declares the group operations; each method returns nothing and reports through a listener whose
 * single callback carries an ECError plus the result, such as the created group, the member list
 * or the group id acted on. Callers check the error code, where 200 means success, before using
 * the other callback arguments. The nested enums choose the scope of an own-groups query, how
 * invitations reach invitees, a member's speaking status and a member's role.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * 群组管理
 */
public interface ECGroupManager {

    /**
     * 查询自己的群组时的范围
     */
    enum Target {
        ALL, GROUP, DISCUSSION
    }

    /**
     * 邀请方式：FORCE_PULL 直接拉入，NEED_CONFIRM 需被邀请者同意
     */
    enum InvitationMode {
        NEED_CONFIRM, FORCE_PULL
    }

    /**
     * 成员发言状态
     */
    enum ESpeakStatus {
        ALLOW, FORBID
    }

    enum ECGroupMemberRole {
        OWNER, MANAGER, MEMBER
    }

    interface OnCreateGroupListener extends SdkListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    interface OnInviteJoinGroupListener extends SdkListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    interface OnQueryGroupMembersListener extends SdkListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    interface OnQueryOwnGroupsListener extends SdkListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    interface OnQuitGroupListener extends SdkListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    interface OnSetGroupMessageOptionListener extends SdkListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    void createGroup(ECGroup group, OnCreateGroupListener listener);

    /**
     * mode picks between pulling invitees straight in and waiting for their consent; the listener
     * hands back the group id and member array.
     */
    void inviteJoinGroup(String groupId, String reason, String[] members, InvitationMode mode, OnInviteJoinGroupListener listener);

    void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener);

    void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener);

    void quitGroup(String groupId, OnQuitGroupListener listener);

    void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptionListener listener);
}

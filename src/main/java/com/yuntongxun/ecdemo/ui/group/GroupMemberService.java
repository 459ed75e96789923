/*
 * Cleans up a list of accounts and asks the SDK group manager to invite them into a group,
 * reporting only failures to the user.
 */
package com.yuntongxun.ecdemo.ui.group;

import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

import java.util.ArrayList;

/**
 * 群成员操作
 */
public class GroupMemberService {

    /**
     * 邀请联系人加入群组；空的账号略过
     */
    public static void inviteMembers(String groupId, String reason, ECGroupManager.InvitationMode mode, String[] members) {
        // Nothing happens, not even a toast, when the SDK is not ready or no array is given.
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if (groupManager == null || members == null) {
            return;
        }
        ArrayList<String> accounts = new ArrayList<>();
        // Null and blank entries are dropped and the rest are trimmed. For example, {" 1001 ", "",
        // null} becomes ["1001"], while an all-blank array stops at the isEmpty check.
        for (String member : members) {
            if (member != null && member.trim().length() > 0) {
                accounts.add(member.trim());
            }
        }
        if (accounts.isEmpty()) {
            return;
        }
        groupManager.inviteJoinGroup(groupId, reason, accounts.toArray(new String[accounts.size()]), mode,
                new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] members) {
                        LogUtil.i("inviteJoinGroup " + groupId + " " + error.errorCode);
                        // Any code other than 200 is shown to the user; success is only logged.
                        if (error.errorCode != 200) {
                            ToastUtil.showMessage("邀请失败[" + error.errorCode + "]");
                        }
                    }
                });
    }
}

/*
 * Sends a group's message-alert option to the SDK. Once the server accepts it, the option is
 * mirrored into the local group table before the caller is told.
 */
package com.yuntongxun.ecdemo.ui.group;

import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * 群组设置
 */
public class GroupService {

    /**
     * 设置群消息是否提醒，成功后保存到本地
     */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback callback) {
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        // Without a connected SDK, the callback fails at once on the calling thread and no request
        // is sent.
        if (groupManager == null) {
            if (callback != null) {
                callback.onError(new ECError(SDKCoreHelper.ERROR_NOT_CONNECTED, "未连接服务器"));
            }
            return;
        }
        groupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (error.errorCode == 200) {
                    // The stored flag is true only for Rule.NORMAL. The local update runs before
                    // onComplete, so the caller already sees the saved value.
                    GroupSqlManager.updateGroupNotify(option.getGroupId(), option.getRule() == ECGroupOption.Rule.NORMAL);
                    if (callback != null) {
                        callback.onComplete(option.getGroupId());
                    }
                } else if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public interface GroupOptionCallback {
        void onComplete(String groupId);

        void onError(ECError error);
    }
}

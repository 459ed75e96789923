/*
 * Defines the send call and its listener. Completion reports an error and the message, and
 * onProgress reports an attachment's bytes by message ID.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.SdkListener;

/**
 * 即时消息发送
 */
public interface ECChatManager {

    interface OnSendMessageListener extends SdkListener {

        void onSendMessageComplete(ECError error, ECMessage message);

        /**
         * 附件上传进度
         */
        void onProgress(String msgId, int totalByte, int progressByte);
    }

    /**
     * 发送消息，返回的消息带有 msgId，结果由 listener 通知
     */
    ECMessage sendMessage(ECMessage message, OnSendMessageListener listener);
}

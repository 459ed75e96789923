/*
 * Sends chat messages through a remote service and routes the service's later answers to each
 * sender's listener. sendMessage registers the message and listener in CallbackRegistry under the
 * serial number the service returns. notifyMessage and notifyByteProgress find them again by that
 * number. Messages the service holds while offline wait in a map by message ID. All listener calls
 * are posted to the UI thread.
 */
package com.yuntongxun.ecsdk;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.ipc.ChatServiceCallback;
import com.yuntongxun.ecsdk.core.ipc.IChatService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 消息发送：请求交给消息服务，服务器的确认按请求序号回到发送时的监听
 */
final class ChatManagerImpl extends ChatServiceCallback.Stub implements ECChatManager {

    private static final String TAG = Logger.getTag(ChatManagerImpl.class);

    /**
     * Set by the constructor and cleared by release.
     */
    private IChatService chatService;

    /**
     * 离线时留在服务里的消息，按 msgId
     */
    private final Map<String, CallbackRegistry.CallbackEntry> offline = new HashMap<String, CallbackRegistry.CallbackEntry>();

    ChatManagerImpl(IChatService chatService) {
        this.chatService = chatService;
        // A null service is kept but never registered, so no answers arrive.
        if (chatService == null) {
            return;
        }
        try {
            chatService.registerListener(this);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on registerListener");
        }
    }

    @Override
    public ECMessage sendMessage(ECMessage message, OnSendMessageListener listener) {
        // A null message or an empty recipient fails at once with 170002 through notifySend.
        if (message == null || StringHelper2.isEmpty(message.getTo())) {
            notifySend(listener, 170002, message);
            return message;
        }
        // An ID is made only when missing; the offline map and progress callbacks key on it.
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        int errorCode;
        try {
            CcpResult result = CcpResult.parse(chatService.sendMessage(message));
            // Registration means the send is queued under the result's serial number, and the
            // outcome comes later through notifyMessage.
            if (CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(message, listener))) {
                Logger.debug(TAG, "send message success serialNumber %d ", result.getSerialNumber());
                return message;
            }
            errorCode = result.getErrorCode();
            // Code 0 without registration is the offline case, and no failure is reported.
            if (errorCode == 0) {
                // 离线时消息留在服务里，连上后再发
                synchronized (offline) {
                    offline.put(message.getMsgId(), new CallbackRegistry.CallbackEntry(message, listener));
                }
                return message;
            }
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on sendMessage");
            // A RemoteException on send ends with 170013.
            errorCode = 170013;
        }
        notifySend(listener, errorCode, message);
        return message;
    }

    /**
     * Status is set before posting, SUCCESS only for 200, so the message is already updated when
     * the listener runs. With no listener, only the status changes.
     */
    private static void notifySend(final OnSendMessageListener listener, final int code, final ECMessage message) {
        if (message != null) {
            message.setMsgStatus(code == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
        }
        if (listener == null) {
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onSendMessageComplete(StringHelper2.buildError(code), message);
            }
        });
    }

    /**
     * 服务器对发送的确认
     */
    @Override
    public void notifyMessage(int serialNumber, int code, String msgId) {
        // Parked messages are checked first and removed, so each is taken from the map only once.
        CallbackRegistry.CallbackEntry resent;
        synchronized (offline) {
            resent = offline.remove(msgId);
        }
        if (resent != null) {
            // 连上后重发：服务器的确认按新的序号回来
            if (!CallbackRegistry.register(CcpResult.parse("retvalue:" + code + ", serialNum:" + serialNumber), resent)) {
                notifySend((OnSendMessageListener) resent.listener, code, (ECMessage) resent.payload);
            }
            return;
        }
        // Missing entries, or entries not carrying a message, are dropped with a log line.
        CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNumber);
        if (entry == null || !(entry.payload instanceof ECMessage)) {
            Logger.error(TAG, "send result %d dropped, no message", serialNumber);
            return;
        }
        notifySend((OnSendMessageListener) entry.listener, code, (ECMessage) entry.payload);
    }

    @Override
    public void notifyByteProgress(int serialNumber, final int total, final int progress) {
        // Only entries with a send listener get progress, reported under the payload's message ID.
        CallbackRegistry.CallbackEntry entry = CallbackRegistry.takeCallback(serialNumber, false);
        if (entry == null || !(entry.listener instanceof OnSendMessageListener)) {
            return;
        }
        final OnSendMessageListener listener = (OnSendMessageListener) entry.listener;
        final String msgId = ((ECMessage) entry.payload).getMsgId();
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(msgId, total, progress);
            }
        });
    }

    /**
     * The remaining notifications are not used by this manager.
     */
    @Override
    public void notifyAmplitude(int serialNumber, double amplitude) {
    }

    @Override
    public void notifyCode(int serialNumber, int code) {
    }

    @Override
    public void notifyResult(int serialNumber, int code, String result) {
    }

    @Override
    public void notifyLongValue(int serialNumber, long value) {
    }

    @Override
    public void notifyStringValue(int serialNumber, String value) {
    }

    @Override
    public void notifyFileInfo(int serialNumber, boolean success, int code, int length, String path) {
    }

    @Override
    public void notifyProgress(int serialNumber, int progress) {
    }

    @Override
    public void notifyStatus(int status) {
    }

    @Override
    public void notifyError(int serialNumber, int code) {
    }

    @Override
    public void notifyErrorDetail(int serialNumber, int code, String detail) {
    }

    @Override
    public void notifyCount(int serialNumber, int count) {
    }

    /**
     * Nulls the service so later calls return early.
     */
    void release() {
        if (chatService == null) {
            return;
        }
        try {
            chatService.unregisterListener(this);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on unregisterListener");
        }
        chatService = null;
    }
}

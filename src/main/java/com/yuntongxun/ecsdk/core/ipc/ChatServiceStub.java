/*
 * Implements the chat Binder service: it keeps a RemoteCallbackList of ChatServiceCallback
 * listeners, sends text messages through MessageSender, and queues messages given while offline in
 * a pending list. onConnected drains that list and reports each send through the static
 * ResultBroadcaster, which also carries server answers passed to onSendMessageResult. Each new
 * stub publishes itself in the static instance field, replacing any earlier one, and destroy
 * clears that field.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.NativeResult;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.MessageSender;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder-side chat service. Text messages go out through the IM engine; results of sends,
 * recordings and voice changes reach every registered listener through the shared
 * ResultBroadcaster. Messages sent while offline wait until the link is up again.
 */
public class ChatServiceStub extends IChatService.Stub {

    static final String TAG = Logger.getTag(ChatServiceStub.class);

    /**
     * Set by the constructor and cleared by destroy(); the broadcaster finds the listeners here.
     */
    static ChatServiceStub instance;

    /**
     * A single broadcaster for the whole process, created with the class; its calls can throw
     * RemoteException, which every caller here catches and logs.
     */
    static final ChatServiceCallback callback = new ResultBroadcaster();

    /**
     * RemoteCallbackList drops listeners whose process dies and allows registration changes while
     * a broadcast is running.
     */
    final RemoteCallbackList<ChatServiceCallback> callbacks = new RemoteCallbackList<ChatServiceCallback>();

    /**
     * Serial number of the recording in progress, -1 when none.
     */
    int recordSerialNumber = -1;

    private ControllerCallback controllerCallback;

    /**
     * Every access locks this list, because Binder calls can arrive on several threads.
     */
    private final List<ECMessage> pending = new ArrayList<ECMessage>();

    /**
     * One call on a registered listener.
     */
    public interface ListenerCallback {
        void onListenerChanged(ChatServiceCallback callback) throws RemoteException;
    }

    /**
     * Receives the results of the control commands sent through the chat channel.
     */
    public interface ControllerCallback {
        boolean onCommand(int serialNumber, int result);
    }

    public ChatServiceStub() {
        instance = this;
    }

    @Override
    public final void registerListener(ChatServiceCallback listener) {
        callbacks.register(listener);
    }

    @Override
    public final void unregisterListener(ChatServiceCallback listener) {
        callbacks.unregister(listener);
    }

    /**
     * Only text messages are sent here. While offline the message is kept and the answer is an
     * accepted result without a serial number.
     */
    @Override
    public final String sendMessage(ECMessage message) {
        // A null or non-text message gets error code 170012 and is neither queued nor sent.
        if (message == null || message.getType() != ECMessage.Type.TXT) {
            return CcpResult.errorResult(170012);
        }
        if (!ConfigUtils.isOnline()) {
            synchronized (pending) {
                pending.add(message);
            }
            Logger.debug(TAG, "offline , message to %s waits", message.getTo());
            return CcpResult.errorResult(0);
        }
        // Only TXT messages reach this point, so the body is taken as an ECTextMessageBody, and a
        // null body goes out as empty text.
        ECTextMessageBody body = (ECTextMessageBody) message.getBody();
        NativeResult result = MessageSender.sendTxtMessage(message.getTo(), body == null ? "" : body.getMessage(),
                message.getUserData(), false);
        return result.getResultString();
    }

    /**
     * Sends what waited while offline; each answer reaches the listeners as a message result.
     */
    public final void onConnected() {
        List<ECMessage> messages;
        synchronized (pending) {
            // Copies and clears under the lock so the sends run outside it; messages queued during
            // the sends wait for the next connect.
            messages = new ArrayList<ECMessage>(pending);
            pending.clear();
        }
        for (ECMessage message : messages) {
            // Each message goes back through sendMessage, so if the link has dropped again it is
            // queued anew and the listeners still receive the parsed offline answer.
            CcpResult result = CcpResult.parse(sendMessage(message));
            try {
                callback.notifyMessage(result.getSerialNumber(), result.getCode(), message.getMsgId());
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on resend");
            }
        }
    }

    /**
     * The server's answer to a sent message; it reaches the listeners under the send's serial number.
     */
    public final void onSendMessageResult(int serialNumber, int code, String msgId) {
        try {
            callback.notifyMessage(serialNumber, code, msgId);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on send result");
        }
    }

    public final void setControllerCallback(ControllerCallback controller) {
        this.controllerCallback = controller;
    }

    /**
     * Result of a control command; returns whether the controller took it.
     */
    public final boolean onCommand(int serialNumber, int result) {
        // Reads the field once so a concurrent setControllerCallback(null) cannot land between the
        // null check and the call; with no controller the result is false.
        ControllerCallback controller = this.controllerCallback;
        return controller != null && controller.onCommand(serialNumber, result);
    }

    /**
     * Ends the recording in progress.
     */
    final void close() {
        // Only resets the serial number to -1, the value that means no recording is running.
        recordSerialNumber = -1;
    }

    public final void destroy() {
        // kill unregisters every listener and makes later register calls fail, so listeners cannot
        // come back to this stub.
        callbacks.kill();
        synchronized (pending) {
            pending.clear();
        }
        instance = null;
    }
}

/*
 * Fans chat results out to every remote ChatServiceCallback. Each notify method wraps its
 * arguments in a notifier and hands it to broadcast, which runs it once per registered listener.
 * The list is read from ChatServiceStub.instance on each call, so nothing is sent while no stub
 * exists. broadcast is synchronized because a RemoteCallbackList allows only one open broadcast at
 * a time.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;

final class ResultBroadcaster extends ChatServiceCallback.Stub {

    /**
     * A RemoteException from a listener is ignored without logging, and a RuntimeException is
     * logged. Either way delivery continues with the next listener, and finally always ends the
     * broadcast.
     */
    private synchronized void broadcast(
            ChatServiceStub.ListenerCallback action) {

        final RemoteCallbackList<ChatServiceCallback> list = configCallbackList();
        if (null == list) {
            return;
        }
        final int n = list.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    action.onListenerChanged(list.getBroadcastItem(i));
                } catch (RemoteException e) {
                } catch (RuntimeException e) {
                    Logger.error(ChatServiceStub.TAG, "Caught RuntimeException in broadcast", e);
                }
            }
        } finally {
            list.finishBroadcast();
        }

    }

    @Override
    public final void notifyStatus(int params) {
        broadcast(new StatusNotifier(this, params));
    }

    @Override
    public final void notifyFileInfo(int what, boolean playNext, int offset,
                               int length, String srcPath) {
        // The notifier takes srcPath before what, so the path is its second constructor argument.
        broadcast(new FileInfoNotifier(
                this, srcPath, what, playNext, offset, length));
    }

    @Override
    public final void notifyCount(int what, int offset) {
        broadcast(new CountNotifier(this, what, offset));
    }

    @Override
    public final void notifyMessage(int what, int offset, String response) {
        broadcast(new MessageNotifier(
                this, what, offset, response));
    }

    @Override
    public final void notifyCode(int what, int code) {
        broadcast(new CodeNotifier(this, what, code));
    }

    @Override
    public final void notifyErrorDetail(int what, int code, String error) {
        broadcast(new ErrorDetailNotifier(
                this, what, code, error));
    }

    @Override
    public final void notifyError(int what, int msgid) {
        broadcast(new ErrorNotifier(this, what, msgid));
    }

    @Override
    public final void notifyResult(int what, int offset, String response) {
        broadcast(new ResultNotifier(
                this, what, offset, response));
    }

    @Override
    public final void notifyByteProgress(int what, int offset, int length) {
        // offset is logged as the total byte count and length as the progress byte count.
        Logger.debug(ChatServiceStub.TAG, "[notifyByteProgress] msgId :" + what + " , totalByte:" + offset + " ,progressByte:" + length);
        broadcast(new ByteProgressNotifier(this, what, offset, length));
    }

    @Override
    public final void notifyProgress(int what, int offset) {
        broadcast(new ProgressNotifier(this, what, offset));
    }

    @Override
    public final void notifyAmplitude(int what, double offset) {
        broadcast(new AmplitudeNotifier(this, what, offset));
    }

    @Override
    public final void notifyLongValue(int what, long offset) {
        broadcast(new LongValueNotifier(this, what, offset));
    }

    @Override
    public final void notifyStringValue(int what, String offset) {
        broadcast(new StringValueNotifier(this, what, offset));
    }

    /**
     * Returns null while ChatServiceStub has no instance.
     */
    private static RemoteCallbackList<ChatServiceCallback> configCallbackList() {
        RemoteCallbackList<ChatServiceCallback> list = null;
        if (null != ChatServiceStub.instance) {
            list = ChatServiceStub.instance.callbacks;
        }

        return list;
    }

}

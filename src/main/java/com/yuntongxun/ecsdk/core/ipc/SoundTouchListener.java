/*
 * Forwards voice-change results, keyed by message id, to chat listeners as a code notification
 * through ChatServiceStub's static callback; a RemoteException is logged, not rethrown.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.log.Logger;

final class SoundTouchListener implements ISoundTouch.Listener {

    final ChatServiceStub owner;

    SoundTouchListener(ChatServiceStub serviceStub) {
        owner = serviceStub;
    }

    @Override
    public final void onVoiceChanged(int msgid, int code) {
        try {
            ChatServiceStub.callback.notifyCode(msgid, code);
        } catch (RemoteException e) {
            Logger.errorWithException(ChatServiceStub.TAG, e, "get RemoteException on changeVoice ");
        }
    }
}

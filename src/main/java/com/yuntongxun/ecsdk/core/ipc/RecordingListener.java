/*
 * Relays AudioRecorder events to chat listeners through ChatServiceStub's static callback, tagging
 * each with the owner's recordSerialNumber. Completion and timeout notify first and then call
 * owner.close(). If the notification throws RemoteException, close is skipped and the error is
 * logged.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.AudioRecorder;

final class RecordingListener implements AudioRecorder.RecordingCallback {

    final ChatServiceStub owner;

    RecordingListener(ChatServiceStub serviceStub) {
        owner = serviceStub;
    }

    @Override
    public final void onRecordingComplete() {
        try {
            // The serial number is read when the event fires, so it is whatever the owner holds at
            // that moment.
            ChatServiceStub.callback.notifyStatus(owner.recordSerialNumber);
            owner.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.errorWithException(ChatServiceStub.TAG, e, "get RemoteException onRecordingComplete");
        }
    }

    @Override
    public final void onRecordingAmplitude(double amplitude) {
        try {
            ChatServiceStub.callback.notifyAmplitude(owner.recordSerialNumber, amplitude);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.errorWithException(ChatServiceStub.TAG, e, "get RemoteException onRecordingAmplitude");
        }
    }

    @Override
    public final void onRecordingTimeout() {
        try {
            // Timeout reports the fixed value 60000 through notifyLongValue instead of
            // notifyStatus.
            ChatServiceStub.callback.notifyLongValue(owner.recordSerialNumber, 60000L);
            owner.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.errorWithException(ChatServiceStub.TAG, e, "get RemoteException onRecordingTimeOut");
        }
    }

}

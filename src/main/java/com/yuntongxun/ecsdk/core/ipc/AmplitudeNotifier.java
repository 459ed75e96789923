/*
 * Carries one amplitude report fixed at construction so it can be replayed on each registered
 * ChatServiceCallback; every call passes the same what and amplitude to notifyAmplitude and lets
 * RemoteException propagate.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class AmplitudeNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final double amplitude;

    AmplitudeNotifier(ResultBroadcaster owner, int what, double amplitude) {
        this.owner = owner;
        this.what = what;
        this.amplitude = amplitude;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyAmplitude(what, amplitude);
    }
}

/*
 * Declares the frame-passing calls and a Stub base that registers itself under a descriptor and
 * resolves a binder back to a local implementation.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the video capture service: the client's camera hands frames to the engine
 * through it.
 */
public interface IAccountService extends IInterface {

    void setVideoCaptureCallback(VideoCaptureCallback callback) throws RemoteException;

    int requestFrame(long frameBuffer, int width, int height) throws RemoteException;

    void onFrameDropped(long frameBuffer) throws RemoteException;

    void onFrameData(byte[] data, int length, long timestamp) throws RemoteException;

    abstract class Stub extends Binder implements IAccountService {

        /**
         * attachInterface stores this key and queryLocalInterface looks it up. Both must use the
         * same string, or asInterface finds nothing.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.ipc.IAccountService";

        public Stub() {
            // Registering here, in the constructor, is what lets asInterface later recognise this
            // object through its binder.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only an implementation in the same process is returned. A null binder, an absent
            // local interface or one of another type all yield null, since no remote proxy is
            // built here.
            return local instanceof IAccountService ? (IAccountService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so asBinder hands out the implementation itself.
            return this;
        }
    }
}

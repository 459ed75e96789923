/*
 * Declares the binder contract of the VoIP call service: clients register a VoipServiceCallback
 * and drive calls through the other methods. Each method does what its own comment says, whatever
 * its name suggests. Stub joins a Binder to the contract under one descriptor string, so a binder
 * from the same process can be turned back into the service object.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

/**
 * Binder contract of the VoIP call service. Call events reach the registered
 * VoipServiceCallback listeners.
 */
public interface VoIPService extends IInterface {

    void registerCallback(VoipServiceCallback callback) throws RemoteException;

    void unregisterCallback(VoipServiceCallback callback) throws RemoteException;

    /** starts a call-back; answers a result string */
    String sendInnerEntity(InnerCallBackEntity callBackEntity) throws RemoteException;

    /** makes a call of the type named; answers the call id */
    String getProperty(String callType, String called) throws RemoteException;

    /** the remote party of the current call */
    String getState() throws RemoteException;

    /** releases the call */
    void setAppKey(String callId) throws RemoteException;

    /** accepts the call */
    void releaseCall(String callId) throws RemoteException;

    /** rejects the call with a reason */
    void setParameter(String callId, int reason) throws RemoteException;

    void setVideoRect(String callId, Rect rect) throws RemoteException;

    /** asks to switch the call to the type named */
    void putProperty(String callId, String callType) throws RemoteException;

    void setPendingIntent(PendingIntent intent) throws RemoteException;

    /** answers a switch request with the action named */
    void setSwitchMediaType(String callId, String action) throws RemoteException;

    /** sends a DTMF tone */
    void setSeparator(String callId, char dtmf) throws RemoteException;

    int getMaxCallDuration(String callId) throws RemoteException;

    abstract class Stub extends Binder implements VoIPService {

        /**
         * This is the interface token that attachInterface registers and asInterface looks up, so
         * the two must stay identical.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.ipc.VoIPService";

        public Stub() {
            // Registering this object lets queryLocalInterface on this binder return it directly
            // inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static VoIPService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A result comes back only when the binder's local interface implements VoIPService.
            // Anything else gives null, including a binder from another process, whose
            // queryLocalInterface returns null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof VoIPService ? (VoIPService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

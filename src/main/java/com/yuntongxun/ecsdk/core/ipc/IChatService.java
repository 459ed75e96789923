/*
 * Declares send, register and unregister for chat, and a Stub base that binds itself to its
 * descriptor and maps a binder back to a local IChatService.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Binder contract of the chat service. A send answers with a result string carrying a serial
 * number; the server's acknowledgement reaches the registered ChatServiceCallback listeners.
 */
public interface IChatService extends IInterface {

    String sendMessage(ECMessage message) throws RemoteException;

    void registerListener(ChatServiceCallback callback) throws RemoteException;

    void unregisterListener(ChatServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IChatService {

        /**
         * This key is shared by attachInterface and queryLocalInterface. Changing one without the
         * other makes asInterface return null.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.ipc.IChatService";

        public Stub() {
            // Attaching in the constructor is what makes queryLocalInterface on this binder find
            // the stub later.
            attachInterface(this, DESCRIPTOR);
        }

        public static IChatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a same-process implementation is returned. For a null binder, or one whose
            // local interface is missing or not an IChatService, the result is null, because no
            // proxy is created.
            return local instanceof IChatService ? (IChatService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub serves as its own binder.
            return this;
        }
    }
}

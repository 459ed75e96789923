/*
 * Carries a single event, a pair of ints, from one process to another as a one-way Binder call.
 * asInterface returns the receiver's own Stub in-process or a Proxy otherwise. The Proxy writes
 * the token and both ints under code 1 with FLAG_ONEWAY, and the Stub reads them back in the same
 * order and calls onCustomerEvent on the subclass.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface CustomerServiceCallback extends IInterface {
    public abstract void onCustomerEvent(int what, int code)
            throws RemoteException;

    public static abstract class Stub extends Binder implements CustomerServiceCallback {
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
        }

        public static CustomerServiceCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // This descriptor differs from the service's own and must match the token the Proxy
            // writes in onCustomerEvent.
            IInterface local = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
            if ((local != null) && (local instanceof CustomerServiceCallback))
                return (CustomerServiceCallback) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
                    return true;
                case 1:
            }

            // Only code 1 reaches this block, by falling out of the switch; the descriptor query
            // and all other codes have already returned.
            data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
            onCustomerEvent(data.readInt(), data.readInt());
            return true;
        }

        private static final class Proxy implements CustomerServiceCallback {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void onCustomerEvent(int what, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    // Flag 1 makes the call one-way, so reply is null and the sender does not wait
                    // for onCustomerEvent to finish.
                    this.binder.transact(1, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback through which the customer service side reports events to a registered client.
 */
public abstract interface CustomerServiceCallback extends IInterface {
    public abstract void onCustomerEvent(int arg0, int arg1)
            throws RemoteException;

    public static abstract class Stub extends Binder implements CustomerServiceCallback {
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
        }

        /**
         * Same lookup rule as the other interfaces: null in, null out; a same-process object is
         * returned directly, otherwise a Proxy wraps the binder.
         */
        public static CustomerServiceCallback asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
            if ((localIInterface != null) && (localIInterface instanceof CustomerServiceCallback))
                return (CustomerServiceCallback) localIInterface;
            return new Proxy(paramIBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // interface descriptor query
                case 1598968902:
                    paramParcel2.writeString("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
                    return true;
                // Code 1 falls out of the switch to the block below, so onCustomerEvent runs only
                // for that code.
                case 1:
            }

            paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
            // Both ints are read in the order the Proxy writes them; no reply is written because
            // the call is one-way.
            onCustomerEvent(paramParcel1.readInt(), paramParcel1.readInt());
            return true;
        }

        private static final class Proxy implements CustomerServiceCallback {
            private IBinder binder;

            Proxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void onCustomerEvent(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    // Flag 1 sends the event one-way; the caller does not wait and receives no
                    // exception from the receiver.
                    this.binder.transact(1, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }
        }
    }
}

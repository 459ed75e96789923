/*
 * Binder glue for the sport data callback. Proxy.onResult and Proxy.onDataChanged flatten their
 * arguments into a Parcel and send it one-way. Stub.onTransact reads them back in the same order
 * and calls the local implementation. The bundle travels as a typed object, which writes a
 * presence marker before its contents, so a null bundle arrives as null. asInterface picks the
 * local object for a binder in this process and a Proxy for a remote one.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the real-time sport data: the result of registering, then each change.
 */
public interface ISportDataCallback extends IInterface {
    void onResult(int resultCode) throws RemoteException;

    void onDataChanged(int state, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISportDataCallback {
        private static final String DESCRIPTOR = "com.huawei.hihealth.ISportDataCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_onDataChanged = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISportDataCallback) {
                return (ISportDataCallback) iin;
            }
            // Each call on a remote binder builds a fresh Proxy; a Proxy holds only the binder, so
            // two of them for the same binder behave alike.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    // No reply is written for either call, matching the one-way transact on the
                    // Proxy side.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    return true;
                case TRANSACTION_onDataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // readTypedObject first reads the marker written by writeTypedObject, and a
                    // zero marker yields null, so implementations of onDataChanged must accept a
                    // null bundle.
                    onDataChanged(data.readInt(), data.readTypedObject(Bundle.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISportDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    mRemote.transact(TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDataChanged(int state, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 writes the bundle as a plain argument, not as a return value.
                    _data.writeTypedObject(bundle, 0);
                    mRemote.transact(TRANSACTION_onDataChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Binder glue for a two-method callback. The Proxy side packs each call into a Parcel and sends it
 * one-way. The Stub side reads it back in onTransact and dispatches by transaction code to
 * onResult or onChange. asInterface hands back the local object when the binder is in this process
 * and a Proxy otherwise. The codes FIRST_CALL_TRANSACTION + 0 and + 1, and the field order of each
 * call, form the wire contract. Renumbering or reordering on only one side would make the receiver
 * call the wrong method or misread fields.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a real-time reading or a device call: the result of the call, then each change.
 */
public interface IRealTimeDataCallback extends IInterface {
    void onResult(int resultCode) throws RemoteException;

    void onChange(int resultCode, String value) throws RemoteException;

    abstract class Stub extends Binder implements IRealTimeDataCallback {
        private static final String DESCRIPTOR = "com.huawei.hihealth.IRealTimeDataCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * onChange travels under this code; if it changed on one side alone, the other side would
         * send the call to the default branch.
         */
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRealTimeDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRealTimeDataCallback) {
                return (IRealTimeDataCallback) iin;
            }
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
                // Answers a query for the interface descriptor, which the framework sends to learn
                // what this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    return true;
                case TRANSACTION_onChange:
                    data.enforceInterface(DESCRIPTOR);
                    onChange(data.readInt(), data.readString());
                    return true;
                // Codes not handled here fall through to Binder's own default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRealTimeDataCallback {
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
            public void onChange(int resultCode, String value) throws RemoteException {
                // Parcel.obtain takes a parcel from a pool. The finally block returns it with
                // recycle even when transact throws, and the parcel must not be touched
                // afterwards.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    _data.writeString(value);
                    mRemote.transact(TRANSACTION_onChange, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries a one-way callback with a result code and a map between processes. The receiving process
 * subclasses Stub and implements onResult. The sending process wraps the received binder with
 * asInterface, which yields the local object in-process or else a Proxy that parcels the code and
 * map. The Proxy and onTransact must write and read the fields in the same order.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Callback of the health service: a result code and a map of results.
 */
public interface IBaseCallback extends IInterface {
    void onResult(int errorCode, Map result) throws RemoteException;

    abstract class Stub extends Binder implements IBaseCallback {
        private static final String DESCRIPTOR = "com.huawei.hihealth.IBaseCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBaseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so the call runs directly
            // without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBaseCallback) {
                return (IBaseCallback) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int before the map, matching the Proxy's write order. This runs on
                    // a binder thread, and no reply is written because the call is one-way.
                    onResult(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBaseCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int errorCode, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeMap(result);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. The
                    // reply parcel is therefore null, and failures inside onResult never come back
                    // here.
                    mRemote.transact(TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

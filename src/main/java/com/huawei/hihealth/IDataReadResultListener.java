/*
 * Carries query results across processes as a one-way callback. The receiver implements onResult
 * in a Stub subclass, and the sender calls it through the Proxy from asInterface. Unlike the other
 * listeners, the list comes first and two ints follow it, and both sides depend on that layout.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Listener of a query: the records read (HiHealthKitData), a result code and, for a
 * query answered in parts, whether this part is the last.
 */
public interface IDataReadResultListener extends IInterface {
    void onResult(List datas, int errorCode, int resultType) throws RemoteException;

    abstract class Stub extends Binder implements IDataReadResultListener {
        private static final String DESCRIPTOR = "com.huawei.hihealth.IDataReadResultListener";

        /**
         * This interface has only one transaction code, and both processes must use the same
         * value.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataReadResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDataReadResultListener) {
                // In-process callers get the Stub back and call onResult directly on their own
                // thread rather than a binder thread.
                return (IDataReadResultListener) iin;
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
                    // Java evaluates arguments left to right, so the list, then errorCode, then
                    // resultType are read in exactly the Proxy's write order.
                    onResult(data.readArrayList(getClass().getClassLoader()),
                            data.readInt(),
                            data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDataReadResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(List datas, int errorCode, int resultType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeList stores each HiHealthKitData through its own writeToParcel, so that
                    // record's field order governs this payload too.
                    _data.writeList(datas);
                    _data.writeInt(errorCode);
                    _data.writeInt(resultType);
                    // Each one-way call is queued on its own with no reply, so a sender delivering
                    // several calls gets no acknowledgment between them.
                    mRemote.transact(TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

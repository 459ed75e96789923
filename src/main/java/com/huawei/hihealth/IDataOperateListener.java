/*
 * Carries a one-way callback that delivers a result code and a list. The receiver implements
 * onResult in a Stub subclass. The sender gets a Proxy through asInterface; it writes the int and
 * then the list, and onTransact reads them back in the same order on a binder thread.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Listener of a save, a delete or a status query: a result code and the list it returns.
 */
public interface IDataOperateListener extends IInterface {
    void onResult(int resultCode, List result) throws RemoteException;

    abstract class Stub extends Binder implements IDataOperateListener {
        private static final String DESCRIPTOR = "com.huawei.hihealth.IDataOperateListener";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataOperateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned, so the list reaches onResult as the
            // caller's own object, not a parceled copy.
            if (iin instanceof IDataOperateListener) {
                return (IDataOperateListener) iin;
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
                    // The list is rebuilt with the implementing class's loader so that Parcelable
                    // items in it can be found.
                    onResult(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDataOperateListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int resultCode, List result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    // A null list is written as null and arrives as null, so onResult must handle
                    // a null result as well as an empty one.
                    _data.writeList(result);
                    // One-way, so this returns without waiting for onResult.
                    mRemote.transact(TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

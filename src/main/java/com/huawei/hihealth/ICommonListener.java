/*
 * Carries a listener with two one-way outcomes, each with an int and a list. The receiver
 * subclasses Stub and implements onSuccess and onFailure. Senders wrap the binder with asInterface
 * and call one of them through the Proxy. Each method has its own transaction code, so the
 * receiver knows which outcome arrived without any flag in the payload.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Listener of a user profile query: the values found, or the failure.
 */
public interface ICommonListener extends IInterface {
    void onSuccess(int resultCode, List result) throws RemoteException;

    void onFailure(int errorCode, List errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements ICommonListener {
        private static final String DESCRIPTOR = "com.huawei.hihealth.ICommonListener";

        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order. Reordering the
         * methods here without the peer would swap success and failure.
         */
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so a listener that was never supplied reaches the
         * implementation as null.
         */
        public static ICommonListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICommonListener) {
                return (ICommonListener) iin;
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
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // readArrayList needs a class loader to recreate Parcelable elements, and
                    // getClass() gives the loader of the concrete subclass.
                    onSuccess(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as onSuccess, int first and then the list; only the code
                    // differs.
                    onFailure(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICommonListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(int resultCode, List result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    // writeList tags each element with its type, which lets readArrayList rebuild
                    // strings, numbers or Parcelables on the other side.
                    _data.writeList(result);
                    mRemote.transact(TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int errorCode, List errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeList(errorMsg);
                    // As with onSuccess this is a one-way send, so any exception thrown by the
                    // receiver's onFailure stays in the receiving process.
                    mRemote.transact(TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

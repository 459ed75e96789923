/*
 * Carries a single synchronous lookup that maps a name to another binder. The service side
 * subclasses Stub and answers getServiceBinder. The client wraps the bound binder with
 * asInterface, then wraps the returned binder with that API's own asInterface. Unlike the callback
 * interfaces here, this call waits for a reply.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the health service returns on bind: it hands out the binder of each of its
 * APIs by name.
 */
public interface IBinderInterceptor extends IInterface {
    IBinder getServiceBinder(String binderName) throws RemoteException;

    abstract class Stub extends Binder implements IBinderInterceptor {
        private static final String DESCRIPTOR = "com.huawei.hihealth.IBinderInterceptor";

        /**
         * Both sides must agree on this code, the first user transaction.
         */
        static final int TRANSACTION_getServiceBinder = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBinderInterceptor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBinderInterceptor) {
                return (IBinderInterceptor) iin;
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
                case TRANSACTION_getServiceBinder:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getServiceBinder(data.readString());
                    // The reply starts with the no-exception header, which the Proxy's
                    // readException consumes before reading the binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBinderInterceptor {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getServiceBinder(String binderName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(binderName);
                    // Flags 0 make this call block the calling thread until the service answers. A
                    // dead service surfaces as a RemoteException.
                    mRemote.transact(TRANSACTION_getServiceBinder, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. Only after that is
                    // the binder read, and it may be null, since the service side writes whatever
                    // its getServiceBinder returned.
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

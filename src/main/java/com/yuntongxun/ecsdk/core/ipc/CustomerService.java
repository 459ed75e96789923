/*
 * Defines a two-way Binder service for customer-service requests, together with its Stub and
 * Proxy. Every Proxy call here waits for a reply: it writes the token and arguments, transacts
 * synchronously, rethrows any exception the Stub reported, and then reads the returned string.
 * registerCallback and unregisterCallback pass a binder that the Stub wraps with
 * CustomerServiceCallback.Stub.asInterface. sendMessage treats its ECMessage as in-out: the Stub
 * sends the message back after the result, and the Proxy copies it into the caller's object.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

public abstract interface CustomerService extends IInterface {
    public abstract String sendMessage(ECMessage message)
            throws RemoteException;

    public abstract String requestInfo(String request)
            throws RemoteException;

    public abstract String submitForm(String name, int telePhone, String content, String filePath)
            throws RemoteException;

    public abstract String query(String query)
            throws RemoteException;

    public abstract void registerCallback(CustomerServiceCallback callback)
            throws RemoteException;

    public abstract void unregisterCallback(CustomerServiceCallback callback)
            throws RemoteException;

    /**
     * This is the receiving side of the service; a concrete subclass supplies the six methods, and
     * onTransact dispatches incoming codes to them.
     */
    public static abstract class Stub extends Binder implements CustomerService {
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.ICustomerService");
        }

        public static CustomerService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
            if ((local != null) && (local instanceof CustomerService))
                return (CustomerService) local;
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
                    reply.writeString("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    return true;
                case 1:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // Arguments are read left to right as name, telePhone, content and filePath,
                    // the order in which submitForm in the Proxy writes them.
                    String str5 = submitForm(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(str5);
                    return true;
                case 2:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    String str4 = query(data.readString());
                    reply.writeNoException();
                    reply.writeString(str4);
                    return true;
                case 3:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    String str3 = requestInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(str3);
                    return true;
                case 4:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    ECMessage message;
                    // A leading int says whether a message follows: non-zero means the ECMessage
                    // body is present and is rebuilt through its CREATOR, and zero means the
                    // caller passed null.
                    if (data.readInt() != 0) {
                        message = ECMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    String str2 = sendMessage(message);
                    reply.writeNoException();
                    reply.writeString(str2);
                    // The possibly modified message is written back after the result string, with
                    // the same presence flag, so the Proxy can copy changes into the caller's
                    // object. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                    if (message != null) {
                        reply.writeInt(1);
                        message.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // The callback arrives as a binder and is wrapped with asInterface. A null
                    // binder becomes null, a binder from this process becomes the local object,
                    // and a remote one becomes a CustomerServiceCallback Proxy.
                    registerCallback(CustomerServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
            }
            // Code 6 falls out of the switch into this block, so unregisterCallback runs only for
            // 6; other unknown codes have already returned through default. Each remote call
            // builds a new Proxy wrapper, so the same client's callback reaches registerCallback
            // and unregisterCallback as different objects, and only their asBinder values relate
            // them.
            data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
            unregisterCallback(CustomerServiceCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        /**
         * This is the sending side for a remote service; each method passes flags 0, so transact
         * blocks until the service's onTransact has filled the reply.
         */
        private static final class Proxy implements CustomerService {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final String query(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    data.writeString(query);
                    this.binder.transact(2, data, reply, 0);
                    // readException throws the exception the Stub side recorded, if any, before
                    // the result is read; after the Stub's writeNoException it simply consumes the
                    // marker.
                    reply.readException();
                    String str = reply.readString();
                    return str;
                } finally {
                    // Both Parcels are recycled in finally, so they go back to the pool whether
                    // the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void registerCallback(CustomerServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.binder.transact(5, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String requestInfo(String request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    data.writeString(request);
                    this.binder.transact(3, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String sendMessage(ECMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // Writes the presence flag that the Stub's case 4 checks. Flag 0 to
                    // writeToParcel marks this as an argument, not a return value.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.binder.transact(4, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    // The echoed message follows the string; when its flag is non-zero,
                    // readFromParcel overwrites the fields of the caller's message in place
                    // instead of returning a new object.
                    if (reply.readInt() != 0)
                        message.readFromParcel(reply);
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String submitForm(String name, int telePhone, String content, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    data.writeString(name);
                    data.writeInt(telePhone);
                    data.writeString(content);
                    data.writeString(filePath);
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(CustomerServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.binder.transact(6, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

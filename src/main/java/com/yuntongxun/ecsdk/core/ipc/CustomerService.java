package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Synchronous Binder interface for customer requests; unlike the callback interfaces, every call
 * waits for a reply parcel carrying an exception status first.
 */
public abstract interface CustomerService extends IInterface {
    public abstract String sendMessage(ECMessage paramECMessage)
            throws RemoteException;

    public abstract String requestInfo(String paramString)
            throws RemoteException;

    public abstract String submitForm(String name, int telePhone, String content, String filePath)
            throws RemoteException;

    public abstract String query(String paramString)
            throws RemoteException;

    public abstract void registerCallback(CustomerServiceCallback paramCustomerServiceCallback)
            throws RemoteException;

    public abstract void unregisterCallback(CustomerServiceCallback paramCustomerServiceCallback)
            throws RemoteException;

    public static abstract class Stub extends Binder implements CustomerService {
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.ICustomerService");
        }

        public static CustomerService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
            if ((localIInterface != null) && (localIInterface instanceof CustomerService))
                return (CustomerService) localIInterface;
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
                    paramParcel2.writeString("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    return true;
                case 1:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    String str5 = submitForm(paramParcel1.readString(), paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString());
                    // writeNoException must precede the result so the Proxy's readException finds
                    // the status header before the return value.
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str5);
                    return true;
                case 2:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    String str4 = query(paramParcel1.readString());
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str4);
                    return true;
                case 3:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    String str3 = requestInfo(paramParcel1.readString());
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str3);
                    return true;
                case 4:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    ECMessage localMessage;
                    // A leading int flags whether a message follows; 0 means the caller passed
                    // null.
                    if (paramParcel1.readInt() != 0) {
                        localMessage = ECMessage.CREATOR.createFromParcel(paramParcel1);
                    } else {
                        localMessage = null;
                    }
                    String str2 = sendMessage(localMessage);
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str2);
                    // The message is written back after the result so the caller's object picks up
                    // any changes made by sendMessage; the Proxy reads the return string before
                    // this flag.
                    if (localMessage != null) {
                        paramParcel2.writeInt(1);
                        localMessage.writeToParcel(paramParcel2, 1);
                    } else {
                        paramParcel2.writeInt(0);
                    }
                    return true;
                case 5:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // The binder is wrapped through asInterface, so a null binder arrives as a
                    // null callback.
                    registerCallback(CustomerServiceCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
                    paramParcel2.writeNoException();
                    return true;
                // Code 6 leaves the switch and runs the unregister block below; other unknown
                // codes have already returned through default.
                case 6:
            }
            paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.ICustomerService");
            unregisterCallback(CustomerServiceCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
            paramParcel2.writeNoException();
            return true;
        }

        private static final class Proxy implements CustomerService {
            private IBinder binder;

            Proxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final String query(String paramString) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    localParcel1.writeString(paramString);
                    // Flag 0 makes the call blocking until the service writes its reply.
                    this.binder.transact(2, localParcel1, localParcel2, 0);
                    // Rethrows here any exception the Stub reported, before the return value is
                    // read.
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    return str;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }

            }

            @Override
            public final void registerCallback(CustomerServiceCallback paramCustomerServiceCallback) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // A null callback is sent as a null binder rather than failing here.
                    localParcel1.writeStrongBinder(paramCustomerServiceCallback != null ? paramCustomerServiceCallback.asBinder() : null);
                    this.binder.transact(5, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String requestInfo(String paramString) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    localParcel1.writeString(paramString);
                    this.binder.transact(3, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    return str;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String sendMessage(ECMessage paramMessage) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    // The 1 or 0 prefix tells the Stub whether a message body follows.
                    if (paramMessage != null) {
                        localParcel1.writeInt(1);
                        // Flag 0 is a plain write; the Stub writes its copy back with flag 1.
                        paramMessage.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    this.binder.transact(4, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    // When the reply carries the message again, its fields are read back into the
                    // caller's object, so sendMessage can change the argument in place.
                    if (localParcel2.readInt() != 0)
                        paramMessage.readFromParcel(localParcel2);
                    return str;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String submitForm(String paramString1, int paramInt, String paramString2, String paramString3) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    localParcel1.writeString(paramString1);
                    // Sent as an int in this position; the Stub reads string, int, string, string
                    // in the same order.
                    localParcel1.writeInt(paramInt);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeString(paramString3);
                    this.binder.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    return str;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void unregisterCallback(CustomerServiceCallback paramCustomerServiceCallback) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICustomerService");
                    localParcel1.writeStrongBinder(paramCustomerServiceCallback != null ? paramCustomerServiceCallback.asBinder() : null);
                    this.binder.transact(6, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}

package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between the service side and its client for chat events; the transaction codes
 * and argument order in Stub and Proxy must match exactly, since both sides read fields
 * positionally.
 */
public abstract interface ChatServiceCallback extends IInterface {
    public abstract void notifyAmplitude(int arg0, double arg1)
            throws RemoteException;

    public abstract void notifyCode(int arg0, int arg1)
            throws RemoteException;

    public abstract void notifyResult(int paramInt1, int paramInt2, String paramString)
            throws RemoteException;

    public abstract void notifyByteProgress(int arg0, int arg1, int arg2)
            throws RemoteException;

    public abstract void notifyMessage(int arg0, int arg1, String arg2)
            throws RemoteException;

    public abstract void notifyLongValue(int arg0, long arg1)
            throws RemoteException;

    public abstract void notifyStringValue(int arg0, String arg1)
            throws RemoteException;

    public abstract void notifyFileInfo(int arg0, boolean arg1, int arg2,
                                      int arg3, String arg4) throws RemoteException;

    public abstract void notifyProgress(int arg0, int arg1)
            throws RemoteException;

    public abstract void notifyStatus(int arg0)
            throws RemoteException;

    public abstract void notifyError(int arg0, int arg1)
            throws RemoteException;

    public abstract void notifyErrorDetail(int arg0, int arg1, String arg2) throws RemoteException;

    public abstract void notifyCount(int paramInt1, int paramInt2) throws RemoteException;

    public static abstract class Stub extends Binder implements ChatServiceCallback {
        public Stub() {
            // The descriptor string must be identical in attachInterface, queryLocalInterface,
            // writeInterfaceToken and enforceInterface, or every call fails the interface check.
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
        }

        /**
         * Returns null for a null binder, the local object itself when caller and implementation
         * share a process (no parceling), and a Proxy otherwise.
         */
        public static ChatServiceCallback asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
            if ((localIInterface != null) && (localIInterface instanceof ChatServiceCallback))
                return (ChatServiceCallback) localIInterface;
            return new Proxy(paramIBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            // Each case reads fields in exactly the order the matching Proxy method writes them;
            // reordering either side shifts every later read.
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // interface descriptor query
                case 1598968902:
                    paramParcel2.writeString("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    return true;
                // No reply is written here or in the other cases because the Proxy sends every
                // call one-way with a null reply parcel.
                case 1:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyMessage(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString());
                    return true;
                case 2:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyCode(paramParcel1.readInt(), paramParcel1.readInt());
                    return true;
                case 3:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyProgress(paramParcel1.readInt(), paramParcel1.readInt());
                    return true;
                case 4:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyByteProgress(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt());
                    return true;
                case 5:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    int i = paramParcel1.readInt();
                    // The boolean travels as an int; any nonzero value reads as true, matching the
                    // Proxy's 1 or 0.
                    boolean bool = paramParcel1.readInt() != 0;
                    notifyFileInfo(i, bool, paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString());
                    return true;
                case 6:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyLongValue(paramParcel1.readInt(), paramParcel1.readLong());
                    return true;
                case 7:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyAmplitude(paramParcel1.readInt(), paramParcel1.readDouble());
                    return true;
                case 8:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyStatus(paramParcel1.readInt());
                    return true;
                case 9:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyError(paramParcel1.readInt(), paramParcel1.readInt());
                    return true;
                case 10:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyCount(paramParcel1.readInt(), paramParcel1.readInt());
                    return true;
                case 11:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyResult(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString());
                    return true;
                case 12:
                    paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyErrorDetail(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString());
                    return true;
                // Code 13 falls out of the switch to the notifyStringValue handling below, so that block
                // runs only for 13; every other unknown code already returned through default.
                case 13:
            }

            paramParcel1.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
            notifyStringValue(paramParcel1.readInt(), paramParcel1.readString());
            return true;
        }

        /**
         * Client side of the callback: each method packs its arguments and sends them without
         * waiting for the remote side.
         */
        private static final class Proxy implements ChatServiceCallback {
            private IBinder binder;

            Proxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void notifyByteProgress(int paramInt1, int paramInt2, int paramInt3) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    localParcel.writeInt(paramInt3);
                    // Flag 1 makes the call one-way: transact returns without a reply, so
                    // exceptions thrown by the receiver never come back to this caller.
                    this.binder.transact(4, localParcel, null, 1);
                    return;
                } finally {
                    // Recycled in finally so the pooled parcel returns even if transact throws.
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyFileInfo(int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3, String paramString) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    // Written as an int so the Stub can decode it with readInt; keep both sides in
                    // step.
                    localParcel.writeInt(paramBoolean ? 1 : 0);
                    localParcel.writeInt(paramInt2);
                    localParcel.writeInt(paramInt3);
                    localParcel.writeString(paramString);
                    this.binder.transact(5, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyError(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    this.binder.transact(9, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyErrorDetail(int paramInt1, int paramInt2, String paramString) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    localParcel.writeString(paramString);
                    this.binder.transact(12, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyResult(int paramInt1, int paramInt2, String paramString) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    localParcel.writeString(paramString);
                    this.binder.transact(11, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyMessage(int paramInt1, int paramInt2, String paramString) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    localParcel.writeString(paramString);
                    this.binder.transact(1, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyAmplitude(int paramInt, double paramDouble) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt);
                    localParcel.writeDouble(paramDouble);
                    this.binder.transact(7, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyCount(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    this.binder.transact(10, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyCode(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    this.binder.transact(2, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyProgress(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt1);
                    localParcel.writeInt(paramInt2);
                    this.binder.transact(3, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyStatus(int paramInt) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt);
                    this.binder.transact(8, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            /**
             * Code 13 is the one the Stub handles after its switch.
             */
            @Override
            public final void notifyStringValue(int paramInt, String paramString) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt);
                    localParcel.writeString(paramString);
                    this.binder.transact(13, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }

            @Override
            public final void notifyLongValue(int paramInt, long paramLong) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    localParcel.writeInt(paramInt);
                    localParcel.writeLong(paramLong);
                    this.binder.transact(6, localParcel, null, 1);
                    return;
                } finally {
                    localParcel.recycle();
                }
            }
        }
    }
}

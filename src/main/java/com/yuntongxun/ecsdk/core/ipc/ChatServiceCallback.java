/*
 * Carries numbered callback notifications from one process to another over Binder.
 * Stub.asInterface returns the receiver's own Stub when it lives in the same process, and
 * otherwise a Proxy that packs each call's arguments into a Parcel and sends them one-way under a
 * fixed transaction code. Stub.onTransact matches that code, checks the interface token, reads the
 * values back and calls the abstract method that a concrete Stub subclass implements. Proxy and
 * Stub must agree on the descriptor string, on each method's code, and on the order and type of
 * every value written.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Proxy sends every method here as a one-way call, so none of them returns a value and the
 * sender never learns whether the receiver's implementation succeeded or threw.
 */
public abstract interface ChatServiceCallback extends IInterface {
    public abstract void notifyAmplitude(int what, double amplitude)
            throws RemoteException;

    public abstract void notifyCode(int what, int code)
            throws RemoteException;

    public abstract void notifyResult(int what, int code, String result)
            throws RemoteException;

    public abstract void notifyByteProgress(int msgId, int totalByte, int progressByte)
            throws RemoteException;

    public abstract void notifyMessage(int what, int code, String message)
            throws RemoteException;

    public abstract void notifyLongValue(int what, long value)
            throws RemoteException;

    public abstract void notifyStringValue(int what, String value)
            throws RemoteException;

    /**
     * The boolean isPlayable travels as an int, 1 for true and 0 for false, and the Stub turns any
     * non-zero value back into true.
     */
    public abstract void notifyFileInfo(int mediaType, boolean isPlayable, int offset,
                                      int length, String filePath) throws RemoteException;

    public abstract void notifyProgress(int what, int progress)
            throws RemoteException;

    public abstract void notifyStatus(int what)
            throws RemoteException;

    public abstract void notifyError(int what, int code)
            throws RemoteException;

    public abstract void notifyErrorDetail(int what, int code, String error) throws RemoteException;

    public abstract void notifyCount(int what, int count) throws RemoteException;

    /**
     * This is the receiving side: a concrete subclass implements the notify methods, and the
     * Binder framework calls onTransact on a binder thread whenever a remote Proxy sends a
     * transaction.
     */
    public static abstract class Stub extends Binder implements ChatServiceCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself, which asInterface relies on to skip the Proxy in-process. The string is the
            // wire identity, separate from the Java package name, and must match the token every
            // Proxy writes.
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
        }

        /**
         * Returns null for a null binder and the local implementation when the binder belongs to
         * this process; otherwise it returns a new Proxy. A local result means calls run directly
         * on the caller's thread, with no parcelling.
         */
        public static ChatServiceCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
            // The instanceof check guards the cast against a local object registered under the
            // same descriptor that does not implement this interface.
            if ((local != null) && (local instanceof ChatServiceCallback))
                return (ChatServiceCallback) local;
            // The Proxy only wraps the binder, and nothing is sent until a notify method is
            // invoked, so a dead remote process is noticed only then, as a RemoteException.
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
                    // Codes this class does not handle go to Binder.onTransact, which returns
                    // false for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    return true;
                case 1:
                    // enforceInterface consumes the interface token that the Proxy writes first,
                    // and throws SecurityException for a different descriptor, so the argument
                    // reads start at the right position.
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    // Java evaluates arguments left to right, so the two readInt calls yield what
                    // and then code, and readString yields message, matching the Proxy's write
                    // order.
                    notifyMessage(data.readInt(), data.readInt(), data.readString());
                    return true;
                case 2:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyCode(data.readInt(), data.readInt());
                    return true;
                case 3:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyProgress(data.readInt(), data.readInt());
                    return true;
                case 4:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyByteProgress(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 5:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    // The first two ints go into locals so that the second can become a boolean
                    // before offset, length and the path string are read in order.
                    int i = data.readInt();
                    boolean bool = data.readInt() != 0;
                    notifyFileInfo(i, bool, data.readInt(), data.readInt(), data.readString());
                    return true;
                case 6:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyLongValue(data.readInt(), data.readLong());
                    return true;
                case 7:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    // Types must match as well as order: amplitude is read with readDouble because
                    // the Proxy writes it with writeDouble, and notifyLongValue likewise pairs
                    // readLong with writeLong.
                    notifyAmplitude(data.readInt(), data.readDouble());
                    return true;
                case 8:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyStatus(data.readInt());
                    return true;
                case 9:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyError(data.readInt(), data.readInt());
                    return true;
                case 10:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyCount(data.readInt(), data.readInt());
                    return true;
                case 11:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyResult(data.readInt(), data.readInt(), data.readString());
                    return true;
                case 12:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    notifyErrorDetail(data.readInt(), data.readInt(), data.readString());
                    return true;
                // Code 13 falls out of the switch to the notifyStringValue handling below, so that block
                // runs only for 13; every other unknown code already returned through default.
                case 13:
            }

            data.enforceInterface("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
            // Reads the int and then the string, the order in which the Proxy's notifyStringValue
            // writes them under code 13.
            notifyStringValue(data.readInt(), data.readString());
            return true;
        }

        /**
         * This is the sending side, used when the receiver is in another process; it holds only
         * the remote binder and turns each interface call into one transaction.
         */
        private static final class Proxy implements ChatServiceCallback {
            /**
             * Set once in the constructor; asBinder returns it, so passing this Proxy on hands
             * over the underlying remote binder.
             */
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void notifyByteProgress(int msgId, int totalByte, int progressByte) throws RemoteException {
                // Each call borrows a Parcel from the framework pool and returns it in finally, so
                // it is recycled even when transact throws. Only one Parcel is needed because
                // one-way calls get no reply.
                Parcel data = Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads and
                    // checks it before any argument.
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(msgId);
                    data.writeInt(totalByte);
                    data.writeInt(progressByte);
                    // Code 4 selects the notifyByteProgress case in onTransact. Flag 1 is
                    // FLAG_ONEWAY, so transact returns without waiting for the receiver and the
                    // reply Parcel is null. A RemoteException can still surface, for example when
                    // the receiving process has died.
                    this.binder.transact(4, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyFileInfo(int mediaType, boolean isPlayable, int offset, int length, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(mediaType);
                    // Encodes the boolean as 1 or 0 to match the Stub's readInt() != 0 decoding.
                    data.writeInt(isPlayable ? 1 : 0);
                    data.writeInt(offset);
                    data.writeInt(length);
                    data.writeString(filePath);
                    this.binder.transact(5, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyError(int what, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    this.binder.transact(9, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyErrorDetail(int what, int code, String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    data.writeString(error);
                    // Code 12 routes to notifyErrorDetail in onTransact, distinct from code 9 used
                    // by notifyError, so the receiver can tell the variant carrying a detail
                    // string apart.
                    this.binder.transact(12, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyResult(int what, int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    data.writeString(result);
                    this.binder.transact(11, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyMessage(int what, int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    data.writeString(message);
                    this.binder.transact(1, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyAmplitude(int what, double amplitude) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeDouble(amplitude);
                    this.binder.transact(7, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyCount(int what, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(count);
                    this.binder.transact(10, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyCode(int what, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(code);
                    this.binder.transact(2, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyProgress(int what, int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeInt(progress);
                    this.binder.transact(3, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyStatus(int what) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    // notifyStatus sends a single int, so its Parcel holds only the token and
                    // what.
                    this.binder.transact(8, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyStringValue(int what, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeString(value);
                    // Code 13 is the one the Stub handles after its switch rather than inside a
                    // case.
                    this.binder.transact(13, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyLongValue(int what, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IChatServiceCallback");
                    data.writeInt(what);
                    data.writeLong(value);
                    this.binder.transact(6, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

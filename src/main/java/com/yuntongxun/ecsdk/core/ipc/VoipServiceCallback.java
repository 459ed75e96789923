/*
 * Carries VoIP callback notifications across a Binder boundary: call events, media changes, video
 * size and placement, raw frames, snapshots, attributes, properties and text. The interface lists
 * the callbacks. Stub is the receiving side that a callback object extends; it decodes each
 * incoming transaction and dispatches it to its own method. Proxy is the sending side, which
 * asInterface builds around a remote IBinder; it writes arguments into a Parcel in a fixed order.
 * Both sides share DESCRIPTOR and the TRANSACTION codes, and each Stub case must read fields in
 * exactly the order the matching Proxy method writes them. Most calls block until the receiver
 * returns and rethrow its exception; onFrameData and onSnapshot are sent one-way with no reply.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * Every method declares RemoteException because the Proxy implementation forwards each call
 * through IBinder.transact, which fails when the remote process has died.
 */
public interface VoipServiceCallback extends IInterface {

    void onSizeChanged(int width, int height) throws RemoteException;

    void onRectChanged(String username, float display_width, float display_height, float extend_left, float extend_top) throws RemoteException;

    void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;

    void onCallEvents(CallEvents callEvent) throws RemoteException;

    /**
     * length is sent as its own int after the array; neither side here checks it against
     * buffer.length.
     */
    void onFrameData(String username, int w, int h, byte[] buffer, int length/* data length */) throws RemoteException;

    void onSnapshot(String snapId, Bitmap bitmap, Rect rect) throws RemoteException;

    void onAttributeSet(String username, String value) throws RemoteException;

    void onRemoved(String username) throws RemoteException;

    void onReset() throws RemoteException;

    void onPropertySet(String key, String value) throws RemoteException;

    void setVideoRatio(VideoRatio videoRatio) throws RemoteException;

    void onCharInput(String label, char character) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    /**
     * The only callback that returns a result; the receiver encodes it as an int 1 or 0 after the
     * exception header.
     */
    boolean isSupported(String property) throws RemoteException;

    public static abstract class Stub extends Binder implements VoipServiceCallback {

        /**
         * Interface token that every Proxy request writes first and every Stub case checks with
         * enforceInterface; a mismatch makes the receiving side throw a SecurityException, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback";
        /**
         * Transaction codes 1 to 14, all distinct and at or above IBinder.FIRST_CALL_TRANSACTION;
         * they are not in declaration order, but Proxy and Stub only need to agree on each value
         * because onTransact switches on them.
         */
        private static final int TRANSACTION_onCallEvents = 2;
        private static final int TRANSACTION_onMediaChanged = 4;
        private static final int TRANSACTION_onAttributeSet = 5;
        private static final int TRANSACTION_onPropertySet = 6;
        private static final int TRANSACTION_onSizeChanged = 7;
        private static final int TRANSACTION_onMessage = 8;
        private static final int TRANSACTION_onSnapshot = 9;
        private static final int TRANSACTION_onRectChanged = 10;
        private static final int TRANSACTION_onRemoved = 11;
        private static final int TRANSACTION_onReset = 12;
        private static final int TRANSACTION_setVideoRatio = 3;
        private static final int TRANSACTION_onCharInput = 1;
        private static final int TRANSACTION_onFrameData = 13;
        private static final int TRANSACTION_isSupported = 14;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback interface,
         * generating a proxy if needed.
         */
        public static VoipServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Non-null only when the binder is a local Stub registered under DESCRIPTOR; that
            // object is returned as is, so its calls run directly without parceling.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof VoipServiceCallback) {
                return (VoipServiceCallback) iInterface;
            }
            // A binder from another process, or one registered under another descriptor, is
            // wrapped so that each call becomes a transact to it.
            return new Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the receiving process for each incoming call and returns true
         * for handled codes. Because the data parcel is read strictly in write order, any change
         * to a Proxy method's field order must be mirrored in its case here.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onCharInput:
                    data.enforceInterface(DESCRIPTOR);
                    String label = data.readString();
                    // The char travels as an int: for 'A' the Proxy writes 65, and the cast turns
                    // 65 back into 'A'.
                    char character = (char) data.readInt();
                    this.onCharInput(label, character);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCallEvents:
                    data.enforceInterface(DESCRIPTOR);
                    CallEvents callEvents;
                    // A leading 1 marks a present object whose fields follow; a 0 means the sender
                    // passed null and no body follows. VideoRatio, VoipMediaChangedInfo, Bitmap
                    // and Rect use the same presence-flag scheme.
                    if (0 != data.readInt()) {
                        callEvents = CallEvents.CREATOR.createFromParcel(data);
                    } else {
                        callEvents = null;
                    }
                    this.onCallEvents(callEvents);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setVideoRatio:
                    data.enforceInterface(DESCRIPTOR);
                    VideoRatio videoRatio;
                    if (0 != data.readInt()) {
                        videoRatio = VideoRatio.CREATOR.createFromParcel(data);
                    } else {
                        videoRatio = null;
                    }
                    this.setVideoRatio(videoRatio);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMediaChanged:
                    data.enforceInterface(DESCRIPTOR);
                    VoipMediaChangedInfo info;
                    if (0 != data.readInt()) {
                        info = VoipMediaChangedInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    this.onMediaChanged(info);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAttributeSet:
                    data.enforceInterface(DESCRIPTOR);
                    // Key and value are read as nullable strings in the order the Proxy wrote
                    // them; onAttributeSet and onPropertySet share this layout but use separate
                    // codes.
                    String k = data.readString();
                    String v = data.readString();
                    this.onAttributeSet(k, v);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPropertySet:
                    data.enforceInterface(DESCRIPTOR);
                    String k0 = data.readString();
                    String v0 = data.readString();
                    this.onPropertySet(k0, v0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSizeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int w = data.readInt();
                    int h = data.readInt();
                    this.onSizeChanged(w, h);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    String msg = data.readString();
                    this.onMessage(msg);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSnapshot:
                    data.enforceInterface(DESCRIPTOR);
                    String snapId = data.readString();
                    // Bitmap and Rect each carry their own presence flag, so either may be null on
                    // its own; the Rect flag is read only after the whole Bitmap body has been
                    // consumed.
                    Bitmap bitmap = (0 != data.readInt()) ? Bitmap.CREATOR.createFromParcel(data) : null;
                    Rect rect = (0 != data.readInt()) ? Rect.CREATOR.createFromParcel(data) : null;
                    this.onSnapshot(snapId, bitmap, rect);
                    // No writeNoException here, because the Proxy sends this call one-way with a
                    // null reply parcel, so nothing is written back.
                    return true;
                case TRANSACTION_onRectChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    float displayWidth = data.readFloat();
                    float displayHeight = data.readFloat();
                    float extendLeft = data.readFloat();
                    float extendTop = data.readFloat();
                    this.onRectChanged(id, displayWidth, displayHeight, extendLeft, extendTop);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRemoved:
                    data.enforceInterface(DESCRIPTOR);
                    String usrename = data.readString();
                    this.onRemoved(usrename);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReset:
                    data.enforceInterface(DESCRIPTOR);
                    this.onReset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFrameData:
                    data.enforceInterface(DESCRIPTOR);
                    String userName = data.readString();
                    int frameWidth = data.readInt();
                    int frameHeight = data.readInt();
                    // createByteArray reads the length-prefixed array written by writeByteArray
                    // and gives a new array, or null when the sender passed null.
                    byte[] buffer = data.createByteArray();
                    int length = data.readInt();
                    this.onFrameData(userName, frameWidth, frameHeight, buffer, length);
                    // This call also arrives one-way, so there is no reply to write, and an
                    // exception thrown by onFrameData does not reach the sender.
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    String property = data.readString();
                    boolean result = isSupported(property);
                    reply.writeNoException();
                    // The result follows the exception header; the Proxy calls readException first
                    // and then reads this int, so the two writes must stay in this order.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                // Answers the platform's descriptor query, so a caller can learn which interface
                // this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

            }
            // Unknown codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: each call becomes a transact with the matching code, writing the interface
         * token first and then the arguments in the order the Stub reads them.
         */
        private static final class Proxy implements VoipServiceCallback {
            /**
             * The remote binder that every call is sent to; asBinder also returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final void onSizeChanged(int width, int height) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // Request and reply parcels come from the platform pool and go back in the finally
                // block even when transact or readException throws.
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(width);
                    parcel.writeInt(height);
                    // Flag 0 makes this a blocking call, so transact returns only after the
                    // receiver's onTransact has finished.
                    this.mRemote.transact(TRANSACTION_onSizeChanged, parcel, parcel1, 0);
                    // Rethrows an exception the receiver recorded in the reply; after
                    // writeNoException on the other side it returns normally.
                    parcel1.readException();

                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void onReset() throws RemoteException {

                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the interface token; the receiving side reads nothing after it.
                    mRemote.transact(TRANSACTION_onReset, parcel, parcel1, 0);
                    parcel1.readException();

                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final void onRectChanged(String usrename, float w, float h, float x0, float y0) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The four floats follow the name in the order the Stub reads them into
                    // displayWidth, displayHeight, extendLeft and extendTop.
                    parcel.writeString(usrename);
                    parcel.writeFloat(w);
                    parcel.writeFloat(h);
                    parcel.writeFloat(x0);
                    parcel.writeFloat(y0);
                    this.mRemote.transact(TRANSACTION_onRectChanged, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the object's fields, or a lone 0 for null, to match the
                    // Stub's presence check.
                    if (info != null) {
                        parcel.writeInt(1);
                        info.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onMediaChanged, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final void onCallEvents(CallEvents callEvent) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (callEvent != null) {
                        parcel.writeInt(1);
                        callEvent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onCallEvents, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void onMessage(String message) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(message);
                    this.mRemote.transact(TRANSACTION_onMessage, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void onCharInput(String label, char character) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeString(label);
                    // The char widens to its int code here, and the Stub casts it back.
                    parcel.writeInt(character);
                    this.mRemote.transact(TRANSACTION_onCharInput, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void onFrameData(String userName, int width, int height, byte[] buffer,
                                          int length/* data length */) throws RemoteException {
                // Only a request parcel is needed because the call is one-way, so no reply parcel
                // is obtained or recycled.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(userName);
                    parcel.writeInt(width);
                    parcel.writeInt(height);
                    // writeByteArray stores the array length before its bytes, so the Stub can
                    // rebuild it with createByteArray; the separate length int comes after the
                    // array.
                    parcel.writeByteArray(buffer);
                    parcel.writeInt(length);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so transact returns
                    // without waiting for the receiver, and the receiver's exceptions are not
                    // reported back.
                    this.mRemote.transact(TRANSACTION_onFrameData, parcel, null, 1);
                } finally {

                    parcel.recycle();
                }

            }

            @Override
            public final void onSnapshot(String snapId, Bitmap bitmap, Rect rect) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(snapId);
                    if (bitmap != null) {
                        parcel.writeInt(1);
                        bitmap.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (rect != null) {
                        parcel.writeInt(1);
                        rect.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Also one-way, so the snapshot is handed off without waiting for the receiver
                    // to handle it.
                    this.mRemote.transact(TRANSACTION_onSnapshot, parcel, null, 1);
                } finally {

                    parcel.recycle();
                }

            }

            @Override
            public final void onAttributeSet(String key, String value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(key);
                    parcel.writeString(value);
                    this.mRemote.transact(TRANSACTION_onAttributeSet, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing the callback on
                // sends the underlying binder.
                return this.mRemote;
            }

            @Override
            public final void onRemoved(String usrename) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(usrename);
                    this.mRemote.transact(TRANSACTION_onRemoved, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final void onPropertySet(String key, String value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(key);
                    parcel.writeString(value);
                    this.mRemote.transact(TRANSACTION_onPropertySet, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {

                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final boolean isSupported(String property) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    boolean result;
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(property);
                    this.mRemote.transact(TRANSACTION_isSupported, parcel, parcel1, 0);
                    parcel1.readException();
                    // Reads the int the Stub wrote after its exception header; any non-zero value
                    // counts as true.
                    result = (0 != parcel1.readInt());
                    return result;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setVideoRatio(VideoRatio videoRatio) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Same presence-flag layout as onMediaChanged, which the Stub's setVideoRatio
                    // case reads back.
                    if (videoRatio != null) {
                        parcel.writeInt(1);
                        videoRatio.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_setVideoRatio, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

        }
    }
}

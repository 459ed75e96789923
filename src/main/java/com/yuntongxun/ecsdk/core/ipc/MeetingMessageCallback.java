/*
 * Delivers meeting events, a video ratio change and a meeting notice, across a Binder boundary.
 * The proxy writes each call into a Parcel and sends it under code 1 or 2, and the stub's
 * onTransact reads it back in the same order and calls the matching method. Unlike the group
 * callback, these calls are two-way: the sender blocks until the receiver finishes, and a reply
 * Parcel carries back either success or an exception.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.NoticeEntry;

public abstract interface MeetingMessageCallback extends IInterface {

    public static abstract class MeetingMessageCallbackStub extends Binder implements MeetingMessageCallback {
        /**
         * Sends each callback to a remote stub that must use the same descriptor string and codes.
         */
        private static final class MeetingMessageCallbackProxy implements MeetingMessageCallback {
            private IBinder remote;

            MeetingMessageCallbackProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onVideoRatioChanged(final VideoRatio videoRatio) throws RemoteException {
                final Parcel data = Parcel.obtain();
                // A reply Parcel is needed because these calls wait for the receiver, with flag 0
                // instead of one-way.
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
                    // The marker 1 or 0 tells case 1 whether a VideoRatio follows. A null ratio is
                    // received as null.
                    if (videoRatio != null) {
                        data.writeInt(1);
                        videoRatio.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception recorded by the receiver, or returns normally after
                    // writeNoException.
                    reply.readException();
                } finally {
                    // Both Parcels are recycled even if transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onMeetingNotice(final String s, final NoticeEntry entry) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
                    // The string is written before the entry's presence marker, matching the read
                    // order in case 2.
                    data.writeString(s);
                    if (entry != null) {
                        data.writeInt(1);
                        entry.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering the descriptor lets queryLocalInterface on this binder return the stub.
         */
        public MeetingMessageCallbackStub() {
            this.attachInterface(this, "com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 and 2 break out of the switch, so both reach writeNoException. This gives the
         * waiting proxy an empty success reply.
         */
        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, parcel, reply, flags);
                // The interface query, IBinder.INTERFACE_TRANSACTION, returns the descriptor
                // without calling any callback.
                case 1598968902:
                    reply.writeString("com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
                    return true;
                case 1:
                    parcel.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
                    // A zero marker means no VideoRatio bytes follow, and null is passed.
                    this.onVideoRatioChanged((parcel.readInt() != 0) ? VideoRatio.CREATOR.createFromParcel(parcel) : null);
                    break;
                case 2:
                    parcel.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback");
                    // Arguments are evaluated left to right: the string first, then the marker,
                    // then the optional NoticeEntry.
                    this.onMeetingNotice(parcel.readString(), (parcel.readInt() != 0) ? NoticeEntry.CREATOR.createFromParcel(parcel) : null);
                    break;
            }
            // Reached only by codes 1 and 2. If the callback throws, this line is skipped and the
            // exception propagates out of onTransact.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * The entry may be null when the sender passes null.
     */
    void onMeetingNotice(final String s, final NoticeEntry entry) throws RemoteException;

    /**
     * The ratio may be null when the sender passes null.
     */
    void onVideoRatioChanged(final VideoRatio videoRatio) throws RemoteException;
}

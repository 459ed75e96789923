/*
 * Carries group-operation results across a Binder boundary. One process holds a proxy that packs
 * each notification into a Parcel; the process that owns the real callback gets it in the stub's
 * onTransact, unpacks it and calls the same-named method on itself. Each notification carries a
 * request id and a result code, and some also carry a group, a member, a name or a list. Proxy and
 * stub must agree on the descriptor string, on each method's transaction code and on the exact
 * order of the written fields, so a change made on only one side misroutes or misreads the call.
 * Every proxy call here is one-way, so the sender gets no reply.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Every method starts with two ints, reqId then result, and they are written and read in that
 * order before any extra payload. When a call comes from another process, the implementation runs
 * on a Binder thread rather than the main thread.
 */
public abstract interface GroupServiceCallback extends IInterface {

    /**
     * Subclass this in the receiving process and implement the notify methods. The inherited
     * onTransact turns incoming transactions into calls on those methods.
     */
    public static abstract class GroupCallbackStub extends Binder implements GroupServiceCallback {
        /**
         * Used when the callback lives in another process. Each method writes its arguments into a
         * Parcel and sends them under a fixed transaction code that must match a case in
         * GroupCallbackStub.onTransact.
         */
        private static final class GroupCallbackProxy implements GroupServiceCallback {
            /**
             * The IBinder returned by asInterface's caller; every transact goes through it.
             */
            private IBinder remote;

            GroupCallbackProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder, not the proxy, so the receiving side can register or
                // compare the same underlying object.
                return this.remote;
            }

            /**
             * Serves as the template for every proxy method below: obtain a Parcel, write the
             * descriptor, then reqId and result, then any payload, transact, and recycle.
             */
            @Override
            public final void notifyGroupAction(final int reqId, final int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    // The stub's enforceInterface reads this token first and rejects the call if
                    // it is not this exact string. It must stay identical on both sides even
                    // though it differs from this class's package.
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 2 selects case 2 in onTransact. Flag 1 is IBinder.FLAG_ONEWAY: no reply
                    // Parcel is passed and transact returns without waiting, so exceptions thrown
                    // by the receiver never reach this caller.
                    this.remote.transact(2, data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupInfo(final int reqId, final int result, final ECGroup group) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // The int 1 or 0 in front tells the reader whether a group follows. Case 3
                    // reads this marker and rebuilds the group only when it is non-zero, so a null
                    // group arrives as null.
                    if (group != null) {
                        data.writeInt(1);
                        group.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 pairs with case 3, which reads reqId, result, the marker and then an
                    // ECGroup via ECGroup.CREATOR.
                    this.remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupMemberInfo(final int reqId, final int result, final ECGroupMember member) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Uses the same presence-marker scheme as notifyGroupInfo, but the receiver
                    // rebuilds the payload with ECGroupMember.CREATOR.
                    if (member != null) {
                        data.writeInt(1);
                        member.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13 pairs with case 13 in onTransact.
                    this.remote.transact(13, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupName(final int reqId, final int result, final String name) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // A null name is written as a null string, and readString in case 1 gives null
                    // back.
                    data.writeString(name);
                    // Code 1 pairs with case 1, which reads the two ints and then the string in
                    // this order.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupList(final int reqId, final int result, final List<ECGroup> groups) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // writeTypedList writes a count and then, for each element, a 1 and the
                    // element or a 0 for a null entry. For example, two groups become 2, 1, group,
                    // 1, group. A null list is written as count -1, which createTypedArrayList on
                    // the stub side turns back into null.
                    data.writeTypedList(groups);
                    // Code 5 pairs with case 5, which rebuilds the list with ECGroup.CREATOR.
                    this.remote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupStatus(final int reqId, final int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 4 pairs with case 4, which reads only the two ints.
                    this.remote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupListUpdate(int reqId, int result, List<ECGroup> groups) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Uses the same typed-list encoding as notifyGroupList, with a different code
                    // so the stub routes it to notifyGroupListUpdate.
                    data.writeTypedList(groups);
                    // Code 6 pairs with case 6.
                    this.remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyJoinedGroups(int reqId, int result, List<ECGroup> groups) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    data.writeTypedList(groups);
                    // Code 7 pairs with case 7, which calls notifyJoinedGroups.
                    this.remote.transact(7, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupDismiss(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 8 pairs with case 8.
                    this.remote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupMemberStatus(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 9 pairs with case 9.
                    this.remote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupMembers(int reqId, int result, List<ECGroupMember> members) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Each member is written through its own writeToParcel, and case 14 reads the
                    // list back with ECGroupMember.CREATOR.
                    data.writeTypedList(members);
                    this.remote.transact(14, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupExit(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 10 pairs with case 10.
                    this.remote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupRemoved(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 11 pairs with case 11.
                    this.remote.transact(11, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupModified(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 12 pairs with case 12.
                    this.remote.transact(12, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupMemberRemoved(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 15 pairs with case 15.
                    this.remote.transact(15, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupMemberAdded(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 16 pairs with case 16.
                    this.remote.transact(16, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupTransfer(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 17 pairs with case 17.
                    this.remote.transact(17, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupJoinRequest(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 18 pairs with case 18.
                    this.remote.transact(18, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupInvite(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Invite uses code 20 and approval uses 19, the reverse of their order in this
                    // class. The codes, not the method order, decide routing, so keep each pair as
                    // it is.
                    this.remote.transact(20, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void notifyGroupApproval(int reqId, int result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    data.writeInt(reqId);
                    data.writeInt(result);
                    // Code 19 pairs with case 19, which calls notifyGroupApproval.
                    this.remote.transact(19, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, which is
         * how asInterface detects a same-process caller.
         */
        public GroupCallbackStub() {
            this.attachInterface(this, "com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
        }

        /**
         * Converts a binder from a service connection or another call into a usable callback.
         */
        public static GroupServiceCallback asInterface(final IBinder binder) {
            // A null binder gives null rather than a proxy around nothing.
            if (binder == null) {
                return null;
            }
            // Finds an object only when the binder was created in this process with the same
            // descriptor.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
            // In that case the local stub is returned directly. Calls on it are then ordinary
            // synchronous Java calls on the caller's thread, not one-way Binder transactions.
            if (queryLocalInterface != null && queryLocalInterface instanceof GroupServiceCallback) {
                return (GroupServiceCallback) queryLocalInterface;
            }
            // Otherwise every call is marshalled through a new proxy around the remote binder.
            return new GroupCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself.
            return this;
        }

        /**
         * Dispatches an incoming transaction by code. Every handled case returns true and writes
         * nothing to reply except for the interface query, because the proxy sends its calls
         * one-way.
         */
        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            String s = "com.yuntongxun.ecsdk.core.service.IGroupServiceCallback";
            switch (code) {
                // Unknown codes go to Binder's own handling, which reports them as not handled.
                default:
                    return super.onTransact(code, parcel, reply, flags);
                // This value is IBinder.INTERFACE_TRANSACTION. The answer is the descriptor
                // string, which lets a caller ask what interface this binder implements.
                case 1598968902:
                    reply.writeString(s);
                    return true;
                case 1:
                    // enforceInterface throws SecurityException if the Parcel's leading token
                    // differs from the descriptor, so nothing else is read in that case.
                    parcel.enforceInterface(s);
                    // Java evaluates the arguments left to right, so the reads happen in the same
                    // order the proxy wrote reqId, result and the name. Reordering the reads would
                    // swap values.
                    this.notifyGroupName(parcel.readInt(), parcel.readInt(), parcel.readString());
                    return true;
                case 2:
                    parcel.enforceInterface(s);
                    this.notifyGroupAction(parcel.readInt(), parcel.readInt());
                    return true;
                case 3:
                    parcel.enforceInterface(s);
                    // The third readInt is the presence marker. When it is 0, no group bytes
                    // follow and null is passed.
                    this.notifyGroupInfo(parcel.readInt(), parcel.readInt(), (parcel.readInt() != 0) ? ECGroup.CREATOR.createFromParcel(parcel) : null);
                    return true;
                case 4:
                    parcel.enforceInterface(s);
                    this.notifyGroupStatus(parcel.readInt(), parcel.readInt());
                    return true;
                case 5:
                    parcel.enforceInterface(s);
                    // createTypedArrayList reverses writeTypedList: it reads the count, gives null
                    // for -1, and otherwise rebuilds each entry or null from its marker.
                    this.notifyGroupList(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ECGroup.CREATOR));
                    return true;
                case 6:
                    parcel.enforceInterface(s);
                    this.notifyGroupListUpdate(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ECGroup.CREATOR));
                    return true;
                case 7:
                    parcel.enforceInterface(s);
                    this.notifyJoinedGroups(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ECGroup.CREATOR));
                    return true;
                case 8:
                    parcel.enforceInterface(s);
                    this.notifyGroupDismiss(parcel.readInt(), parcel.readInt());
                    return true;
                case 9:
                    parcel.enforceInterface(s);
                    this.notifyGroupMemberStatus(parcel.readInt(), parcel.readInt());
                    return true;
                case 10:
                    parcel.enforceInterface(s);
                    this.notifyGroupExit(parcel.readInt(), parcel.readInt());
                    return true;
                case 11:
                    parcel.enforceInterface(s);
                    this.notifyGroupRemoved(parcel.readInt(), parcel.readInt());
                    return true;
                case 12:
                    parcel.enforceInterface(s);
                    this.notifyGroupModified(parcel.readInt(), parcel.readInt());
                    return true;
                case 13:
                    parcel.enforceInterface(s);
                    // Reads the member payload the same way as case 3, but with
                    // ECGroupMember.CREATOR.
                    this.notifyGroupMemberInfo(parcel.readInt(), parcel.readInt(), (parcel.readInt() != 0) ? ECGroupMember.CREATOR.createFromParcel(parcel) : null);
                    return true;
                case 14:
                    parcel.enforceInterface(s);
                    // Rebuilds the member list with ECGroupMember.CREATOR.
                    this.notifyGroupMembers(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ECGroupMember.CREATOR));
                    return true;
                case 15:
                    parcel.enforceInterface(s);
                    this.notifyGroupMemberRemoved(parcel.readInt(), parcel.readInt());
                    return true;
                case 16:
                    parcel.enforceInterface(s);
                    this.notifyGroupMemberAdded(parcel.readInt(), parcel.readInt());
                    return true;
                case 17:
                    parcel.enforceInterface(s);
                    this.notifyGroupTransfer(parcel.readInt(), parcel.readInt());
                    return true;
                case 18:
                    parcel.enforceInterface(s);
                    this.notifyGroupJoinRequest(parcel.readInt(), parcel.readInt());
                    return true;
                // Case 20 appears before 19, but switch matching does not depend on case order.
                case 20:
                    parcel.enforceInterface(s);
                    this.notifyGroupInvite(parcel.readInt(), parcel.readInt());
                    return true;
                case 19:
                    // The literal has the same value as s, so the check matches the other cases.
                    parcel.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupServiceCallback");
                    this.notifyGroupApproval(parcel.readInt(), parcel.readInt());
                    return true;
            }
        }
    }

    /**
     * Sent with code 2 and no payload beyond the two ints.
     */
    void notifyGroupAction(int reqId, int result) throws RemoteException;

    /**
     * The group may be null when the sender passes null.
     */
    void notifyGroupInfo(int reqId, int result, final ECGroup group) throws RemoteException;

    void notifyGroupMemberInfo(int reqId, int result, final ECGroupMember member) throws RemoteException;

    /**
     * Sent with code 1. The string may be null.
     */
    void notifyGroupName(int reqId, int result, final String s) throws RemoteException;

    /**
     * The list may arrive as null or contain null entries, following the typed-list encoding.
     */
    void notifyGroupList(int reqId, int result, List<ECGroup> groups) throws RemoteException;

    void notifyGroupStatus(int reqId, int result) throws RemoteException;

    void notifyGroupListUpdate(int reqId, int result, List<ECGroup> groups) throws RemoteException;

    void notifyGroupDismiss(int reqId, int result) throws RemoteException;

    void notifyJoinedGroups(int reqId, int result, List<ECGroup> groups) throws RemoteException;

    void notifyGroupMemberStatus(int reqId, int result) throws RemoteException;

    /**
     * The members list follows the same null rules as the group lists.
     */
    void notifyGroupMembers(int reqId, int result, List<ECGroupMember> members) throws RemoteException;

    void notifyGroupExit(int reqId, int result) throws RemoteException;

    void notifyGroupRemoved(int reqId, int result) throws RemoteException;

    void notifyGroupModified(int reqId, int result) throws RemoteException;

    void notifyGroupMemberRemoved(int reqId, int result) throws RemoteException;

    void notifyGroupMemberAdded(int reqId, int result) throws RemoteException;

    void notifyGroupTransfer(int reqId, int result) throws RemoteException;

    void notifyGroupJoinRequest(int reqId, int result) throws RemoteException;

    /**
     * Sent with code 20.
     */
    void notifyGroupInvite(int reqId, int result) throws RemoteException;

    /**
     * Sent with code 19.
     */
    void notifyGroupApproval(int reqId, int result) throws RemoteException;
}

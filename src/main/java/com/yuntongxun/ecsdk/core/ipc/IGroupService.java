/*
 * Defines a Binder IPC contract for group operations and both of its ends: the Stub, which runs in
 * the serving process, and a private Proxy that callers in other processes use. A call on the
 * Proxy writes the interface token and its arguments into a Parcel and sends it under a fixed
 * transaction code. It then reads an exception header and a result string from the reply. The
 * Stub's onTransact switches on that code, reads the arguments back in the same order, calls the
 * abstract method its subclass implements, and writes the header and result. asInterface chooses
 * which end a caller gets, and every method except the two listener calls returns a String. Code
 * numbers and field order must change together on both sides, or a call lands in the wrong case or
 * reads the wrong fields.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * When the implementation is in the caller's process, asInterface hands it over directly and calls
 * skip Parcels, so argument objects such as ECGroup are shared with the caller rather than
 * rebuilt.
 */
public interface IGroupService extends IInterface {

	/**
	 * The service subclasses this and supplies the abstract methods; Binder delivers each incoming
	 * call to onTransact, which unpacks it and calls those methods.
	 */
	public static abstract class Stub extends Binder implements
			IGroupService {

		public Stub() {
			// Registers this object under the descriptor so queryLocalInterface on this binder
			// finds it; the same string is the token every Proxy writes and every case checks.
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IGroupService");
		}

		/**
		 * Returns null for a null binder, the object itself when the binder lives in this process,
		 * and otherwise a new Proxy wrapping the remote binder.
		 */
		public static IGroupService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			// queryLocalInterface yields an object only when attachInterface ran in this process
			// with the same descriptor; for a binder from another process it yields null.
			IInterface iface = binder
					.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IGroupService");

			// The instanceof check stops a local object registered under this descriptor but not
			// implementing IGroupService from being cast; such a binder gets a Proxy instead.
			if (iface != null && (iface instanceof IGroupService)) {
				return (IGroupService) iface;
			}

			// A new Proxy is built on each call; it holds nothing but the binder, so several
			// Proxies for one binder behave alike.
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads from data in exactly the order the matching Proxy method wrote, then
		 * answers with writeNoException followed by the result; returning true marks the code as
		 * handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {

			switch (code) {
			// Framework query for the descriptor, answered without enforceInterface because this
			// request carries no token.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.yuntongxun.ecsdk.core.service.IGroupService");
				return true;
			}
			// 创建群组
			case 1: {
				// enforceInterface reads the token and throws SecurityException if it differs from
				// the descriptor, so a Parcel built for another interface is rejected before any
				// field is read.
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				ECGroup group = null;

				// A leading int of 0 means the caller passed null, and any other value means an
				// ECGroup follows; every Parcelable argument below uses the same flag convention.
				if (data.readInt() != 0)
					group = ECGroup.CREATOR.createFromParcel(data);
				String result = createGroup(group);

				// The reply layout is the no-exception header, the result string, then a flag and
				// the group, and Proxy.createGroup reads them in exactly that order.
				reply.writeNoException();
				reply.writeString(result);
				// 将服务端修改后的群组写回调用方
				if (group != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this write
					// as a return value; the Proxy writes its arguments with 0.
					group.writeToParcel(reply, 1);
				} else {
					// Writing 0 when the group was null tells the Proxy to skip readFromParcel, so
					// that call never runs on a null object.
					reply.writeInt(0);
				}
				return true;
			}
			// The order of cases in the switch does not matter; only the numeric code links a
			// Proxy method to its case. Here an optional ECGroupMatch is read and handed to
			// searchGroups.
			case 4:{
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				ECGroupMatch match = null;
				if (data.readInt() != 0)
					match = ECGroupMatch.CREATOR
							.createFromParcel(data);
				String result = searchGroups(match);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			// The group id is the only argument; a null string written by the Proxy is read back
			// as null.
			case 3: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String result = quitGroup(groupId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 17: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String result = null;
				// The flag and the ECGroupOption are read inline; a flag of 0 passes null to
				// modifyGroup.
				result = modifyGroup(data.readInt() != 0 ? ECGroupOption.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			
			// Same optional-Parcelable pattern as case 1, with an ECGroupMember, but nothing is
			// written back after the result.
			case 10: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String result = null;
				result = addGroupMember(data.readInt() != 0 ? ECGroupMember.CREATOR
						.createFromParcel(data) : null);

				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 2: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String result = null;
				result = queryGroupInfo(data.readInt() != 0 ? (ECGroup.CREATOR
						.createFromParcel(data)) : null);

				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 5: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String result = queryGroupMembers(groupId);

				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 9: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String targetId = data.readString();
				String result = queryJoinedGroups(targetId);
				reply.writeNoException();
				reply.writeString(result);
				
				return true;
			}

			case 8: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String member = data.readString();
				String result = queryMemberCard(groupId, member);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			
			case 11: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String member = data.readString();
				String result = queryMemberRole(groupId, member);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			// 移除群成员
			case 6: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				// The two strings are read as group code, then member id, which is the order
				// removeGroupMember in the Proxy writes them.
				String groupCode = data.readString();
				String memberId = data.readString();
				String result = removeGroupMember(groupCode, memberId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			// 修改群名片
			case 14: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				// The member card comes before the group code here because the Proxy's
				// modifyMemberCard writes member_card first; reordering only one side would
				// silently swap the two values.
				String memberCard = data.readString();
				String groupCode = data.readString();
				String product = data.readString();
				String result = modifyMemberCard(memberCard, groupCode, product);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 7: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String groupCode = data.readString();
				// createStringArray pairs with writeStringArray by reading a length and then that
				// many strings; a length of -1 from a null array yields null.
				String[] members = data.createStringArray();
				// The declared string comes after the array, so it is read correctly only once the
				// whole array has been consumed.
				String declared = data.readString();
				String result = inviteMembers(groupId, groupCode, members, declared);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 15: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String notice = data.readString();
				String declared = data.readString();
				String result = setGroupNotice(groupId, notice, declared);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 16: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				// applyToJoinGroup sends declared before the code, the reverse of inviteMembers,
				// where the code is second.
				String declared = data.readString();
				String groupCode = data.readString();
				String result = applyToJoinGroup(groupId, declared, groupCode);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 12: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String verison = data.readString();
				// A string is read before an int, mirroring queryGroupHistory in the Proxy; both
				// values are passed on unchanged.
				int version = data.readInt();
				String result = queryGroupHistory(groupId, verison, version);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 13: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String member = data.readString();
				// The role travels as a raw int and no range is checked here, so any value the
				// caller sends reaches setMemberRole.
				int role = data.readInt();
				String result = setMemberRole(groupId, member, role);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 18: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				String member = data.readString();
				String version = data.readString();
				String result = queryMemberInfo(groupId, member, version);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 19: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				String groupId = data.readString();
				// The boolean travels as an int; the Proxy sends 1 or 0, and any non-zero value
				// reads as true.
				boolean mode = data.readInt() != 0;
				String result = setGroupNotify(groupId,mode);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 20:{
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				// The callback arrives as a binder reference rather than flattened data, so the
				// service keeps a live handle through which it can call into the client process;
				// GroupCallbackStub.asInterface turns it into a GroupServiceCallback.
				GroupServiceCallback listener = GroupServiceCallback.GroupCallbackStub.asInterface(data.readStrongBinder());
				registerListener(listener);
				reply.writeNoException();
				// Cases 20 and 21 reply with only the exception header because their methods
				// return void, and the Proxy reads nothing more.
				return true;
			}
			case 21:{
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IGroupService");
				GroupServiceCallback listener = GroupServiceCallback.GroupCallbackStub.asInterface(data.readStrongBinder());
				unregisterListener(listener);
				reply.writeNoException();
				return true;
			}
			default:
				break;
			}

			// Codes with no case here go to Binder's default handling, which answers framework
			// codes and returns false for any other.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client end used when the service lives in another process; each method builds a request
		 * Parcel, blocks in transact until the Stub has replied, and then unpacks the reply.
		 */
		private static final class Proxy implements IGroupService {

			/**
			 * The binder every call is sent through; asBinder returns it so the Proxy can itself
			 * be passed across processes.
			 */
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			// 创建群组 请求
			public final String createGroup(ECGroup group) throws RemoteException {
				// Both Parcels come from Android's pool and go back through recycle in the finally
				// block, even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Declared outside try so the result can be returned after the finally block has
				// recycled the Parcels.
				String str;
				try {
					// The token must come first because the Stub's enforceInterface reads it
					// before anything else.
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					if (group != null) {
						data.writeInt(1);
						group.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags of 0 make this a two-way call: the calling thread waits until the Stub
					// has filled reply.
					this.remote.transact(1,
							data, reply, 0);
					// readException consumes the header the Stub wrote with writeNoException and
					// rethrows any exception the reply carries, so the result string is read only
					// on success.
					reply.readException();
					str = reply.readString();
					
					// A non-zero flag means the service's copy of the group follows, and it is
					// read into the caller's own object. For example, the caller passes G, the
					// Stub writes 1 and its possibly changed copy, and readFromParcel overwrites
					// G's fields with that copy.
					if(reply.readInt() != 0) {
						group.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return str;
			}

			// 修改群组信息 请求
			public final String modifyGroup(ECGroupOption group)
					throws RemoteException {
				// Unlike createGroup, the option object is not read back; the reply holds only the
				// header and the result string.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					if (group != null) {
						data.writeInt(1);
						group.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(17,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					// The result is returned from inside try; the finally block still runs and
					// recycles both Parcels before the caller receives it.
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 申请加入群组 请求
			public final String applyToJoinGroup(String groupId, String declared,
                                                 String code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					// Written in the order groupId, declared, code, which case 16 reads back in
					// that same order.
					data.writeString(groupId);
					data.writeString(declared);
					data.writeString(code);
					this.remote.transact(
							16, data,
							reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 邀请加入群组 请求
			public final String inviteMembers(String groupId, String code,
                                              String[] members, String declared) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(code);
					// A null members array is written as a length of -1 and reaches the Stub as
					// null.
					data.writeStringArray(members);
					data.writeString(declared);
					this.remote.transact(
							7, data,
							reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 退出群组 请求
			public final String quitGroup(String groupId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					this.remote.transact(3,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 设置群通知 请求
			public final String setGroupNotice(String groupId, String notice,
                                               String declared) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(notice);
					data.writeString(declared);
					this.remote.transact(
							15,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 移除群成员 请求
			public final String removeGroupMember(String code, String id)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(code);
					data.writeString(id);
					this.remote.transact(
							6,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 修改群成员名片 请求
			public final String modifyMemberCard(String member_card, String code,
					String product) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					// member_card is written before the group code, and case 14 relies on this
					// order.
					data.writeString(member_card);
					data.writeString(code);
					data.writeString(product);
					this.remote.transact(
							14,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 设置指定群角色
			public String setMemberRole(String groupId, String member, int role)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(member);
					// The role is sent as a raw int with no range check on this side.
					data.writeInt(role);
					this.remote.transact(
							13,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			
			// 添加群成员 请求
			public final String addGroupMember(ECGroupMember member)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					// Same null-flag convention as createGroup, but the member is not written back
					// in the reply.
					if (member != null) {
						data.writeInt(1);
						member.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(10,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询群组信息 请求
			public final String queryGroupInfo(ECGroup group) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					if (group != null) {
						data.writeInt(1);
						// The group carries only query input here; fields the service changes on
						// its copy are not copied back into this object.
						group.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(
							2,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询群成员 请求
			public final String queryGroupMembers(String code)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(code);
					this.remote.transact(
							5,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询群成员角色
			public final String queryMemberRole(String groupId, String member)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(member);

					this.remote.transact(
							11,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			// 查询群组成员名片 请求
			public final String queryMemberCard(String groupId, String member)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(member);

					this.remote.transact(
							8,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询群成员名片(实体信息)
			public String queryMemberInfo(String groupId, String member, String version)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(member);
					data.writeString(version);
					this.remote.transact(
							18,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询个人加入的群组
			public String queryJoinedGroups(String targetId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(targetId);

					this.remote.transact(
							9,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 查询群历史消息
			public String queryGroupHistory(String groupId, String verison, int version)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					data.writeString(verison);
					// The string is written before the int; case 12 reads them back in that order.
					data.writeInt(version);

					this.remote.transact(
							12,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 搜索群组
			@Override
			public String searchGroups(ECGroupMatch match) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					// Same flag-then-object pattern as the other Parcelable arguments, sent under
					// code 4.
					if (match != null) {
						data.writeInt(1);
						match.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(4,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String setGroupNotify(String groupId, boolean mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeString(groupId);
					// The boolean is encoded as 1 for true and 0 for false, and case 19 treats any
					// non-zero int as true.
					data.writeInt(mode?1:0);
					this.remote.transact(19,
							data, reply, 0);
					reply.readException();
					String str = reply.readString();
					return str;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends the callback's binder rather than a copy so the service can call it later; a
			 * null callback sends a null binder. The reply has no result string, but readException
			 * still rethrows an exception the service reported.
			 */
			@Override
			public void registerListener(GroupServiceCallback callbackStub) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeStrongBinder((callbackStub != null ? callbackStub
							.asBinder() : null));
					remote.transact(20, data,
							reply, 0);
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Mirrors registerListener under code 21; the callback is again sent as its binder.
			 */
			@Override
			public void unregisterListener(GroupServiceCallback callbackStub)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IGroupService");
					data.writeStrongBinder((callbackStub != null ? callbackStub
							.asBinder() : null));
					this.remote.transact(
							21, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}

	/**
	 * Transaction codes for these methods: createGroup 1, queryGroupInfo 2, quitGroup 3,
	 * searchGroups 4, queryGroupMembers 5, removeGroupMember 6, inviteMembers 7, queryMemberCard
	 * 8, queryJoinedGroups 9, addGroupMember 10, queryMemberRole 11, queryGroupHistory 12,
	 * setMemberRole 13, modifyMemberCard 14, setGroupNotice 15, applyToJoinGroup 16, modifyGroup
	 * 17, queryMemberInfo 18, setGroupNotify 19, registerListener 20, unregisterListener 21.
	 */
	public abstract String createGroup(ECGroup group)
			throws RemoteException;

	public abstract String modifyGroup(ECGroupOption option)
			throws RemoteException;

	public abstract String queryGroupInfo(ECGroup group)
			throws RemoteException;

	public abstract String addGroupMember(ECGroupMember member)
			throws RemoteException;

	public abstract String quitGroup(String groupId)
			throws RemoteException;

	public abstract String removeGroupMember(String code,String id)
			throws RemoteException;

	public abstract String queryGroupMembers(String groupId)
			throws RemoteException;

	public abstract String searchGroups(ECGroupMatch match)
			throws RemoteException;

	public abstract String queryJoinedGroups(String targetId)
			throws RemoteException;

	public abstract String queryMemberCard(String groupId, String member_card)
			throws RemoteException;

	public abstract String modifyMemberCard(String member_card, String code,
                                            String product) throws RemoteException;

	public abstract String queryMemberRole(String groupId, String member)
			throws RemoteException;

	public abstract String inviteMembers(String groupId, String code,
                                         String[] members, String declared) throws RemoteException;

	public abstract String setGroupNotice(String groupId,
                                          String notice, String declared) throws RemoteException;

	public abstract String applyToJoinGroup(String groupId, String declared, String code)
			throws RemoteException;
	
	public abstract String queryGroupHistory(String groupId, String verison, int version)
			throws RemoteException;
	public abstract String setMemberRole(String groupId, String member, int role) throws RemoteException;

	public abstract void registerListener(GroupServiceCallback listener) throws RemoteException;
	
	public abstract void unregisterListener(GroupServiceCallback listener) throws RemoteException;
	
	public abstract String queryMemberInfo(String groupId, String member,
                                           String version) throws RemoteException;

	public abstract String setGroupNotify(String groupId, boolean mode) throws RemoteException;
	
}

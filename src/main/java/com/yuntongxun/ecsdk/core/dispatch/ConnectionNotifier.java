/*
 * Delivers incoming IM messages, notices and version events to the app, first through the main
 * service callback from ConfigUtils and, when that is missing or throws RemoteException, through
 * permission-protected broadcasts. onNotifyChange is the main path: the store listener triggers
 * it, it reads pending messages between the notification version and the server boundary version
 * from the bound CacheMsgStore, routes each by push type, then either records a new notification
 * version or pushes the collected batch and prunes the store. bindStore must run before
 * onNotifyChange, which dereferences messageStore without a null check; it also registers this
 * instance as EventBus2's version source.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.CallIntentActions;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.VersionStorage;
import com.yuntongxun.ecsdk.core.jni.NativeConnector;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.connect.IServiceCallback;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.storage2.CacheMsgStore;
import com.yuntongxun.ecsdk.core.storage2.StoreNotifier;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.List;

public class ConnectionNotifier implements EventBus2.VersionSource, StoreNotifier.OnNotifyChangeListener {

	private static final String logTag = Logger.getTag(ConnectionNotifier.class);

	protected SyncController notifyModeSource;

	/**
	 * Highest version already shown as a system notification in notify mode; onNotifyChange raises
	 * it to at least the stored version, and pushReceiveMessage reads it to mark messages as
	 * already notified.
	 */
	protected int notificationVer;

	protected CacheMsgStore messageStore;

	public ConnectionNotifier(SyncController notifyModeSource) {
		this.notifyModeSource = notifyModeSource;
	}

	/**
	 * Returns the handler's getState value, or -1 when there is no main handler or the remote call
	 * throws.
	 */
	protected static int calculateSyncTotalCount() {
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		int offlineMsgCount = -1;
		try {
			if (mainHandler != null) {
				offlineMsgCount = mainHandler.getState();
			} else {
				Logger.debug(logTag,
						"[calculationSyncTotalCount] can't get offline count from user .");
			}
		} catch (RemoteException e) {
			Logger.errorWithException(logTag, e,
					"get RemoteException on sync offline message count");
		}
		return offlineMsgCount;
	}

	/***
	 * 通知个人信息版本和软件更新
	 */
	public static void onPersonVersionNotify(NativeConnector notifyConn) {
		if (notifyConn == null ) return ;

		int personVer = notifyConn.personVersion ;

		IServiceCallback mainCallback = ConfigUtils.getMainHandler();
		boolean notifyOnService = false;
		if (mainCallback == null) {
			notifyOnService = false;
		} else {
			try {
				mainCallback.notifyError(personVer);
				notifyOnService = true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e,
						"get RemoteException on notifyServicePersonVersion");
			}
		}

		if (!notifyOnService) {
			Logger.verbose(logTag, "notify person version on Broadcast");
			Intent intent = new Intent(CallIntentActions.ACTION_PERSON_VERSION);
			intent.putExtra("sdk_notify_option_type", 2);
			// 发送个人信息版本号
			intent.putExtra("sdk_person_version", personVer);
			if ( null != ConfigUtils.getAppContext() ) {
				// 发送广播
				ConfigUtils.getAppContext().sendBroadcast(intent);
			}
		}

		final String softVersionCode = notifyConn.softVersionCode;
		final NativeConnector.UpdateType updateType = notifyConn.softVersionType;
		final String softDesc = notifyConn.softDesc ;
		if (null != updateType) {
			if ( "com.yuntongxun.ecdemo".equals(ConfigUtils.getPackageName())) {
				Intent softVersionIntent = new Intent("com.yuntongxun.ecdemo.action.SOFT_UPDATER");
				softVersionIntent.putExtra( "sdk_notify_option_type", 4);
				softVersionIntent.putExtra( "sdk_softVersion_code", softVersionCode );
				softVersionIntent.putExtra( "sdk_softVersion", updateType.ordinal() );
				softVersionIntent.putExtra( "sdk_soft_desc" , softDesc);
				if ( null != ConfigUtils.getAppContext() ) {
					ConfigUtils.getAppContext().sendBroadcast(softVersionIntent, "com.yuntongxun.ecdemo.permission.RECEIVE_MSG");
				}
			}
		}
	}

	/**
	 * True only when the main handler accepted the count; false means no handler or a
	 * RemoteException.
	 */
	protected static boolean sendOfflineMsgCount(int offlineMsgCount) {
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler != null) {
			try {
				mainHandler.notifyStatus(offlineMsgCount);
				return true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e,
						"get RemoteException on send offline message count");
			}
		}
		return false;
	}

	/**
	 * Returns false without sending when no app context exists, so callers can report the delivery
	 * as failed.
	 */
	private static boolean sendBroadcastSafe(Intent intent, String permission) {
		if ( null == ConfigUtils.getAppContext()) {
			Logger.error(logTag, "sendBroadcast fail ,Context null");
			return false;
		}

		ConfigUtils.getAppContext().sendBroadcast(intent, permission);
		Logger.verbose(logTag, "ECNotifyController sendBroadcase to app");
		return true;
	}

	/***
	 * 以广播的方式来通知APP收到的消息
	 */
	public static boolean notifyMessage(ECMessage message) {
		return dispatchMessageBroadcast(message, false);
	}

	/**
	 * 广播处理接收到的IM消息
	 */
	private static boolean dispatchMessageBroadcast(ECMessage message, boolean history) {
		Intent intent = new Intent(CallIntentActions.ACTION_IM_NOTIFY);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_notify_message_type",
				history ? 18 : 17);
		intent.putExtra("sdk_im_message", message);
		return sendBroadcastSafe( intent, CallIntentActions.PERMISSION_RECEIVE_MSG );
	}

	/**
	 * A null push returns true so that onNotifyChange does not abort its loop over one bad entry.
	 */
	private boolean pushReceiveMessage(PushMessage push, boolean needConfirm) {

		if (push == null) {
			Logger.error(logTag, "push receive message fail , message null");
			return true;
		}

		ECMessage receiveMsg = push.toMessage();

		if (receiveMsg != null) {

			int msgVer = push.version;

			// Marks the message as notified only when a positive notify version exists and the
			// message is not newer. Example: notifyVer 40 and msgVer 35 gives true, msgVer 41
			// gives false, and notifyVer 0 always gives false.
			int notifyVer = ConfigUtils.getNotifyVersion(notificationVer );
			receiveMsg.markNotify(notifyVer > 0
					&& msgVer <= notifyVer);
		}

		boolean pushOnService = false;
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler != null) {
			try {
				// Sync-type messages go through confirmMessage, all others through deliverMessage.
				if (needConfirm) {
					mainHandler.confirmMessage(receiveMsg);
				} else {
					mainHandler.deliverMessage(receiveMsg);
				}
				Logger.debug(logTag, "push online message to apps listener");
				pushOnService = true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e, "get RemoteException");
			}
		}

		if (!pushOnService) {
			Logger.debug(logTag, "dispatch receive message on Broadcast");
			return dispatchMessageBroadcast(receiveMsg, needConfirm);
		}
		return true;
	}

	/**
	 * 分发消息通知
	 */
	private static boolean pushMessageNotify(ECMessageNotify notify) {
		if (notify == null) {
			Logger.error(logTag, "push message notify fail , message null");
			return true;
		}

		boolean pushOnService = false;
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler != null) {
			try {
				mainHandler
						.notifyNotice(new NoticeEntry( notify.getClass(), notify ));
				pushOnService = true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e, "get RemoteException");
			}
		}

		if (!pushOnService) {
			Logger.verbose(logTag, "dispatch notify message on Broadcast");
			Intent intent = new Intent(CallIntentActions.ACTION_IM_NOTIFY);
			intent.putExtra("sdk_notify_option_type", 2);
			intent.putExtra("sdk_notify_message_type",
					20);
			intent.putExtra("sdk_im_message", notify);
			return sendBroadcastSafe(intent, CallIntentActions.PERMISSION_RECEIVE_MSG);
		}
		return true;
	}

	/**
	 * Uses notifyNoticeRemoved on the handler; the broadcast fallback uses option type 5 and
	 * message type 19, unlike the other IM broadcasts.
	 */
	private static boolean pushGroupNotice(ECGroupNoticeMessage groupNotice) {
		if (groupNotice == null) {
			Logger.error(logTag, "push group notice message fail , message null");
			return true;
		}

		boolean pushOnService = false;
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler != null) {
			try {
				mainHandler
						.notifyNoticeRemoved(new NoticeEntry( groupNotice.getClass(), groupNotice));
				pushOnService = true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e, "get RemoteException");
			}
		}

		if (!pushOnService) {
			Logger.verbose(logTag, "dispatch receive group notice message on Broadcast");
			Intent intent = new Intent(CallIntentActions.ACTION_IM_NOTIFY);
			intent.putExtra("sdk_notify_option_type", 5);
			intent.putExtra("sdk_notify_message_type",
					19);
			intent.putExtra("sdk_im_message", groupNotice);
			return sendBroadcastSafe(intent, CallIntentActions.PERMISSION_RECEIVE_MSG);
		}
		return true;
	}

	/**
	 * An empty batch returns true without contacting the handler or sending a broadcast.
	 */
	private static boolean pushOfflineMessages(ArrayList<ECMessage> offline,
			boolean sync) {
		if ( offline.isEmpty()) {
			return true;
		}

		boolean pushOnService = false;
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler != null) {
			try {
				mainHandler.notifyMessages(offline);
				// notifyClosed follows the batch only when it reaches the server boundary,
				// signalling that offline sync is complete; the broadcast fallback has no such
				// signal.
				if (sync) {
					mainHandler.notifyClosed();
					Logger.debug(logTag, "sync offline msg Complete");
				}
				pushOnService = true;
			} catch (RemoteException e) {
				Logger.errorWithException(logTag, e,
						"get RemoteException on send offline msg");
			}
		}

		if (!pushOnService) {

			Intent intent = new Intent(CallIntentActions.ACTION_IM_NOTIFY);
			intent.putExtra("sdk_notify_option_type", 2);
			intent.putExtra("sdk_notify_message_type",
					17);
			// Marks the list as history so receivers can tell it from a single live message under
			// the same type 17.
			intent.putExtra("sdk_im_history_message", true);
			intent.putParcelableArrayListExtra("sdk_im_message",
					offline);
			return sendBroadcastSafe(intent,CallIntentActions.PERMISSION_RECEIVE_MSG);
		}
		return true;
	}

	/**
	 * Notify types 53 and 3 are the ones delivered with confirmation.
	 */
	private static boolean isSyncNotifyType(int notifyType) {
        return notifyType == 53 || notifyType == 3;
    }

	public final void bindStore(CacheMsgStore cacheMsgStore) {
		this.messageStore = cacheMsgStore;
		// Lets EventBus2 call back into getOfflineCount.
		EventBus2.setVersionSource(this);
	}

	@Override
	public final void onNotifyChange(String eventName) {
		// Locks on the class so no two passes run at once, even across instances sharing the same
		// store and version storage.
		synchronized (ConnectionNotifier.class) {
			Logger.debug(logTag, "onNotifyChange event %s ", eventName);
			int notifyVer = VersionStorage.getInstance().getVersion();

			// Stops early when the store reports nothing unread above the stored version.
			boolean hasUnreadMsg = this.messageStore
					.hasUnreadMsg(notifyVer);
			if (!hasUnreadMsg) {
				Logger.debug(
						logTag,
						"[onNotify] There is no need for notify the news msg , notifyVer %d.",
						notifyVer);
				return;
			}

			boolean inNotifyMode = SyncController.canSync();
			Logger.debug(logTag, "inNotifyMode %b", inNotifyMode);
			// Outside notify mode the notification version resets to the stored version; in notify
			// mode it keeps its value but is raised below. Example: previous 30 with stored 25
			// stays 30, with stored 40 becomes 40.
			notificationVer = inNotifyMode ? this.notificationVer : notifyVer;

			if (notificationVer < notifyVer) {
				notificationVer = notifyVer;
			}

			Logger.debug(logTag, "mNotificationVer %d", notificationVer);
			// 服务器同步指针
			int boundaryVer = notifyModeSource != null ? notifyModeSource
					.getServerVersion() : -1;

			Logger.debug(logTag, "getNotifyMsg NotifyVer %d  , boundaryVer %d ",
					notificationVer, boundaryVer);
			// Fetches pending messages from notificationVer up to the server boundary, or with -1
			// when no sync source is set.
			List<OfflineMessage> msgs = this.messageStore
					.getNotifyMsgs(notificationVer, boundaryVer);
			if (msgs == null || msgs.isEmpty()) {
				Logger.verbose(logTag, "[onNotify] notify msg empty.");
				return;
			}

			// Starts at the stored version so that it never moves backwards, then rises to the
			// highest parsed version.
			int maxVersion = notifyVer;
			ArrayList<ECMessage> messages = new ArrayList<ECMessage>();
			for (OfflineMessage offlineMessage : msgs) {
				PushMessage push = MessageParser
						.parsePushMessage(offlineMessage.payload);
				if (push == null) {
					Logger.error(logTag, "[onNotify] message null , ignore");
					// Unparsable entries are deleted by id so that later passes do not read them
					// again.
					this.messageStore.deleteMsgVers(String.valueOf(offlineMessage.id));
					continue;
				}
				int currentVer = push.version;
				if (currentVer >= maxVersion) {
					maxVersion = currentVer;
				}

				boolean handleSuccess = false;

				// In notify mode messages are not delivered; each only produces a system
				// notification when new-message notifications are on, with text content for TXT
				// messages and an empty string otherwise.
				if (inNotifyMode) {
					ECMessage message = push.toMessage();
					if (NotifySettings.isNewMsgNotify() && message != null) {
						String content = "";
						if (message.getType() == ECMessage.Type.TXT) {
							ECTextMessageBody body = (ECTextMessageBody) message
									.getBody();
							content = body.getMessage();
						}
						String userId = message.getForm();
						String nickName = message.getNickName();
						int msgType = message.getType().ordinal();
						EventBus2.NotificationInfo info = new EventBus2.NotificationInfo();
						info.syncPending = false;
						info.nickName = nickName;
						info.userId = userId;
						info.content = content;
						info.msgType = msgType;
						info.sessionId = message.getSessionId();
						EventBus2.getInstance().dispatchNotification(
								ConfigUtils.getAppContext(), info);
					}
					continue;
				}

				// Types 9 and 22 become group notices, 21, 25 and 24 become message notifies, and
				// every other type is handled as a regular message.
				if ( push.type == 9 ) {
					ECGroupNoticeMessage groupNotice = MessageParser.parseGroupNotice(push);
					handleSuccess = pushGroupNotice(groupNotice);

				} else if ( push.type == 22 ) {
					ECGroupNoticeMessage groupNotice = MessageParser.parseMessage(push);
					handleSuccess = pushGroupNotice(groupNotice);
				} else if ( push.type == 21 )  {
					ECMessageNotify notify = MessageParser.parseNotify(push);
					handleSuccess = pushMessageNotify(notify);

				} else if ( push.type == 25 ) {
					ECMessageNotify notify = MessageParser.parseNotifyMessage(push);
					handleSuccess = pushMessageNotify(notify);

				} else if ( push.type == 24 ) {
					ECMessageNotify notify = MessageParser.parseNotifyMessage2(push);
					handleSuccess = pushMessageNotify(notify);

				} else {

					// Messages not older than the sync source's version are delivered one by one;
					// older ones, unless sync-type, are collected into the offline batch instead.
					if (!notifyModeSource.isVersionBefore(currentVer)) {
						boolean conf = isSyncNotifyType(push.notifyType);
						handleSuccess = pushReceiveMessage(push, conf);
					} else {
						if (isSyncNotifyType(push.notifyType)) {
							handleSuccess = pushReceiveMessage(push, true);
						} else {
							ECMessage message = push.toMessage();
							messages.add(message);
							handleSuccess = true;
						}
					}
				}

				// A failed delivery ends the pass without saving versions or deleting anything, so
				// the same messages come back on the next change.
				if (!handleSuccess) {
					Logger.error(logTag, "[onNotify] handle false");
					return;
				}
			}

			if (inNotifyMode) {
				notificationVer = maxVersion;
				ConfigUtils.setNotifyVersion(notificationVer);
			} else {

				// 推送待通知的msg集合到APP层
				boolean isSync = boundaryVer == maxVersion;
				// Keeps the newest 100 versions in the store. Example: store max 500 and notifyVer
				// 450 gives a threshold of 400, so deletion stops at 400; notifyVer 350 stays 350.
				int delThreshold = this.messageStore.getMaxVersion() - 100;
				notifyVer = notifyVer < delThreshold ? notifyVer : delThreshold;

				// pushOfflineMessages returns true for an empty batch, so pruning, marking and
				// saving still run when every message was delivered individually.
				boolean pushed = pushOfflineMessages(messages, isSync);
				if (pushed) {
					this.messageStore.deleteNotifiedUpTo(notifyVer);
					this.messageStore.markNotified(msgs);

					SyncController.saveVersion(maxVersion);

					Logger.debug(logTag,
							"[onNotify] notify version %d",
							maxVersion);
				}
			}

		}
	}

	/**
	 * -1 until setHistoryCount is called; this class only stores and returns it.
	 */
	private static int historyCount = -1;

	public static void setHistoryCount(int count) {
		historyCount = count;
	}

	public static int getHistoryCount() {
		return historyCount;
	}

	/**
	 * Hands a state message (such as "typing") to the main handler.
	 */
	public static void notifyState(String content) {
		IServiceCallback mainHandler = ConfigUtils.getMainHandler();
		if (mainHandler == null) {
			Logger.debug(logTag, "notify state fail , handler null");
			return;
		}
		try {
			mainHandler.notifyText(ECMessage.Type.STATE.ordinal(), content);
		} catch (RemoteException e) {
			Logger.errorWithException(logTag, e, "get RemoteException on notifyState");
		}
	}

	@Override
	public final int getOfflineCount() {
		if (this.messageStore == null) {
			return 0;
		}
		VersionStorage storage = VersionStorage.getInstance();
		int notifyVer = storage.getVersion();
		return this.messageStore.countUnread(notifyVer);
	}

}

package com.yuntongxun.ecsdk.core.dispatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.CallIntentActions;
import com.yuntongxun.ecsdk.core.storage.AccountStorage;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.ContactStore;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.connect.ConnectManager;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import java.util.HashMap;

/**
 * Singleton that builds the system notification for messages seen in notify mode. When no nickname
 * is known it first asks for a contact lookup.
 */
public class EventBus2 {
	private EventBus2() {
	}

	private static EventBus2 eventBus2 = new EventBus2();

	private static final String logTag = Logger.getTag(EventBus2.class);

	public static EventBus2 getInstance() {
		return eventBus2;
	}

	private VersionSource versionSource;

	final com.yuntongxun.ecsdk.core.connect.ConnectManager.NotifyModeCallback contactCallback = new ContactSyncCallback( this );

	/**
	 * The last context passed to dispatchNotification, reused when a deferred notification is
	 * completed.
	 */
	Context context;

	/**
	 * At most one waiting notification per userId. Later messages from that user are dropped while
	 * the lookup is pending.
	 */
	HashMap<String, NotificationInfo> pendingContacts = new HashMap<String, NotificationInfo>();

	/**
	 * Counts per sender since the last reset(). The map size is the number of distinct senders
	 * shown in the summary.
	 */
	private HashMap<String, Integer> userMsgCounts = new HashMap<String, Integer>();

	private int totalCount = 0;

	private static String getAppName(Context context) {
		if (context == null) {
			return "";
		} else {
			return context.getApplicationInfo()
					.loadLabel(context.getPackageManager()).toString();
		}
	}

	/**
	 * The most recently bound source replaces any earlier one.
	 */
	public static void setVersionSource(VersionSource versionSource) {
		if ( eventBus2 == null ) return ;
		eventBus2.versionSource = versionSource;
	}

	final void showNotification(Context context, EventBus2.NotificationInfo info) {
		if (info == null) {
			return;
		}
		if (info.hasNickName()) {
			String userId = info.userId;
			String nick = info.nickName;
			try {
				AccountStorage accountStore = StorageManager.getAccountStorage();
				if (accountStore != null) {
					ContactStore userStore = accountStore.getUserStore();
					// Stores a nickname that arrived with the message so later lookups find it.
					// Failures are only logged and the notification is still shown.
					if ( !userStore.containsContact(userId) ) {
						PersonInfo person = new PersonInfo();
						person.setUserId(userId);
						person.setNickName(nick);
						userStore.insertContact(person, "");
					}
				}
			} catch (Exception e) {
				Logger.errorWithException(logTag, e, "get Exception on insertContact");
			}
		}


		// The total comes from the store's unread count, not from the per-sender counters.
		this.totalCount = (this.versionSource != null ? this.versionSource.getOfflineCount() : 0);
		this.userMsgCounts.put(info.userId, this.userMsgCounts
				.get(info.userId) == null ? 1 : this.userMsgCounts
				.get(info.userId) + 1);

		Logger.warn(
				logTag,
				"showNotification pushContent： " + info.content + ", fromUserName: "
						+ info.userId + " ,msgType: " + info.msgType);

		String fromUserName = info.nickName == null ? info.userId : info.nickName;

		Intent intent = new Intent(CallIntentActions.ACTION_NOTIFICATION_CLICK);
		intent.putExtra("sdk_notify_option_type", 7);
		intent.putExtra("notification_type", 33);
		intent.putExtra("Main_from_username", fromUserName);
		intent.putExtra("Main_Session", info.sessionId);
		intent.putExtra("MainUI_User_Last_Msg_Type", info.msgType);
		// The fixed request code with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent whose extras are replaced by the latest message.
		PendingIntent pendingintent = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String tickerText = "";
		
		if (info.msgType == ECMessage.Type.TXT.ordinal()) {
			tickerText = String.format("%s发来1条消息", new Object[] { fromUserName });
		} else if (info.msgType == ECMessage.Type.IMAGE.ordinal()) {
			tickerText = String.format("%s发来1张图片", new Object[] { fromUserName });
		} else if (info.msgType == ECMessage.Type.VOICE.ordinal()) {
			tickerText = String.format("%s发来1段语音", new Object[] { fromUserName });
		} else if (info.msgType == ECMessage.Type.FILE.ordinal()) {
			tickerText = String.format("%s发来1个文件", new Object[] { fromUserName });
		} else {
			tickerText = getAppName(context);
		}
		
		int notiCount = this.userMsgCounts.size();
		int totalCount = this.totalCount;
		fromUserName = notiCount > 1 ? getAppName(context) : fromUserName;
		String msg = info.content;
		int msgType = info.msgType;

		// With 3 senders and 10 unread, the text reads as 3 contacts sending 10 messages. With one
		// sender and 4 unread, it reads as 4 messages. Otherwise non-text types get a placeholder.
		if (notiCount > 1) {
			msg = String.format("%1$d个联系人发来%2$d条消息", new Object[] { Integer.valueOf(notiCount), Integer.valueOf(totalCount) });
		} else if (totalCount > 1) {
			msg = String.format("发来%d条消息", new Object[] { Integer.valueOf(totalCount) });
		} else {
			if (msgType == ECMessage.Type.TXT.ordinal()) {
				// 文本消息保持原内容
			} else if (msgType == ECMessage.Type.FILE.ordinal()) {
				msg = "[文件]";
			} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
				msg = "[语音]";
			} else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
				msg = "[图片]";
			}
		}
		Notification notification = null;

        String notifyRingUri = NotifySettings.getRingUri();

		// 根据是否支持震动以及mute模式判断标志位，和提示音设置 defaults
		boolean supportShake = NotifySettings.isEnableShake();
		boolean supportVoice = NotifySettings.isEnableSound();
		// These are Notification.defaults bits, and 0x2 is DEFAULT_VIBRATE. With sound only and no
		// ring URI, the default sound is used. With neither setting enabled, the mask ends as 0.
		int flags = 0x2;
		// 为true时不设置提示音
		boolean useMuteModel = false;

		// check mute model and ring flag
		if (supportVoice && supportShake) {
			flags = StringHelper2.isEmpty(notifyRingUri) ? -1 : 0x2;
		} else if (supportVoice && !supportShake) {
			flags = StringHelper2.isEmpty(notifyRingUri) ? 1 : 4;
		} else if (!supportVoice && supportShake) {
			useMuteModel = true;
		} else if (supportVoice || supportShake) {
			flags = -1;
		} else {
			useMuteModel = true;
			flags = 4;
		}

        // The Builder path is used above API 11; older releases fill the Notification fields
        // directly.
        if (Build.VERSION.SDK_INT > 11) {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLights(16711936, 300, 1000)
					.setSmallIcon(NotifySettings.getSmallIcon())
					.setLargeIcon(NotifySettings.getLargeIcon())
					.setTicker(tickerText).setContentTitle(fromUserName)
					.setContentText(msg).setContentIntent(pendingintent);


			// In mute mode only the vibrate bit survives. With a custom sound, the default-sound
			// bit is dropped so it cannot override the chosen URI.
			if ( useMuteModel ) {
                flags &= 0x2;
            } else if ( flags != 1 && notifyRingUri != NotifySettings.silentUri ) {
                builder.setSound(Uri.parse(notifyRingUri));
                flags &= 0x2;
            }
            Logger.debug("ECSDK.NotificationBuilder", "defaults flag " + flags);
            builder.setDefaults(flags);

            notification = builder.getNotification();
		} else {
			notification = new Notification();
			notification.ledARGB = 16711936;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.icon = NotifySettings.getSmallIcon();
			notification.largeIcon = NotifySettings.getLargeIcon();
			notification.tickerText = tickerText;
            Logger.debug("ECSDK.NotificationBuilder", "defaults flag " + flags);

			if ( useMuteModel ) {
                flags &= 0x2;
            } else if ( flags != 1 && !notifyRingUri.equals(NotifySettings.silentUri) ) {
                notification.sound = Uri.parse(notifyRingUri);
                flags &= 0x2;
			}

            notification.defaults = flags;

			notification.setLatestEventInfo(context, fromUserName, msg,
					pendingintent);
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id means each new notification replaces the previous one, so one summary stays
		// on screen.
		nm.notify(35, notification);


	}

	/**
	 * Overwrites info.nickName with the stored value, possibly null. Returns true only when the
	 * store was reached and has no name. A missing store or an exception returns false.
	 */
	static boolean isNickNameMissing( EventBus2.NotificationInfo info ) {
		boolean contactExists = false;
		try {
			AccountStorage accountStore = StorageManager
					.getAccountStorage();
			if (accountStore != null) {
				ContactStore userStore = accountStore
						.getUserStore();
				info.nickName = userStore.getNickName(info.userId);
				contactExists = info.nickName == null;
			}
		} catch (Exception e) {
			Logger.errorWithException(logTag, e, "get Exception on insertContact");
		}
		return contactExists;
	}

	/**
	 * The order matters. A known or stored name shows at once; a pending lookup for the user drops
	 * this message. Without a task callback the notification shows with the userId as title.
	 * Otherwise it waits for ContactSyncCallback.
	 */
	public final void dispatchNotification(Context context, NotificationInfo info) {
		this.context = context;
		if ( info.hasNickName() || !isNickNameMissing( info ) ) {
			showNotification(context, info);
			return ;
		}

		if ( pendingContacts.containsKey( info.userId )) {
			return ;
        }

		if ( ConfigUtils.getTaskCallback() == null ) {
			showNotification(context, info);
			return ;
        }
		pendingContacts.put(info.userId, info );
		Logger.debug(logTag, "start sync contact nickName userId %s", info.userId);
		ConnectManager.encodeMessage(info.userId, contactCallback );
	}

	/**
	 * Restarts the sender and total counters, so the next summary starts fresh.
	 */
	public final void reset() {
		this.totalCount = 0;
		this.userMsgCounts.clear();
	}

	public static final class NotificationInfo {
		String nickName;
		String userId;
		String content;
		String sessionId;
		int msgType;
        public boolean syncPending;

		public final boolean hasNickName() {
			return nickName != null;
		}
	}

	public interface VersionSource {
		int getOfflineCount();
	}
}

/*
 * Shows a deferred message notification once contact data for a user arrives, taking that user's
 * pending entry from the owner's map so it appears once.
 */
package com.yuntongxun.ecsdk.core.dispatch;

final class ContactSyncCallback implements
		com.yuntongxun.ecsdk.core.connect.ConnectManager.NotifyModeCallback
{

	final EventBus2 owner;

	ContactSyncCallback(EventBus2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onNotifyMode(String userId) {
		if ( userId == null ) {
			return ;
		}
		EventBus2.NotificationInfo object = owner.pendingContacts
				.remove(userId);
		if (object == null) {
			return;
		}
		EventBus2.isNickNameMissing(object);
		owner.showNotification(owner.context, object);
	}
}

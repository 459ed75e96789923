/*
 * Keeps one shared blocking FIFO of QueueItem objects, created lazily by getInstance. Enqueue adds
 * an item with put, which does not wait for space on this unbounded LinkedBlockingQueue, and then
 * logs the item's kind.
 */
package com.yuntongxun.ecsdk.core.media;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.yuntongxun.ecsdk.core.log.Logger;

public class MessageQueue {
	
	private static MessageQueue instance;
	
	BlockingQueue<QueueItem> queue = new LinkedBlockingQueue<QueueItem>();
	
	private static final String TAG = Logger.createTag(MessageQueue.class);
	
	public static MessageQueue getInstance() {
		if (instance == null) {
			instance = new MessageQueue();
		}
		return instance;
	}
	
	public final void enqueue(QueueItem item) {
		try {
			queue.put(item);
			// Only ProductData items have item.data read, to log its length; other kinds log just
			// their type.
			if (item.type == QueueItem.Kind.ProductData) {
				Logger.debug(TAG, "put type:" + item.type + ";data length:" + item.data.length);
			} else {
				Logger.debug(TAG, "put type:" + item.type);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}

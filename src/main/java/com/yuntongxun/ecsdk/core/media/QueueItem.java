/*
 * One queue entry: a kind, of which ProductData is the only one, and raw bytes.
 */
package com.yuntongxun.ecsdk.core.media;

/**
 * 消息队列中的一项
 */
public class QueueItem {

    public enum Kind {
        ProductData
    }

    public Kind type;
    public byte[] data;
}

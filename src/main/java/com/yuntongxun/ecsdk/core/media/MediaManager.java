package com.yuntongxun.ecsdk.core.media;

/**
 * 媒体（录音）状态
 */
public class MediaManager {

    /**
     * 是否正在录音
     */
    volatile boolean recording;
}

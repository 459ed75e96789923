/*
 * A plain record of one cached meeting, with public fields and no behavior.
 */
package com.yuntongxun.ecsdk.core.meeting2;

/**
 * 会议缓存记录：会议号（最多30位）、完整会议号、附加码、会议类型和会议列表原始数据
 */
public class MeetingCacheEntry {

    public String meetingNo;
    public String meetingNoUnlisten;
    public int listen;
    public int type;
    public String reserved2;
}

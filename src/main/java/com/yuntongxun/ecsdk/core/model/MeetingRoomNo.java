/*
 * Only public mutable fields; nothing here enforces the 30-character split.
 */
package com.yuntongxun.ecsdk.core.model;

/**
 * A meeting number split into the 30-character room number and its numeric suffix.
 */
public class MeetingRoomNo {
    public String fullId;
    public String roomNo;
    public int suffix;
}

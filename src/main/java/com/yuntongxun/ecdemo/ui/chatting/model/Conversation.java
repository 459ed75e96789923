/*
 * Plain holder of one conversation-list row, written and read only through its setters and
 * getters, with no checks, so null strings and any int count are kept as given.
 */
package com.yuntongxun.ecdemo.ui.chatting.model;

/**
 * 会话列表的一行
 */
public class Conversation {

    private String sessionId;
    private String username;
    /**
     * Starts at 0 and changes only through setUnreadCount, which takes negative values too.
     */
    private int unreadCount;
    private String content;
    private long dateTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * 最后一条消息的内容
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 最后一条消息的时间（毫秒）
     */
    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}

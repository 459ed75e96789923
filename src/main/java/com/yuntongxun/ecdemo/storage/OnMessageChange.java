package com.yuntongxun.ecdemo.storage;

/**
 * 消息表变化的观察者
 */
public interface OnMessageChange {

    /**
     * @param session 变化的会话，空串表示多个会话
     */
    void onChanged(String session);
}

/*
 * Carries one server push as flat public fields filled by MessageParser, and turns a chat push
 * into an ECMessage. getType maps the numeric type to ECMessage.Type by ordinal, and toMessage
 * relies on that to decide whether the push is a chat message at all.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * A message pushed by the server. content keeps the whole push json as it is cached; type is the
 * ECMessage.Type ordinal for a chat message, or a notice type (9, 21, 22, 24, 25).
 */
public class PushMessage {

    public int type;
    public int version;
    public int msgVer;
    public int notifyType;
    public int crc;
    public long md5;
    public String content;

    public String msgId;
    public String sender;
    public String receiver;
    public String nickName;
    public String userData;
    public String text;
    public String sessionId;
    public long dateCreated;

    public final ECMessage.Type getType() {
        ECMessage.Type[] types = ECMessage.Type.values();
        // Any ordinal outside the enum, such as -1, gives null, which toMessage treats as a
        // notice.
        return type >= 0 && type < types.length ? types[type] : null;
    }

    public final String getContent() {
        // Returns the message text, not the content field, which holds the whole json.
        return text;
    }

    /**
     * The received chat message, or null for a notice type. A text message carries its body; the
     * session is the group for a group message and the sender otherwise.
     */
    public final ECMessage toMessage() {
        ECMessage.Type msgType = getType();
        if (msgType == null) {
            return null;
        }
        ECMessage message = ECMessage.createReceiveMessage(msgType);
        message.setMsgId(msgId);
        message.setForm(sender);
        message.setTo(receiver);
        message.setNickName(nickName);
        message.setUserData(userData);
        message.setSessionId(sessionId != null ? sessionId : sender);
        // A missing time reads as 0 and leaves the message's own default time in place.
        if (dateCreated > 0) {
            message.setMsgTime(dateCreated);
        }
        if (msgType == ECMessage.Type.TXT) {
            // Only text messages get a body here; other types are returned without one.
            message.setBody(new ECTextMessageBody(text));
        }
        return message;
    }
}

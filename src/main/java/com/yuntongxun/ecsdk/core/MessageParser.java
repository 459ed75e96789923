/*
 * Reads pushed json into PushMessage objects and builds offline cache rows, group notices and
 * message notifies from them. Every path goes through the private parse(JSONObject). It copies the
 * known keys and also stores the whole object's text in content, and json(push) later re-reads
 * that text to reach keys PushMessage does not keep, such as groupId or noticeType. Malformed
 * input never throws out of these methods: a single push or notice comes back null, and a sync
 * answer comes back as the list built so far.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses pushed messages. A push is a json object:
 * {"msgType":0,"version":12,"notifyType":0,"crc":0,"md5":0,"msgId":"...","sender":"...",
 * "receiver":"...","nickName":"...","userData":"...","content":"...","sessionId":"...",
 * "dateCreated":1700000000000}; notices add "groupId", "groupName", "member" and "noticeType".
 * A sync answer is a json array of pushes.
 */
public final class MessageParser {

    private static final String TAG = Logger.getTag(MessageParser.class);

    private MessageParser() {
    }

    public static PushMessage parsePushMessage(String content) {
        // Null or empty content gives null without logging; malformed json gives null after
        // logging.
        if (StringHelper2.isNullOrEmpty(content)) {
            return null;
        }
        try {
            return parse(new JSONObject(content));
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on parsePushMessage");
            return null;
        }
    }

    /**
     * Public alias of parsePushMessage, with the same null results.
     */
    public static PushMessage parse(String content) {
        return parsePushMessage(content);
    }

    private static PushMessage parse(JSONObject json) {
        PushMessage message = new PushMessage();
        // Missing numeric keys read as 0 through optInt and optLong, and missing string keys as
        // null through the explicit fallback, so a push of {} still yields a message of type 0.
        message.type = json.optInt("msgType");
        message.version = json.optInt("version");
        message.msgVer = message.version;
        message.notifyType = json.optInt("notifyType");
        message.crc = json.optInt("crc");
        message.md5 = json.optLong("md5");
        message.msgId = json.optString("msgId", null);
        message.sender = json.optString("sender", null);
        message.receiver = json.optString("receiver", null);
        message.nickName = json.optString("nickName", null);
        message.userData = json.optString("userData", null);
        message.text = json.optString("content", null);
        message.sessionId = json.optString("sessionId", null);
        message.dateCreated = json.optLong("dateCreated");
        // content keeps the whole object, not the message text, which is in text; json(push)
        // parses this back for notices.
        message.content = json.toString();
        return message;
    }

    public static List<OfflineMessage> parseOfflineMessages(String response) {
        List<OfflineMessage> list = new ArrayList<OfflineMessage>();
        if (StringHelper2.isNullOrEmpty(response)) {
            return list;
        }
        try {
            // A non-array answer, or any element that is not an object, throws and ends the loop,
            // but earlier rows are kept in the returned list.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                PushMessage push = parse(array.getJSONObject(i));
                OfflineMessage message = new OfflineMessage();
                message.msgVer = push.version;
                message.version = push.version;
                // Row id, version and msgVer all take the push's version, matching how
                // OfflineMessage.readFrom fills them from its single msgver column.
                message.id = push.version;
                message.content = push.content;
                message.payload = push.content;
                message.crc = push.crc;
                // isGet and status are 1 because the row already holds its content, which is the
                // meaning OfflineMessage gives status.
                message.isGet = 1;
                message.status = 1;
                list.add(message);
            }
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on parseOfflineMessages");
        }
        return list;
    }

    /**
     * Re-parses a push's cached json; text that cannot be parsed gives null after logging.
     */
    private static JSONObject json(PushMessage push) {
        try {
            return new JSONObject(push.content);
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on notice");
            return null;
        }
    }

    /**
     * Group notice (push type 9).
     */
    public static ECGroupNoticeMessage parseGroupNotice(PushMessage push) {
        // A null push or unreadable content gives null, so push is non-null from here on.
        JSONObject json = push == null ? null : json(push);
        if (json == null) {
            return null;
        }
        ECGroupNoticeMessage notice = new ECGroupNoticeMessage();
        notice.setType(json.optInt("noticeType"));
        notice.setGroupId(json.optString("groupId", null));
        notice.setGroupName(json.optString("groupName", null));
        // Without a member key the sender becomes the member; for example, {"noticeType":1} sent
        // by a gives member a.
        notice.setMember(json.optString("member", push.sender));
        notice.setNickName(push.nickName);
        // The time becomes its decimal text, so a missing dateCreated turns into "0".
        notice.setDateCreated(String.valueOf(push.dateCreated));
        notice.setUserData(push.userData);
        return notice;
    }

    /**
     * Group notice carried as a message (push type 22).
     */
    public static ECGroupNoticeMessage parseMessage(PushMessage push) {
        // Same parsing as parseGroupNotice; nothing here differs between the two push types.
        return parseGroupNotice(push);
    }

    /**
     * Message notify (push type 21).
     */
    public static ECMessageNotify parseNotify(PushMessage push) {
        JSONObject json = push == null ? null : json(push);
        if (json == null) {
            return null;
        }
        ECMessageNotify notify = new ECMessageNotify();
        // Falls back to noticeType when notifyType is absent or not a number, and to 0 when both
        // are missing; for example, {"noticeType":4} gives 4.
        notify.setNotifyType(json.optInt("notifyType", json.optInt("noticeType")));
        notify.setMsgId(push.msgId);
        notify.setSender(push.sender);
        // Without a sessionId the sender is the session, the same rule PushMessage.toMessage uses.
        notify.setSessionId(push.sessionId != null ? push.sessionId : push.sender);
        notify.setDateCreated(String.valueOf(push.dateCreated));
        notify.setUserData(push.userData);
        return notify;
    }

    /**
     * Message notify (push type 25).
     */
    public static ECMessageNotify parseNotifyMessage(PushMessage push) {
        // Same parsing as parseNotify.
        return parseNotify(push);
    }

    /**
     * Message notify (push type 24).
     */
    public static ECMessageNotify parseNotifyMessage2(PushMessage push) {
        // Same parsing as parseNotify.
        return parseNotify(push);
    }
}

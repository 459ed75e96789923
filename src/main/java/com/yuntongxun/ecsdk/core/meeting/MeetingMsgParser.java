/*
 * Base parser for meeting push messages. Subclasses turn JSON bodies into ECMeetingMsg objects
 * with the shared helpers here. fillCommonFields sets sender, receiver and meeting number, and
 * isInvalidPushMsg rejects empty bodies before parsing. onMeetingEvent routes an event code to one
 * of the MeetingSession callback methods.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.model.MeetingRoomNo;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议相关推送消息解析器
 */
public class MeetingMsgParser {

    private static final String tag = Logger.getLogTag(MeetingMsgParser.class);

    protected MeetingSession session;

    protected MeetingMsgParser(MeetingSession session) {
        this.session = session;
    }

    /**
     * Returns null for every command here; InterPhoneMsgParser exposes its own parseInterPhoneMsg
     * instead.
     */
    public ECMeetingMsg parse(int cmd, String msg) {
        return null;
    }
    protected static ECMeetingMsg.ForbidOptions parseForbidOptions(JSONObject json) throws JSONException {
        ECMeetingMsg.ForbidOptions options = new ECMeetingMsg.ForbidOptions();
        if(json.has("forbid")) {
            // listen - speak
            // 1-1
            int ops = json.getInt("forbid");
            // forbid packs two digits: the tens digit is the listen flag and the ones digit is the
            // speak flag. So 10 gives inListen 1 and inSpeak 0, and 11 gives 1 and 1. Without the
            // key, both fields keep their defaults.
            int inListen = (ops / 10);
            int inSpeak = ops % 10;
            options.inListen = inListen;
            options.inSpeak = inSpeak;
        }
        return options;
    }

    protected static void fillCommonFields(ECMeetingMsg msg, JSONObject json) throws JSONException {
        if(json.has("sender")) {
            msg.setSender(json.getString("sender"));
        }

        if(json.has("receiver")) {
            msg.setReceiver(json.getString("receiver"));
        }

        // The meeting number comes from the first key present, in the order chatroomid,
        // interphoneid, roomid. Only chatroomid is cut down to its first 30 characters.
        if(json.has("chatroomid")) {
            msg.setMeetingNo(splitLongId(json.getString("chatroomid")).roomNo);
        } else if(json.has("interphoneid")) {
            msg.setMeetingNo(json.getString("interphoneid"));
        } else if(json.has(splitLongId("roomId".toLowerCase()).roomNo)) {
            msg.setMeetingNo(json.getString("roomId".toLowerCase()));
        }
    }

    private void dispatchMeetingEvent(final String meetingNo, final String member, ECMeetingManager.ECMeetingType type) {
        // A null session or a null callback drops the event without a log.
        if(session == null || session.callback == null) {
            return;
        }
        session.callback.onMeetingEventReceived(meetingNo, member, type);
    }
    /**
     * 校验回调的数据是否合法
     * @param content 推送的消息体
     * @return 是否合法false - 合法 , true - 不合法
     */
    protected static boolean isInvalidPushMsg(String content) {
        if(StringHelper2.isNullOrNil(content)) {
            Logger.e(tag, "Meeting push msg error %s", content);
            return true;
        }
        return false;
    }

    /***
     * 处理会议推送的异常房间号
     * @param content 房间号 长ID直接截取前30位
     */
    private static MeetingRoomNo splitLongId(String content) {
        MeetingRoomNo info = new MeetingRoomNo();
        info.fullId = content;
        // Null, empty and ids of up to 30 characters are kept whole, with suffix 11.
        if(StringHelper2.isNullOrNil(content) || content.length() <= 30) {
            // 这里是null 或者长度不超过30
            info.roomNo = content;
            info.suffix = 11;
            return info;
        }
        // 前30位作为房间号
        info.roomNo = content.substring(0, 30);
        // replace removes every occurrence of the 30-character prefix. For a 32-character id, the
        // two trailing characters are what StringHelper2.getInt converts, with 11 passed as the
        // other argument.
        String sub = content.replace(info.roomNo, "");
        info.suffix = StringHelper2.getInt(sub, 11);
        return info;
    }

    protected final void onMeetingEvent(String code, String member, String meetingNo, ECMeetingManager.ECMeetingType type) {
        // For meeting_over, the member is overwritten with the marker "meeting_over", which leads
        // to onMeetingStatusChanged whenever a session exists. For meeting_remove, removing the
        // session owner does the same, while removing anyone else goes to dispatchMeetingEvent.
        if("meeting_over".equals(code) || "meeting_remove".equals(code)) {
            // 离开会议已解散
            if(!"meeting_remove".equals(code)) {
                member = "meeting_over";
            }
            if(session != null) {
                if(!session.getOwnerId().equals(member) && !"meeting_over".equals(member)) {
                    dispatchMeetingEvent(meetingNo, member, type);
                    return;
                }
                // Unlike the other branches, this call does not check callback for null.
                session.callback.onMeetingStatusChanged(meetingNo, type);
            }
            return;
        }

        // An exit is reported through onMeetingEventReceived and a join through
        // onMeetingMemberChanged. Both skip a null session or callback.
        if("meeting_exit".equals(code)) {
            dispatchMeetingEvent(meetingNo, member, type);
        }

        if("meeting_join".equals(code)) {
            // 有成员加入
            if(session != null && session.callback != null) {
                session.callback.onMeetingMemberChanged(meetingNo, member, type);
            }
        }
    }

}

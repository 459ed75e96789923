/*
 * Turns intercom meeting push messages into typed ECInterPhone message objects, chosen by event
 * codes 201 to 206: invite, join, exit, over, mic control and mic release. Each branch rejects an
 * empty body, builds the message and fills sender, receiver and meeting number through
 * fillCommonFields. It then reads the member or creator field. The exit and over branches also
 * report an event to the session through onMeetingEvent before the message is returned. A
 * JSONException or an unknown code yields null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class InterPhoneMsgParser extends MeetingMsgParser {

    private static final String tag = Logger.getLogTag(InterPhoneMsgParser.class);

    protected InterPhoneMsgParser(MeetingSession session) {
        super(session);
    }

    /**
     * Returns null for an empty body. Otherwise the message always gets the common fields, and
     * gets who only when that key exists.
     */
    private static ECInterPhoneExitMsg parseExitMsg(String content) throws JSONException {
        if(isInvalidPushMsg(content)) {
            return null;
        }

        ECInterPhoneExitMsg msg = new ECInterPhoneExitMsg();
        JSONObject json = new JSONObject(content);
        fillCommonFields(msg, json);

        if(json.has("who")) {
            String who = json.getString("who");
            CallMessageParser.IncomingCallInfo info =
                    new CallMessageParser.IncomingCallInfo(who);
            // An id containing "$" is split at its first "$". For "abc$1001" the account is
            // "1001", and when no account is registered "abc" is stored as the VoIP prefix. A bare
            // phone number becomes the account as it is. Any other id keeps whatever account the
            // IncomingCallInfo constructor set.
            if (!StringHelper2.isNullOrNil(who) && who.contains("$")) {
                info.isVoip = false;
                info.account = who.substring(who.indexOf("$") + 1);
                if(!UserAccountProvider.hasAccount()) {
                    String displayName = who.substring(0, who.indexOf("$"));
                    MeetingUserNames.setVoipPrefix(displayName);
                }
            } else if (StringHelper2.isPhoneNumber(who)) {
                info.isVoip = false;
                info.account = who;
            }
            msg.setWho(info.account);
        }
        return msg;
    }

    /**
     * Returns null when the body is empty, when the JSON cannot be parsed, or when the code
     * matches none of the six branches. A JSONException is logged, not thrown.
     */
    public final ECInterPhoneMeetingMsg parseInterPhoneMsg(int eventCode, String content) {
        try {
            if(eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode201) {
                if(isInvalidPushMsg(content)) {
                    return null;
                }

                ECInterPhoneInviteMsg msg = new ECInterPhoneInviteMsg();
                JSONObject json = new JSONObject(content);
                fillCommonFields(msg, json);
                if(json.has("from")) {
                    // from is resolved with CallMessageParser.parseCaller, and only the resolved
                    // account is kept on the invite.
                    CallMessageParser.IncomingCallInfo info = CallMessageParser.parseCaller(json.getString("from"));
                    msg.setFrom(info.account);
                }
                if(json.has("datecreated")) {
                    // datecreated is converted with StringHelper2.parseTime before it is set as
                    // the invite time.
                    msg.setTime(StringHelper2.parseTime(json.getString("datecreated")));
                }
                return msg;
            } else if (eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode202) {
                if(isInvalidPushMsg(content)) {
                    return null;
                }

                ECInterPhoneJoinMsg msg = new ECInterPhoneJoinMsg();
                JSONObject json = new JSONObject(content);
                fillCommonFields(msg, json);
                if(json.has("who")) {
                    CallMessageParser.IncomingCallInfo info = CallMessageParser.parseCaller(json.getString("who"));
                    msg.setWho(info.account);
                }
                return msg;
            } else if (eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode203) {
                // The exit event reaches the session before anything is returned, so the leaving
                // member is reported even if the caller ignores the result. A null from an empty
                // body skips the report.
                ECInterPhoneExitMsg msg = parseExitMsg(content);
                if(msg != null) {
                    onMeetingEvent("meeting_exit", msg.getWho(), msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return parseExitMsg(content);
            } else if (eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode204) {
                // Here an empty body does not return early; msg simply stays null, and the event
                // below is skipped.
                ECInterPhoneOverMsg msg = null;
                if(!isInvalidPushMsg(content)) {
                    msg = new ECInterPhoneOverMsg();
                    JSONObject json = new JSONObject(content);
                    fillCommonFields(msg, json);
                }

                // Meeting over passes a null member, and onMeetingEvent replaces it with its own
                // marker and signals a status change.
                if(msg != null) {
                    // 会议解散回调 标记
                    onMeetingEvent("meeting_over", null, msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return msg;
            } else if (eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode205) {
                if(isInvalidPushMsg(content)) {
                    return null;
                }
                ECInterPhoneControlMicMsg msg = new ECInterPhoneControlMicMsg();
                JSONObject json = new JSONObject(content);
                fillCommonFields(msg, json);
                // The member taking the mic is resolved with parseCaller, the same way as for join
                // and release.
                if(json.has("who")) {
                    CallMessageParser.IncomingCallInfo info = CallMessageParser.parseCaller(json.getString("who"));
                    msg.setWho(info.account);
                }
                return msg;
            } else if (eventCode == MeetingSession.InterPhoneMeetingCode.interPhoneCode206) {
                if(isInvalidPushMsg(content)) {
                    return null;
                }
                ECInterPhoneReleaseMicMsg msg = new ECInterPhoneReleaseMicMsg();
                JSONObject json = new JSONObject(content);
                fillCommonFields(msg, json);
                if(json.has("who")) {
                    CallMessageParser.IncomingCallInfo info = CallMessageParser.parseCaller(json.getString("who"));
                    msg.setWho(info.account);
                }
                return msg;
            }
        } catch (JSONException e) {
           Logger.printErrStackTrace(tag, e, "get JSONException");
        }
        return null;
    }

}

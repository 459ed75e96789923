/*
 * Converts a pushed voice-meeting notification, given as a command code and JSON text, into the
 * matching ECVoiceMeetingMsg subtype. Each branch runs its own isInvalidPushMsg check, fills
 * shared fields via the inherited fillCommonFields, then reads branch-specific keys such as who,
 * forbid, inviter or confRole. Only the delete and remove branches report through onMeetingEvent,
 * tagged as a multi-voice meeting; join and exit just return their message. Unmatched codes and
 * JSON errors give null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.meeting.MeetingSession.VoiceMeetingCode;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingTransformMemberMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice counterpart of the video parser; parse is final, so the mapping from code to message type
 * is fixed here.
 */
public class VoiceMeetingMsgParser extends MeetingMsgParser {

    private final static String      TAG = Logger.getTag(VoiceMeetingMsgParser.class);

    /**
     * The session goes to the base parser, which supplies the helpers each branch calls.
     */
    protected VoiceMeetingMsgParser(MeetingSession session) {
        super(session);
    }

    /**
     * Returns a fresh message for a recognized code with a valid body, otherwise null;
     * JSONException is caught inside and never reaches the caller.
     */
    @Override
    public final ECVoiceMeetingMsg parse(int cmd, String msg) {
        // Validity is checked inside each branch rather than once up front, so an unmatched code
        // returns null without consulting isInvalidPushMsg.
        try {
            if (cmd == VoiceMeetingCode.voiceCode301) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }
                ECVoiceMeetingJoinMsg joinMsg = new ECVoiceMeetingJoinMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(joinMsg, o);
                // parseMember splits "who" into an id and a mobile flag; the id becomes the sole
                // entry of whos.
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    joinMsg.setWhos(new String[]{sender});
                    joinMsg.setIsMobile(parsedMember.isMobile);
                }
                // A voice join can carry forbid options, which parseForbidOptions reads from the
                // whole JSON object.
                if (o.has("forbid")) {
                    joinMsg.setForbid(parseForbidOptions(o));
                }

                // inviter is stored verbatim when present.
                if (o.has("inviter")) {
                    joinMsg.setInviter(o.getString("inviter"));
                }
                return joinMsg;
            } else if (cmd == VoiceMeetingCode.voiceCode302) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }
                ECVoiceMeetingExitMsg exitMsg = new ECVoiceMeetingExitMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(exitMsg, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    exitMsg.setWhos(new String[]{sender});
                    exitMsg.setIsMobile(parsedMember.isMobile);
                }
                return exitMsg;
            } else if (cmd == VoiceMeetingCode.voiceCode303) {
                // delMsg stays null for an invalid body, and the null check below then skips
                // meeting_over, so an invalid push produces neither a message nor an event.
                ECVoiceMeetingDeleteMsg delMsg = null;
                if (!isInvalidPushMsg(msg)) {
                    delMsg = new ECVoiceMeetingDeleteMsg();
                    fillCommonFields(delMsg, new JSONObject(msg));
                }

                if (delMsg != null) {
                    onMeetingEvent("meeting_over", null, delMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                }

                return delMsg;
            } else if (cmd == VoiceMeetingCode.voiceCode304) {
                ECVoiceMeetingRemoveMemberMsg removeMsg = null;
                if (!isInvalidPushMsg(msg)) {
                    removeMsg = new ECVoiceMeetingRemoveMemberMsg();
                    JSONObject o = new JSONObject(msg);
                    fillCommonFields(removeMsg, o);
                    if (o.has("who")) {
                        String who = o.getString("who");
                        CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                        String sender = parsedMember.id;
                        removeMsg.setWho(sender);
                        removeMsg.setIsMobile(parsedMember.isMobile);
                    }
                }

                // The event needs both a message built from a valid body and a removed member not
                // flagged mobile; otherwise it is skipped, and the message, possibly null, is
                // still returned.
                if (removeMsg != null && !removeMsg.isMobile()) {
                    onMeetingEvent("meeting_remove", removeMsg.getWho(), removeMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                }

                return removeMsg;
            } else if (cmd == VoiceMeetingCode.voiceCode305) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }
                ECVoiceMeetingMemberForbidOpt fopt = new ECVoiceMeetingMemberForbidOpt();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(fopt, o);
                // The forbid branch stores the member id and mobile flag, then the parsed forbid
                // options.
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    fopt.setMember(parsedMember.id);
                    fopt.setIsMobile(parsedMember.isMobile);
                }
                if (o.has("forbid")) {
                    fopt.setForbid(parseForbidOptions(o));
                }
                return fopt;
            } else if (cmd == VoiceMeetingCode.voiceCode306) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }
                // A rejection records who declined and raises no event.
                ECVoiceMeetingRejectMsg rejectMsg = new ECVoiceMeetingRejectMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(rejectMsg, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    rejectMsg.setWho(sender);
                    rejectMsg.setIsMobile(parsedMember.isMobile);
                }
                return rejectMsg;
            } else if (cmd == VoiceMeetingCode.voiceCode307) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }
                ECVoiceMeetingTransformMemberMsg vtf = new ECVoiceMeetingTransformMemberMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(vtf, o);
                // Only the mobile flag is taken from "who"; the member id is not kept on the
                // transform message.
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    vtf.setIsMobile(parsedMember.isMobile);
                }

                // confRole, userdate and mem_type are copied as raw strings; the voice type's
                // setters are named setUserdate and setMem_type.
                if (o.has("confRole")) {
                    vtf.setConfRole(o.getString("confRole"));
                }

                if (o.has("userdate")) {
                    vtf.setUserdate(o.getString("userdate"));
                }

                if (o.has("mem_type")) {
                    vtf.setMem_type(o.getString("mem_type"));
                }

                return vtf;
            }
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException");
        }
        return null;
    }

}

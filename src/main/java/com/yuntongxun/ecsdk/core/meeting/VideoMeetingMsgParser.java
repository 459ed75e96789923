/*
 * Turns a pushed video-meeting notification, given as an integer command code and a JSON text
 * body, into the matching ECVideoMeetingMsg subtype. parse first rejects bodies that
 * isInvalidPushMsg flags, then picks a branch by code, fills shared fields through the inherited
 * fillCommonFields and reads that branch's own keys. The join, exit, delete and remove branches
 * also report through onMeetingEvent, tagged as a multi-video meeting, so the caller gets both a
 * returned message and a side notification. Unknown codes and malformed JSON both yield null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.meeting.MeetingSession.VideoMeetingCode;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingTransformMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video-meeting parser built on MeetingMsgParser; its only behavior is the final parse override,
 * so subclasses cannot change how codes map to message types.
 */
public class VideoMeetingMsgParser extends MeetingMsgParser {

    private final static String TAG = Logger.getTag(VideoMeetingMsgParser.class);

    /**
     * The session is handed straight to the base parser, whose helpers (fillCommonFields,
     * onMeetingEvent, parseForbidOptions) every branch below relies on.
     */
    protected VideoMeetingMsgParser(MeetingSession session) {
        super(session);
    }

    /**
     * Returns a new message for each recognized code, or null when the body is flagged invalid,
     * the code matches no branch, or the JSON fails to parse; JSONException never reaches the
     * caller.
     */
    @Override
    public final ECVideoMeetingMsg parse(int cmd, String msg) {
        // This check runs before any branch is chosen, so it covers every code handled here.
        if (isInvalidPushMsg(msg)) {
            return null;
        }
        try {
            if (cmd == VideoMeetingCode.videoCode601) {
                ECVideoMeetingJoinMsg joinMsg = new ECVideoMeetingJoinMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(joinMsg, o);
                // The "who" value goes through CallMessageParser.parseMember, which yields a
                // member id and a mobile flag; only the id is kept, as the single entry of the
                // whos array.
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    joinMsg.setWhos(new String[]{sender});
                    joinMsg.setIsMobile(parsedMember.isMobile);
                }

                // The key is lower-cased, so the JSON must carry "videostate"; only the string "1"
                // marks the member as publishing video, and any other value, such as "0" or "",
                // means not publishing.
                if (o.has("videoState".toLowerCase())) {
                    String status = o.getString("videoState".toLowerCase());
                    boolean isPublish = "1".equals(status);
                    joinMsg.setIsPublish(isPublish);
                }

                // videosource holds host and port joined by a colon: "hostA:5000" gives ip "hostA"
                // and port 5000, a value with no colon sets only the ip, and a port that is not a
                // number falls back to the 0 passed as default.
                if (o.has("videoSource".toLowerCase())) {
                    String state = o.getString("videoSource".toLowerCase());
                    if (!StringHelper2.isEmpty(state)) {
                        String[] sps = StringHelper2.split(state, ":");
                        if (sps != null) {
                            if (sps.length > 0) {
                                joinMsg.setIp(sps[0]);
                            }
                            if (sps.length > 1) {
                                joinMsg.setPort(StringHelper2.toIntOrDefault(sps[1], 0));
                            }
                        }
                    }
                }
                if (o.has("inviter")) {
                    joinMsg.setInviter(o.getString("inviter"));
                }
                // The join event is raised only for other members, so the local user's own join
                // does not notify itself; the comparison uses the id stored from "who" above.
                if (!UserAccountProvider.getCurrentUserId().equals(joinMsg.getWhos()[0])) {
                    onMeetingEvent("meeting_join", joinMsg.getWhos()[0], joinMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }
                return joinMsg;
            } else if (cmd == VideoMeetingCode.videoCode602) {
                ECVideoMeetingExitMsg exitMsg = new ECVideoMeetingExitMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(exitMsg, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    exitMsg.setWhos(new String[]{sender});
                    exitMsg.setIsMobile(parsedMember.isMobile);
                }

                // Same rule as for joins: the local user's own exit raises no meeting_exit event.
                if (!UserAccountProvider.getCurrentUserId().equals(exitMsg.getWhos()[0])) {
                    onMeetingEvent("meeting_exit", exitMsg.getWhos()[0], exitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }

                return exitMsg;
            } else if (cmd == VideoMeetingCode.videoCode603) {
                ECVideoMeetingDeleteMsg delMsg = new ECVideoMeetingDeleteMsg();
                // A delete carries only the common fields, and meeting_over passes null as the
                // member because the event concerns the whole meeting.
                fillCommonFields(delMsg, new JSONObject(msg));
                onMeetingEvent("meeting_over", null, delMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                return delMsg;
            } else if (cmd == VideoMeetingCode.videoCode604) {
                ECVideoMeetingRemoveMemberMsg removeMsg = new ECVideoMeetingRemoveMemberMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(removeMsg, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    // Removal stores a single member in who rather than in a whos array.
                    removeMsg.setWho(sender);
                    removeMsg.setIsMobile(parsedMember.isMobile);
                }

                // meeting_remove is raised only when parseMember did not flag the removed member
                // as mobile; the message is returned either way.
                if (!removeMsg.isMobile()) {
                    onMeetingEvent("meeting_remove", removeMsg.getWho(), removeMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }

                return removeMsg;
            }
            // 以下为视频会议视频帧相关消息推送
            else if (cmd == VideoMeetingCode.videoCode607 || cmd == VideoMeetingCode.videoCode608) {
                // Both frame codes produce this one message type, and this branch does not record
                // which of the two codes arrived.
                ECVideoMeetingVideoFrameActionMsg videoFrame = new ECVideoMeetingVideoFrameActionMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(videoFrame, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    String sender = parsedMember.id;
                    videoFrame.setMember(sender);
                    videoFrame.setIsMobile(parsedMember.isMobile);
                }

                if (o.has("videoState".toLowerCase())) {
                    String status = o.getString("videoState".toLowerCase());
                    boolean isPublish = "1".equals(status);
                    videoFrame.setIsPublish(isPublish);
                }

                if (o.has("videoSource".toLowerCase())) {
                    String params = o.getString("videoSource".toLowerCase());
                    // Unlike the join branch, the value is split without an empty-string check
                    // first; the same host:port rule applies.
                    String[] sps = StringHelper2.split(params, ":");
                    if (sps != null) {
                        if (sps.length > 0) {
                            videoFrame.setIp(sps[0]);
                        }
                        if (sps.length > 1) {
                            videoFrame.setPort(StringHelper2.toIntOrDefault(sps[1], 0));
                        }
                    }
                }

                // Frame changes raise no meeting event; the message is only returned.
                return videoFrame;
            } else if (cmd == VideoMeetingCode.videoCode609) {
                // A rejection records who declined and their mobile flag, and raises no event.
                ECVideoMeetingRejectMsg rejectMsg = new ECVideoMeetingRejectMsg();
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
            } else if (cmd == VideoMeetingCode.videoCode610) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }

                ECVideoMeetingTransformMemberMsg vtf = new ECVideoMeetingTransformMemberMsg();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(vtf, o);
                // Here "who" is parsed only for its mobile flag; the member id is not stored on
                // the transform message.
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    vtf.setIsMobile(parsedMember.isMobile);
                }

                // confRole, userdate and mem_type are copied as raw strings with no conversion or
                // validation.
                if (o.has("confRole")) {
                    vtf.setConfRole(o.getString("confRole"));
                }

                if (o.has("userdate")) {
                    vtf.setUserDate(o.getString("userdate"));
                }

                if (o.has("mem_type")) {
                    vtf.setMemType(o.getString("mem_type"));
                }

                return vtf;
            } else if (cmd == VideoMeetingCode.videoCode606) {
                if (isInvalidPushMsg(msg)) {
                    return null;
                }

                ECVideoMeetingMemberForbidOpt fopt = new ECVideoMeetingMemberForbidOpt();
                JSONObject o = new JSONObject(msg);
                fillCommonFields(fopt, o);
                if (o.has("who")) {
                    String who = o.getString("who");
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(who);
                    fopt.setMember(parsedMember.id);
                    fopt.setIsMobile(parsedMember.isMobile);
                }

                if (o.has("forbid")) {
                    // parseForbidOptions receives the whole JSON object rather than just the
                    // "forbid" value, and its result is set as the message's forbid options.
                    fopt.setForbid(parseForbidOptions(o));
                }

                return fopt;
            }
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException");
        }
        return null;
    }
}

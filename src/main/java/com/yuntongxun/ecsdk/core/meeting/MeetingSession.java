/*
 * Routes numeric meeting message codes and their text to a voice, video or intercom parser chosen
 * by code range. Any parsed message is forwarded to the registered MeetingMessageCallback as a
 * NoticeEntry tagged with the meeting type's enum name. notifyMeetingCut builds an empty cut
 * message for a type and sends it along the same path. The parsers are built with this session,
 * and release nulls them together with both listeners. After release, dispatchMeetingMsg only
 * logs.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.ipc.MeetingMessageCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.call.MeetingServiceImpl;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneCutMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

public class MeetingSession {

    private static final String TAG = Logger.getTag(MeetingSession.class);

    /**
     * Each parser is given this session when it is built. These fields are not final because
     * release sets them to null, and dispatchMeetingMsg checks each one before use.
     */
    private InterPhoneMsgParser interPhoneParser = new InterPhoneMsgParser(this);
    private VideoMeetingMsgParser videoParser = new VideoMeetingMsgParser(this);
    private VoiceMeetingMsgParser voiceParser = new VoiceMeetingMsgParser(this);
    protected MeetingCallback callback;
    protected MeetingServiceImpl service;
    private MeetingMessageCallback noticeListener;

    public MeetingSession(MeetingServiceImpl service) {
        this.service = service;
    }

    /**
     * Returns true only when a listener is set and the remote call returns normally. A
     * RemoteException falls through to the "callback null" log and returns false.
     */
    private boolean notifyMeetingMsg(ECMeetingManager.ECMeetingType meetingType, ECMeetingMsg msg) {
        String reason = "notify meeting msg fail , meetingType null";
        if (meetingType == null) {
            Logger.error(TAG, reason);
            return false;
        }

        NoticeEntry noticeEntry;
        if (noticeListener != null) {
            try {
                // The entry carries the concrete message class together with the message, so the
                // receiver can tell voice, video, intercom and cut messages apart.
                noticeEntry = new NoticeEntry(msg.getClass(), msg);
                noticeListener.onMeetingNotice(meetingType.name(), noticeEntry);
                Logger.debug(TAG, "notify meeting msg success.");
                return true;
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on notify meeting msg");
            }
        }
        Logger.error(TAG, "notify meeting msg fail , callback null");
        return false;
    }

    /**
     * A session built with a null service reports an empty owner. Otherwise the account comes from
     * a static method, not from this service instance.
     */
    protected final String getOwnerId() {
        if (service != null) {
            return MeetingServiceImpl.getLocalAccount();
        }
        return "";
    }

    /**
     * Ranges are tried in order: voice 301 to 306, video 601 to 609, intercom 201 to 206. Because
     * they do not overlap, at most one parser runs. For example, 603 fails the voice check and is
     * parsed as video. If that parse returns null, the intercom check also fails and the final
     * error log runs.
     */
    public final void dispatchMeetingMsg(int meetingVar, String content) {

        boolean result = false;
        if (voiceParser == null) {
            Logger.error(TAG, "parser voice meeting msg error VoiceMeetingParser null");
        } else if (meetingVar >= VoiceMeetingCode.voiceCode301
                && meetingVar <= VoiceMeetingCode.voiceCode306) {
            ECVoiceMeetingMsg voiceMeetingMsg
                    = voiceParser.parse(meetingVar, content);
            if (voiceMeetingMsg != null) {
                if (notifyMeetingMsg(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, voiceMeetingMsg)) {
                    Logger.debug(TAG, "notify receive voice meeting msg success.");
                }
                // result becomes true when parsing succeeds, even if the notification failed, so a
                // delivery failure does not reach the unknown code log.
                result = true;
            } else {
                Logger.debug(TAG, "parse receive voice meeting msg error.");
            }
        }
        if (result) {
            Logger.debug(TAG, "voice meeting msg var %d", meetingVar);
            return;
        }

        if (videoParser == null) {
            Logger.error(TAG, "parser video meeting msg error VideoMeetingParser null");
        } else if (meetingVar >= VideoMeetingCode.videoCode601 && meetingVar <= VideoMeetingCode.videoCode609) {
            ECVideoMeetingMsg videoMeetingMsg
                    = videoParser.parse(meetingVar, content);
            if (videoMeetingMsg != null) {
                if (notifyMeetingMsg(ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, videoMeetingMsg)) {
                    Logger.debug(TAG, "notify video meeting msg success.");
                }
                result = true;
            } else {
                Logger.debug(TAG, "parse receive video meeting msg error.");
            }
        }
        if (result) {
            Logger.debug(TAG, "video meeting msg var %d", meetingVar);
            return;
        }

        if (interPhoneParser == null) {
            Logger.error(TAG, "parser inter phone meeting msg error InterPhoneMeetingParser null");
        } else if (meetingVar >= InterPhoneMeetingCode.interPhoneCode201 && meetingVar <= InterPhoneMeetingCode.interPhoneCode206) {
            ECInterPhoneMeetingMsg interPhoneMeetingMsg
                    = interPhoneParser.parseInterPhoneMsg(meetingVar, content);
            if (interPhoneMeetingMsg != null) {
                if (notifyMeetingMsg(ECMeetingManager.ECMeetingType.MEETING_INTERCOM, interPhoneMeetingMsg)) {
                    Logger.debug(TAG, "notify intercom meeting msg success.");
                }
                result = true;
            } else {
                Logger.debug(TAG, "parse receive intercom meeting msg error.");
            }
        }
        if (result) {
            Logger.debug(TAG, "inter phone meeting msg var %d", meetingVar);
            return;
        }
        // This line is reached for codes outside every range, when a parser returns null, or after
        // release has nulled the parsers.
        Logger.error(TAG, "find new msg var %d", meetingVar);
    }

    /**
     * Any type outside the three handled ones, including null, is logged and dropped before
     * anything is sent.
     */
    public final void notifyMeetingCut(ECMeetingManager.ECMeetingType meetingType, String meetingNo) {
        ECMeetingMsg cutMsg = null;
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) { // 内部对讲
            cutMsg = new ECInterPhoneCutMsg();
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) { // 语音会议
            cutMsg = new ECVoiceMeetingCutMsg();
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) { // 视频会议
            cutMsg = new ECVideoMeetingCutMsg();
        }

        if (cutMsg == null) { // 出错日志
            Logger.error(TAG, "onReceiveMeetingCut has an error , msg is null");
            return;
        }
        cutMsg.setMeetingNo(meetingNo);
        notifyMeetingMsg(meetingType, cutMsg);
    }

    public final void setCallback(MeetingCallback callback) {
        this.callback = callback;
    }

    public final void setNoticeListener(MeetingMessageCallback noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * After release a new notice listener can be set, but the parsers stay null, so
     * dispatchMeetingMsg can no longer produce messages.
     */
    public final void release() {
        interPhoneParser = null;
        voiceParser = null;
        videoParser = null;
        noticeListener = null;
        callback = null;
    }

    public interface MeetingCallback {

        public void onMeetingStatusChanged(String memberName, ECMeetingManager.ECMeetingType status);

        public void onMeetingMemberChanged(String meetingNo, String identityInfo, ECMeetingManager.ECMeetingType meetingType);

        public void onMeetingEventReceived(String memberName, String eventId, ECMeetingManager.ECMeetingType status);
    }

    /**
     * These bounds are public static and not final, so assigning them at runtime moves the ranges
     * dispatchMeetingMsg checks. Codes 307 and 610 lie outside those ranges.
     */
    public final static class VoiceMeetingCode {
        public static int voiceCode301 = 301;
        public static int voiceCode302 = 302;
        public static int voiceCode303 = 303;
        public static int voiceCode304 = 304;
        public static int voiceCode305 = 305;
        public static int voiceCode306 = 306;
        public static int voiceCode307 = 307;
    }

    public final static class InterPhoneMeetingCode {
        public static int interPhoneCode201 = 201;
        public static int interPhoneCode202 = 202;
        public static int interPhoneCode203 = 203;
        public static int interPhoneCode204 = 204;
        public static int interPhoneCode205 = 205;
        public static int interPhoneCode206 = 206;
    }

    /**
     * There is no constant for 605, but it lies inside the 601 to 609 range that
     * dispatchMeetingMsg accepts as video.
     */
    public final static class VideoMeetingCode {
        public static int videoCode601 = 601;
        public static int videoCode602 = 602;
        public static int videoCode603 = 603;
        public static int videoCode604 = 604;
        public static int videoCode606 = 606;
        public static int videoCode607 = 607;
        public static int videoCode608 = 608;
        public static int videoCode609 = 609;
        public static int videoCode610 = 610;
    }
}

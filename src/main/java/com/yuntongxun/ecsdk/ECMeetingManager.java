/*
 * Declares the multi-party meeting API for voice meetings, video meetings and intercom. Most calls
 * take an ECMeetingType to pick the kind of meeting they act on, and report through a one-method
 * listener that carries an ECError plus the meeting number, member or list involved.
 * ECCreateMeetingParams holds the creation settings, with square defaulting to 8 and the three
 * auto flags to true. The video calls publish or cancel the own frame and request, cancel or
 * redirect a member's frame into an Android View; the member-video calls also return an int
 * directly.
 */
package com.yuntongxun.ecsdk;

import android.view.View;

import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

/**
 * 多方会议：语音会议、视频会议和实时对讲
 */
public interface ECMeetingManager {

    enum ECMeetingType {
        MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO, MEETING_INTERCOM
    }

    /**
     * 对成员的听、讲控制，序号加 1 即发给服务器的值
     */
    enum ECSpeakListenType {
        /**
         * FORBID_LISTEN maps to 1 and ALLOW_SPEAK to 4, so reordering these constants changes what
         * is sent.
         */
        FORBID_LISTEN, ALLOW_LISTEN, FORBID_SPEAK, ALLOW_SPEAK
    }

    /**
     * 创建语音、视频会议的参数
     */
    class ECCreateMeetingParams {

        /**
         * 会议提示音
         */
        public enum ToneMode {
            ONLY_BACKGROUND, ALL, NONE
        }

        /**
         * 实时对讲提示音，序号加 1 即发给服务器的值
         */
        public enum ToneModeInterPhone {
            /**
             * ALL maps to 1, NORMAL to 2 and NONE to 3, so this order must stay as it is.
             */
            ALL, NORMAL, NONE
        }

        private String meetingName;
        private String meetingPwd;
        /**
         * A new params object allows 8 members until setSquare changes it; no range is enforced
         * here.
         */
        private int square = 8;
        private String keywords;
        /**
         * Stays null unless set, unlike the other settings, which all have defaults.
         */
        private ToneMode toneMode;
        /**
         * All three auto flags start true, so an untouched params object closes on creator exit,
         * joins on creation and deletes once empty.
         */
        private boolean isAutoClose = true;
        private boolean isAutoJoin = true;
        private boolean isAutoDelete = true;

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public String getMeetingPwd() {
            return meetingPwd;
        }

        public void setMeetingPwd(String meetingPwd) {
            this.meetingPwd = meetingPwd;
        }

        /**
         * 会议人数上限
         */
        public int getSquare() {
            return square;
        }

        public void setSquare(int square) {
            this.square = square;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public ToneMode getToneMode() {
            return toneMode;
        }

        public void setToneMode(ToneMode toneMode) {
            this.toneMode = toneMode;
        }

        /**
         * 创建者退出时是否结束会议
         */
        public boolean isAutoClose() {
            return isAutoClose;
        }

        public void setAutoClose(boolean autoClose) {
            isAutoClose = autoClose;
        }

        /**
         * 创建后是否自动加入
         */
        public boolean isAutoJoin() {
            return isAutoJoin;
        }

        public void setAutoJoin(boolean autoJoin) {
            isAutoJoin = autoJoin;
        }

        /**
         * 所有成员退出后是否删除会议
         */
        public boolean isAutoDelete() {
            return isAutoDelete;
        }

        public void setAutoDelete(boolean autoDelete) {
            isAutoDelete = autoDelete;
        }
    }

    interface OnCreateOrJoinMeetingListener extends SdkListener {
        void onCreateOrJoinMeeting(ECError error, String meetingNo);
    }

    interface OnDeleteMeetingListener extends SdkListener {
        void onMeetingDismiss(ECError error, String meetingNo);
    }

    /**
     * Generic over the ECMeeting subtype the caller expects in the list; the list method takes a
     * wildcard listener, so the caller's listener fixes the element type.
     */
    interface OnListAllMeetingsListener<T extends ECMeeting> extends SdkListener {
        void onListAllMeetings(ECError error, List<T> meetings);
    }

    /**
     * Same pattern as the meeting list: the caller's listener chooses which ECMeetingMember
     * subtype the member list holds.
     */
    interface OnQueryMeetingMembersListener<T extends ECMeetingMember> extends SdkListener {
        void onQueryMeetingMembers(ECError error, List<T> members);
    }

    interface OnInviteMembersJoinToMeetingListener extends SdkListener {
        void onInviteMembersJoinToMeeting(ECError error, String meetingNo);
    }

    interface OnRemoveMemberFromMeetingListener extends SdkListener {
        void onRemoveMemberFromMeeting(ECError error, String member);
    }

    interface OnSetMemberSpeakListenListener extends SdkListener {
        void onSetMemberSpeakListenResult(ECError error, String meetingNo);
    }

    interface OnControlMicInInterPhoneListener extends SdkListener {
        void onControlMicState(ECError error, String member);
    }

    interface OnReleaseMicInInterPhoneListener extends SdkListener {
        void onReleaseMicState(ECError error);
    }

    interface OnSelfVideoFrameChangedListener extends SdkListener {
        /**
         * isPublish tells which call this answers, since publishing and cancelling the own frame
         * share this listener type.
         */
        void onSelfVideoFrameChanged(boolean isPublish, ECError error);
    }

    interface OnMemberVideoFrameChangedListener extends SdkListener {
        /**
         * Shared by the request and cancel calls for a member's video, so the account and meeting
         * number say which stream changed.
         */
        void onMemberVideoFrameChanged(boolean isSelf, ECError error, String account, String meetingNo);
    }

    void setOnMeetingListener(OnMeetingListener listener);

    void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

    void joinMeetingByType(String meetingNo, String meetingPwd, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

    /**
     * Unlike the other meeting calls, leaving answers with a boolean at once and takes no
     * listener.
     */
    boolean exitMeeting(ECMeetingType meetingType);

    void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener);

    void listAllMultiMeetingsByType(String account, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener);

    void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType, OnQueryMeetingMembersListener<? extends ECMeetingMember> listener);

    void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isLandingCall, OnInviteMembersJoinToMeetingListener listener);

    /**
     * Same invitation as the shorter overload, but it also sends a meeting name, password and
     * display number along with it.
     */
    void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isLandingCall, String meetingName,
                                    String meetingPwd, String displayNumber, OnInviteMembersJoinToMeetingListener listener);

    void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean isLandingCall, OnInviteMembersJoinToMeetingListener listener);

    void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String member, boolean isMobile,
                                            OnRemoveMemberFromMeetingListener listener);

    /**
     * type applies one of four listen or speak switches to a single account in the given meeting.
     */
    void setMemberSpeakListen(ECVoipAccount account, ECSpeakListenType type, String meetingNo, ECMeetingType meetingType,
                              OnSetMemberSpeakListenListener listener);

    void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener);

    /**
     * The overload without toneMode takes no tone choice; this one passes a ToneModeInterPhone
     * value.
     */
    void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneMode, OnCreateOrJoinMeetingListener listener);

    /**
     * Taking and releasing the intercom microphone are separate calls with separate listeners; the
     * release callback carries only the error.
     */
    void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener);

    void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener);

    void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);

    void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);

    /**
     * Renders the member's frame into displayView, passing ip and port along with the request; an
     * int comes back at once besides the listener result.
     */
    int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, View displayView, String ip, int port,
                                         OnMemberVideoFrameChangedListener listener);

    int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, OnMemberVideoFrameChangedListener listener);

    /**
     * Points an account's video output at a new displayView; it returns an int and takes no
     * listener.
     */
    int resetVideoMeetingWindow(String account, View displayView);
}

/*
 * Copy of the app's create-meeting parameters, which the meeting service reads through the
 * getters. from fills it out of ECCreateMeetingParams, and afterwards only the tone mode can be
 * changed.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECMeetingManager;

/**
 * Parameters of a meeting to create, as the meeting service reads them.
 */
public class MeetingParams {

    private String meetingName;
    private String password;
    private String keywords;
    private String appData;
    private String userData;
    private int square;
    private boolean autoJoin;
    private boolean autoDelete;
    private boolean autoClose;
    private boolean autoDismiss;
    private ECMeetingManager.ECCreateMeetingParams.ToneMode toneMode;

    /**
     * params must not be null, because its getters are called without a check.
     */
    public static MeetingParams from(ECMeetingManager.ECCreateMeetingParams params) {
        MeetingParams meetingParams = new MeetingParams();
        meetingParams.meetingName = params.getMeetingName();
        meetingParams.password = params.getMeetingPwd();
        meetingParams.keywords = params.getKeywords();
        // square is copied as given, and no range is checked here.
        meetingParams.square = params.getSquare();
        meetingParams.autoJoin = params.isAutoJoin();
        meetingParams.autoDelete = params.isAutoDelete();
        meetingParams.autoClose = params.isAutoClose();
        meetingParams.autoDismiss = params.isAutoClose();
        meetingParams.toneMode = params.getToneMode();
        return meetingParams;
    }

    public final String getMeetingName() {
        return meetingName;
    }

    public final String getPassword() {
        return password;
    }

    public final String getKeywords() {
        return keywords;
    }

    public final String getAppData() {
        return appData;
    }

    public final String getUserData() {
        return userData;
    }

    public final int getSquare() {
        return square;
    }

    public final boolean isAutoJoin() {
        return autoJoin;
    }

    public final boolean getAutoDelete() {
        return autoDelete;
    }

    public final boolean getAutoClose() {
        return autoClose;
    }

    public final boolean getAutoDismiss() {
        return autoDismiss;
    }

    public final ECMeetingManager.ECCreateMeetingParams.ToneMode getToneMode() {
        return toneMode;
    }

    public final void setToneMode(ECMeetingManager.ECCreateMeetingParams.ToneMode toneMode) {
        this.toneMode = toneMode;
    }

    /**
     * Returns the same toneMode field as getToneMode, so setToneMode changes what both of them
     * report.
     */
    public final ECMeetingManager.ECCreateMeetingParams.ToneMode getVoiceMode() {
        return toneMode;
    }
}

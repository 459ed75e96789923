/*
 * Holds the settings for new-message notifications (whether to notify, sound, vibration, ring,
 * icon and a quiet period) and carries them between processes as a Parcelable. The Parcel
 * constructor and writeToParcel must stay in step: both handle the eight fields in one fixed
 * order, with booleans as int 1 or 0. Adding or moving a field on one side only would shift every
 * later value.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新消息通知栏提醒设置，免打扰时段以一天中的分钟数表示
 */
public class ECNotifyOptions implements Parcelable {

    private boolean newMsgNotify;
    private boolean enableSound;
    private boolean enableShake;
    private String ringUri;
    private int icon;
    /**
     * The quiet period is an on flag plus a start and an end. The setters store any int as given
     * with no range check, so callers must keep both values within a day.
     */
    private boolean silenceEnable;
    private int silenceStart;
    private int silenceEnd;

    public ECNotifyOptions() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any nonzero int reads
     * back as true.
     */
    protected ECNotifyOptions(Parcel in) {
        newMsgNotify = in.readInt() != 0;
        enableSound = in.readInt() != 0;
        enableShake = in.readInt() != 0;
        ringUri = in.readString();
        icon = in.readInt();
        silenceEnable = in.readInt() != 0;
        silenceStart = in.readInt();
        silenceEnd = in.readInt();
    }

    public boolean isNewMsgNotify() {
        return newMsgNotify;
    }

    public void setNewMsgNotify(boolean newMsgNotify) {
        this.newMsgNotify = newMsgNotify;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public boolean isEnableShake() {
        return enableShake;
    }

    public void setEnableShake(boolean enableShake) {
        this.enableShake = enableShake;
    }

    public String getRingUri() {
        return ringUri;
    }

    public void setRingUri(String ringUri) {
        this.ringUri = ringUri;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSilenceEnable() {
        return silenceEnable;
    }

    public void setSilenceEnable(boolean silenceEnable) {
        this.silenceEnable = silenceEnable;
    }

    public int getSilenceStart() {
        return silenceStart;
    }

    public void setSilenceStart(int silenceStart) {
        this.silenceStart = silenceStart;
    }

    public int getSilenceEnd() {
        return silenceEnd;
    }

    public void setSilenceEnd(int silenceEnd) {
        this.silenceEnd = silenceEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 or 0 because the read side tests only for nonzero.
        dest.writeInt(newMsgNotify ? 1 : 0);
        dest.writeInt(enableSound ? 1 : 0);
        dest.writeInt(enableShake ? 1 : 0);
        dest.writeString(ringUri);
        dest.writeInt(icon);
        dest.writeInt(silenceEnable ? 1 : 0);
        dest.writeInt(silenceStart);
        dest.writeInt(silenceEnd);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel, so it must
     * stay public, static and named so.
     */
    public static final Creator<ECNotifyOptions> CREATOR = new Creator<ECNotifyOptions>() {
        @Override
        public ECNotifyOptions createFromParcel(Parcel in) {
            return new ECNotifyOptions(in);
        }

        @Override
        public ECNotifyOptions[] newArray(int size) {
            return new ECNotifyOptions[size];
        }
    };
}

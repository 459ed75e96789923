/*
 * Describes one meeting room as a Parcelable value object: its number, name, creator, square,
 * validate flag, keywords and joined count. The Parcel constructor and writeToParcel follow one
 * order: three strings, an int, the boolean as an int, a string, then an int. A Parcel keeps no
 * field names, so this order is the whole contract between the writer and the reader.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议房间信息
 */
public class ECMeeting implements Parcelable {

    private String meetingNo;
    private String meetingName;
    private String creator;
    private int square;
    private boolean validate;
    private String keywords;
    /**
     * An int, not a flag; its range is not checked anywhere here.
     */
    private int joined;

    public ECMeeting() {
    }

    protected ECMeeting(Parcel in) {
        meetingNo = in.readString();
        meetingName = in.readString();
        creator = in.readString();
        square = in.readInt();
        // Booleans travel as ints. writeToParcel sends 1 for true and 0 for false, and any nonzero
        // value read here counts as true, so 1 becomes true and 0 becomes false.
        validate = in.readInt() != 0;
        keywords = in.readString();
        joined = in.readInt();
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getSquare() {
        return square;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingNo);
        dest.writeString(meetingName);
        dest.writeString(creator);
        dest.writeInt(square);
        // Paired with the int-to-boolean read in the Parcel constructor; both must change
        // together.
        dest.writeInt(validate ? 1 : 0);
        dest.writeString(keywords);
        dest.writeInt(joined);
    }

    public static final Creator<ECMeeting> CREATOR = new Creator<ECMeeting>() {
        @Override
        public ECMeeting createFromParcel(Parcel in) {
            return new ECMeeting(in);
        }

        @Override
        public ECMeeting[] newArray(int size) {
            return new ECMeeting[size];
        }
    };
}

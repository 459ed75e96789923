/*
 * Carries one vote or exam catalog entry in public fields with accessors, and implements Android's
 * Parcelable so an instance can travel through a Parcel, for example inside a Bundle. A Parcel is
 * read back in sequence with no field names. writeToParcel and the Parcel constructor must
 * therefore handle the same fields in the same order with matching types. CREATOR is the hook the
 * framework uses to rebuild instances from a Parcel.
 */
package com.example.aerospace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteCatalog implements Parcelable {

    public int countBrowse;
    public int countR;
    /**
     * The start and end times are longs whose unit and epoch are not fixed by this class.
     */
    public long exam_endtime;
    public String exam_img;
    public String exam_name;
    public long exam_starttime;
    public int exam_status;
    public int exam_type;
    public int id;
    public int countItem;
    public String exam_rule;
    public String exam_desc;

    /**
     * These accessors wrap public fields declared just below, so the values can also be read or
     * written directly.
     */
    public int getExamination_maxselectcount() {
        return examination_maxselectcount;
    }

    public void setExamination_maxselectcount(int examination_maxselectcount) {
        this.examination_maxselectcount = examination_maxselectcount;
    }

    public int getExamination_minselectcount() {
        return examination_minselectcount;
    }

    public void setExamination_minselectcount(int examination_minselectcount) {
        this.examination_minselectcount = examination_minselectcount;
    }

    /**
     * The maximum and minimum select counts are independent ints; nothing here checks that the
     * minimum is at or below the maximum.
     */
    public int examination_maxselectcount;

    public int examination_minselectcount;


    /**
     * isPoint is a String rather than a boolean, and it passes through the Parcel as a string.
     */
    public String getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(String isPoint) {
        this.isPoint = isPoint;
    }

    public String isPoint;

    public String type_show;

    /**
     * Returning 0 says the parcelled contents hold no file descriptors, which holds because every
     * field is an int, long or String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countBrowse);
        dest.writeInt(this.countR);
        dest.writeLong(this.exam_endtime);
        dest.writeString(this.exam_img);
        dest.writeString(this.exam_name);
        dest.writeLong(this.exam_starttime);
        dest.writeInt(this.exam_status);
        dest.writeInt(this.exam_type);
        dest.writeInt(this.id);
        dest.writeInt(this.examination_maxselectcount);
        dest.writeInt(this.examination_minselectcount);
        dest.writeString(this.isPoint);
        dest.writeInt(this.countItem);
        dest.writeString(this.exam_rule);
        dest.writeString(this.exam_desc);
    }

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public VoteCatalog() {
    }

    /**
     * Sets only id and exam_name, so the times, counts and strings keep their defaults.
     */
    public VoteCatalog(int id, String exam_name) {
        this.id = id;
        this.exam_name = exam_name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads of the
     * same type gives no error but puts values in the wrong fields, for example countBrowse and
     * countR trading places.
     */
    protected VoteCatalog(Parcel in) {
        this.countBrowse = in.readInt();
        this.countR = in.readInt();
        this.exam_endtime = in.readLong();
        this.exam_img = in.readString();
        this.exam_name = in.readString();
        this.exam_starttime = in.readLong();
        this.exam_status = in.readInt();
        this.exam_type = in.readInt();
        this.id = in.readInt();
        this.examination_maxselectcount = in.readInt();
        this.examination_minselectcount = in.readInt();
        this.isPoint = in.readString();
        this.countItem = in.readInt();
        this.exam_rule = in.readString();
        this.exam_desc = in.readString();

    }

    /**
     * The framework finds this by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<VoteCatalog> CREATOR = new Parcelable.Creator<VoteCatalog>() {
        @Override
        public VoteCatalog createFromParcel(Parcel source) {
            return new VoteCatalog(source);
        }

        @Override
        public VoteCatalog[] newArray(int size) {
            return new VoteCatalog[size];
        }
    };

    public int getCountBrowse() {
        return countBrowse;
    }

    public void setCountBrowse(int countBrowse) {
        this.countBrowse = countBrowse;
    }

    public int getCountR() {
        return countR;
    }

    public void setCountR(int countR) {
        this.countR = countR;
    }

    public long getExam_endtime() {
        return exam_endtime;
    }

    public void setExam_endtime(long exam_endtime) {
        this.exam_endtime = exam_endtime;
    }

    public String getExam_img() {
        return exam_img;
    }

    public void setExam_img(String exam_img) {
        this.exam_img = exam_img;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public long getExam_starttime() {
        return exam_starttime;
    }

    public void setExam_starttime(long exam_starttime) {
        this.exam_starttime = exam_starttime;
    }

    public int getExam_status() {
        return exam_status;
    }

    public void setExam_status(int exam_status) {
        this.exam_status = exam_status;
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCountItem() {
        return countItem;
    }

    public void setCountItem(int countItem) {
        this.countItem = countItem;
    }

    public String getExam_rule() {
        return exam_rule;
    }

    public void setExam_rule(String exam_rule) {
        this.exam_rule = exam_rule;
    }

    public String getExam_desc() {
        return exam_desc;
    }

    public void setExam_desc(String exam_desc) {
        this.exam_desc = exam_desc;
    }
}

/*
 * Describes one professional evaluation (image, entry book id, book id, id, name, end date,
 * remark) plus a local isOver flag. The object can be built from JSON, from the "json" column of a
 * database Cursor row, or from a Parcel. SerializedName maps the server's evaluation-style keys
 * onto shorter field names. The Parcel write and read methods share one field order, with the
 * boolean stored as a byte.
 */
package cn.ixrevel.libmentality.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Professional implements Parcelable {
    /**
     * Gson uses the annotated keys, so JSON "evaluationImg" fills picture, "evaluationId" fills
     * id, "evaluationName" fills title, and so on.
     */
    @SerializedName("evaluationImg")
    public String picture;
    @SerializedName("enterEvaBookId")
    public int evaBookId;
    @SerializedName("bookId")
    public String bookId;
    @SerializedName("evaluationId")
    public int id;
    @SerializedName("evaluationName")
    public String title;
    @SerializedName("endTime")
    public String endDate;
    @SerializedName("evaluationRemark")
    public String remark;
    
    /**
     * Not annotated, so Gson reads and writes it under its own field name; when that key is
     * absent, fromJson leaves it false.
     */
    public boolean isOver;

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static Professional fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Professional.class);
    }

    public static Professional fromCursor(Cursor cursor) {
        // Reads the "json" column of the Cursor's current row and parses it, so the Cursor must
        // already sit on a row and that row must hold JSON for this class.
        return fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }

    public Professional() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven values in the same order the private Parcel constructor reads them, and
        // the boolean last.
        dest.writeString(picture);
        dest.writeInt(evaBookId);
        dest.writeString(bookId);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(endDate);
        dest.writeString(remark);
        // The boolean is stored as the byte 1 or 0; when read back, any nonzero byte becomes true.
        dest.writeByte((byte) (isOver ? 1 : 0));
    }

    /**
     * Private, so it can only be reached through CREATOR; the read order mirrors writeToParcel.
     */
    private Professional(Parcel in) {
        picture = in.readString();
        evaBookId = in.readInt();
        bookId = in.readString();
        id = in.readInt();
        title = in.readString();
        endDate = in.readString();
        remark = in.readString();
        isOver = in.readByte() != 0;
    }

    public static final Creator<Professional> CREATOR = new Creator<Professional>() {
        @Override
        public Professional createFromParcel(Parcel source) {
            return new Professional(source);
        }

        @Override
        public Professional[] newArray(int size) {
            return new Professional[size];
        }
    };
}

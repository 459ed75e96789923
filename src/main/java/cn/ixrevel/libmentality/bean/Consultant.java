/*
 * Describes one consultant (id, name, image, level, field, phone, province, city, summary) and
 * converts it to and from JSON with Gson and to and from a Parcel. The JSON keys use the
 * "consultor" spelling through SerializedName, while the Java fields use "consultant". The Parcel
 * write and read methods must keep the same field order.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Consultant implements Parcelable {
    /**
     * Gson reads and writes the annotated key, not the field name, so renaming a Java field leaves
     * the JSON format unchanged, but editing an annotation changes it.
     */
    @SerializedName("consultorId")
    public int consultantId;
    @SerializedName("consultorName")
    public String consultantName;
    @SerializedName("consultorImage")
    public String consultantImage;
    @SerializedName("consultorLevel")
    public int consultantLevel;
    @SerializedName("consultorField")
    public String consultantField;
    @SerializedName("consultorPhone")
    public String consultantPhone;
    @SerializedName("consultorProvince")
    public String consultantProvince;
    @SerializedName("consultorSummary")
    public String consultantSummary;
    @SerializedName("consultorCity")
    public String consultantCity;

    public String toJson() {
        // Builds a fresh Gson per call; the output uses the annotated "consultor" keys.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static Consultant fromJson(String json) {
        Gson gson = new Gson();
        // Keys missing from the input leave their fields at the defaults: 0 for the ints, null for
        // the Strings.
        return gson.fromJson(json, Consultant.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and seven Strings in field order; the private Parcel constructor reads
        // them in the same sequence.
        dest.writeInt(consultantId);
        dest.writeString(consultantName);
        dest.writeString(consultantImage);
        dest.writeInt(consultantLevel);
        dest.writeString(consultantField);
        dest.writeString(consultantPhone);
        dest.writeString(consultantProvince);
        dest.writeString(consultantSummary);
        dest.writeString(consultantCity);
    }

    public Consultant() {
        super();
    }

    /**
     * Private, so it can only be reached through CREATOR when a Parcel is unpacked.
     */
    private Consultant(Parcel in) {
        consultantId = in.readInt();
        consultantName = in.readString();
        consultantImage = in.readString();
        consultantLevel = in.readInt();
        consultantField = in.readString();
        consultantPhone = in.readString();
        consultantProvince = in.readString();
        consultantSummary = in.readString();
        consultantCity = in.readString();
    }

    public static final Creator<Consultant> CREATOR = new Creator<Consultant>() {
        @Override
        public Consultant createFromParcel(Parcel source) {
            return new Consultant(source);
        }

        @Override
        public Consultant[] newArray(int size) {
            return new Consultant[size];
        }
    };
}

/*
 * Pairs one parent SelfConsulting with the list of its child nodes so that a whole group can
 * travel in a single Parcel or be written as JSON. Parceling nests: the parent goes through
 * writeParcelable, and the children through writeList.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SelfConsultingGroup implements Parcelable {
    public SelfConsulting selfConsulting;
    /**
     * A null value stays null through Gson output, where it is left out.
     */
    public ArrayList<SelfConsulting> childData;

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public SelfConsultingGroup() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's class name and then its own writeToParcel data, with flags 0; a null
        // parent is written as a null marker.
        dest.writeParcelable(selfConsulting, 0);
        // Each element is written with a type tag, so SelfConsulting children go in as
        // Parcelables.
        dest.writeList(childData);
    }

    private SelfConsultingGroup(Parcel in) {
        // The SelfConsulting class loader is passed so the Parcel can find that class and its
        // CREATOR when it rebuilds the parent.
        selfConsulting = in.readParcelable(SelfConsulting.class
                .getClassLoader());
        // Reads the child list in the position it was written, after the parent; readArrayList
        // returns a new ArrayList built with the same class loader.
        childData = in.readArrayList(SelfConsulting.class.getClassLoader());
    }

    public static final Creator<SelfConsultingGroup> CREATOR = new Creator<SelfConsultingGroup>() {
        @Override
        public SelfConsultingGroup createFromParcel(Parcel source) {
            return new SelfConsultingGroup(source);
        }

        @Override
        public SelfConsultingGroup[] newArray(int size) {
            return new SelfConsultingGroup[size];
        }
    };
}

/*
 * Wraps a list of MusicModel so the whole list can travel through an Android Parcel. writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor rebuilds it through
 * MusicModel.CREATOR, so each element's layout is defined by MusicModel.
 */
package com.example.aerospace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MusicListBean implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor, so both must
     * read what writeToParcel writes.
     */
    public static final Creator<MusicListBean> CREATOR = new Creator<MusicListBean>() {
        @Override
        public MusicListBean createFromParcel(Parcel in) {
            return new MusicListBean(in);
        }

        @Override
        public MusicListBean[] newArray(int size) {
            return new MusicListBean[size];
        }
    };

    private List<MusicModel> musics;

    public MusicListBean(List<MusicModel> musics) {
        this.musics = musics;
    }

    public List<MusicModel> getMusics() {
        return musics;
    }

    public void setMusics(List<MusicModel> musics) {
        this.musics = musics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a null list as -1 and otherwise each element after a count, so a null list comes back
     * as null and an empty one comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(musics);
    }

    /**
     * Must read exactly what writeToParcel wrote, using the element type's own CREATOR.
     */
    protected MusicListBean(Parcel in) {
        musics = in.createTypedArrayList(MusicModel.CREATOR);
    }
}

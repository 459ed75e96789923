/*
 * Describes one music item and can be passed through an Android Parcel, alone or inside
 * MusicListBean. writeToParcel and the Parcel constructor write and read seven fields in the same
 * order. addScoreFlag, viewCount and videoTime are left out of that pair, so a copy rebuilt from a
 * parcel has them at 0.
 */
package com.example.aerospace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicModel implements Parcelable {

    /**
     * Public and outside the parcel layout, so its value is kept on the original object but not on
     * a copy rebuilt from a parcel.
     */
    public int addScoreFlag; //是否累加到积分榜
    private int id;
    private String musicUrl;
    private String musicName;
    private long create_date;
    private String musicTypeName;//音乐类型名称
    private String musicCover;//音乐封面图
    private int isFavious;//收藏状态
    private int viewCount; //浏览次数
    private long videoTime;


    /**
     * Leaves every field at its default, 0 or null, until setters run.
     */
    public MusicModel() {
    }

    /**
     * Sets only the four given fields; create_date, musicCover, isFavious and the rest stay at
     * defaults.
     */
    public MusicModel(int id, String musicUrl, String musicName, String musicTypeName) {
        this.id = id;
        this.musicUrl = musicUrl;
        this.musicName = musicName;
        this.musicTypeName = musicTypeName;
    }

    public int getIsFavious() {
        return isFavious;
    }

    public void setIsFavious(int isFavious) {
        this.isFavious = isFavious;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getMusicTypeName() {
        return musicTypeName;
    }

    public void setMusicTypeName(String musicTypeName) {
        this.musicTypeName = musicTypeName;
    }


    /**
     * Android calls createFromParcel when rebuilding an item, and MusicListBean's list reader uses
     * it for each element.
     */
    public static final Creator<MusicModel> CREATOR = new Creator<MusicModel>() {
        @Override
        public MusicModel createFromParcel(Parcel in) {
            return new MusicModel(in);
        }

        @Override
        public MusicModel[] newArray(int size) {
            return new MusicModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, musicUrl, musicName, create_date, musicTypeName, musicCover, isFavious;
     * changing it without changing the Parcel constructor shifts every later value read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(musicUrl);
        dest.writeString(musicName);
        dest.writeLong(create_date);
        dest.writeString(musicTypeName);
        dest.writeString(musicCover);
        dest.writeInt(isFavious);
    }


    /**
     * Reads in the same seven-step order as writeToParcel; a mismatch would put values into the
     * wrong fields or misread the parcel.
     */
    protected MusicModel(Parcel in) {
        id = in.readInt();
        musicUrl = in.readString();
        musicName = in.readString();
        create_date = in.readLong();
        musicTypeName = in.readString();
        musicCover = in.readString();
        isFavious = in.readInt();
    }

    /**
     * viewCount is not in the parcel layout, so this returns 0 on a copy rebuilt from a parcel.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * videoTime is also left out of the parcel layout and reads 0 after a parcel round trip.
     */
    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }
}

/*
 * Carries a group search, made of the field to match and the keywords, parcelled as an ordinal
 * followed by a string.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组搜索条件
 */
public class ECGroupMatch implements Parcelable {

    private SearchType searchType;
    private String keywords;

    public ECGroupMatch() {
    }

    protected ECGroupMatch(Parcel in) {
        int searchTypeIndex = in.readInt();
        // -1 restores null. Any ordinal other than 0 or 1 throws, since SearchType has only
        // GROUPID and GROUPNAME.
        searchType = searchTypeIndex < 0 ? null : SearchType.values()[searchTypeIndex];
        keywords = in.readString();
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public enum SearchType {
        GROUPID, GROUPNAME
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the parcel constructor reads. Reordering the SearchType
        // constants changes the meaning of ordinals already written.
        dest.writeInt(searchType == null ? -1 : searchType.ordinal());
        dest.writeString(keywords);
    }

    public static final Creator<ECGroupMatch> CREATOR = new Creator<ECGroupMatch>() {
        @Override
        public ECGroupMatch createFromParcel(Parcel in) {
            return new ECGroupMatch(in);
        }

        @Override
        public ECGroupMatch[] newArray(int size) {
            return new ECGroupMatch[size];
        }
    };
}

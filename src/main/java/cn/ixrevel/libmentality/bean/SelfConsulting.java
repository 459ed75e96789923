/*
 * One node in a category tree: parentId points at the id of the parent node, isLeaf marks whether
 * the node has no children, and order holds a sort position. The node can be built from JSON, from
 * a Cursor row's "json" column, or from a Parcel. It is also the element type nested inside
 * SelfConsultingGroup.
 */
package cn.ixrevel.libmentality.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class SelfConsulting implements Parcelable {
    public String id;// id
    public String parentId;// 上级id
    /**
     * Only stored; this class never sorts by it.
     */
    public int order;// 排序
    public boolean isLeaf;// 是否叶子分类
    public String title;// 题目
    public String picture;// 题图

    public String toJson() {
        Gson gson = new Gson();
        // Gson writes all six public fields under their Java names.
        return gson.toJson(this);
    }

    public static SelfConsulting fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SelfConsulting.class);
    }

    public static SelfConsulting fromCursor(Cursor cursor) {
        // Reads the "json" column of the Cursor's current row, so the Cursor must sit on a row
        // whose column holds JSON for this class.
        return fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }

    public SelfConsulting() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeInt(order);
        // The boolean is stored as a byte 1 or 0 between order and title, and the Parcel
        // constructor reads it at the same position.
        dest.writeByte((byte) (isLeaf ? 1 : 0));
        dest.writeString(title);
        dest.writeString(picture);
    }

    /**
     * Private and reached only through CREATOR; the read order mirrors writeToParcel.
     */
    private SelfConsulting(Parcel in) {
        id = in.readString();
        parentId = in.readString();
        order = in.readInt();
        isLeaf = in.readByte() != 0;
        title = in.readString();
        picture = in.readString();
    }

    public static final Creator<SelfConsulting> CREATOR = new Creator<SelfConsulting>() {
        @Override
        public SelfConsulting createFromParcel(Parcel source) {
            return new SelfConsulting(source);
        }

        @Override
        public SelfConsulting[] newArray(int size) {
            return new SelfConsulting[size];
        }
    };
}

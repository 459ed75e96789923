/*
 * Holds the full detail entry for one condition: its id, title, owning category id, diagnostic
 * criteria, description, treatment suggestion, case description, update time and author, all as
 * Strings. It can be written to JSON with Gson and written to and read from a Parcel. The Parcel
 * methods keep the nine fields in declaration order.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class SelfConsultingDetail implements Parcelable {
    public String id;// id
    public String title;// 疾病名称
    public String groupId;// 所属疾病分类的id
    public String diagnosticCriteria;// 诊断标准
    public String description;// 疾病描述
    public String suggestion;// 治疗建议
    public String caseDescription;// 案例描述
    public String updateTime;// 更新时间
    public String author;// 作者

    public String toJson() {
        // This class only writes JSON; it defines no fromJson, so reading this JSON back needs
        // Gson called directly.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Leaves all nine fields null.
     */
    public SelfConsultingDetail() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all nine Strings in declaration order, and the private Parcel constructor reads
        // them in that same sequence.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(groupId);
        dest.writeString(diagnosticCriteria);
        dest.writeString(description);
        dest.writeString(suggestion);
        dest.writeString(caseDescription);
        dest.writeString(updateTime);
        dest.writeString(author);
    }

    /**
     * Private and reached only through CREATOR.
     */
    private SelfConsultingDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        groupId = in.readString();
        diagnosticCriteria = in.readString();
        description = in.readString();
        suggestion = in.readString();
        caseDescription = in.readString();
        updateTime = in.readString();
        author = in.readString();
    }

    public static final Creator<SelfConsultingDetail> CREATOR = new Creator<SelfConsultingDetail>() {
        @Override
        public SelfConsultingDetail createFromParcel(Parcel source) {
            return new SelfConsultingDetail(source);
        }

        @Override
        public SelfConsultingDetail[] newArray(int size) {
            return new SelfConsultingDetail[size];
        }
    };
}

package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

public class WordDetailModel implements Serializable {
    private long createDate;
    private int createrUserid;
    private int id;
    private long modifieDate;
    private int modifierUserid;
    private String recordStatus;
    private String wordContent;
    private String wordImage;
    private String wordSummary;
    private String wordTitle;
    private String wordType;

    public WordDetailModel() {
    }

    public WordDetailModel(long createDate, int createrUserid, int id, long modifieDate, int modifierUserid, String recordStatus, String wordContent, String wordImage, String wordSummary, String wordTitle, String wordType) {
        this.createDate = createDate;
        this.createrUserid = createrUserid;
        this.id = id;
        this.modifieDate = modifieDate;
        this.modifierUserid = modifierUserid;
        this.recordStatus = recordStatus;
        this.wordContent = wordContent;
        this.wordImage = wordImage;
        this.wordSummary = wordSummary;
        this.wordTitle = wordTitle;
        this.wordType = wordType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getCreaterUserid() {
        return createrUserid;
    }

    public void setCreaterUserid(int createrUserid) {
        this.createrUserid = createrUserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getModifieDate() {
        return modifieDate;
    }

    public void setModifieDate(long modifieDate) {
        this.modifieDate = modifieDate;
    }

    public int getModifierUserid() {
        return modifierUserid;
    }

    public void setModifierUserid(int modifierUserid) {
        this.modifierUserid = modifierUserid;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getWordContent() {
        return wordContent;
    }

    public void setWordContent(String wordContent) {
        this.wordContent = wordContent;
    }

    public String getWordImage() {
        return wordImage;
    }

    public void setWordImage(String wordImage) {
        this.wordImage = wordImage;
    }

    public String getWordSummary() {
        return wordSummary;
    }

    public void setWordSummary(String wordSummary) {
        this.wordSummary = wordSummary;
    }

    public String getWordTitle() {
        return wordTitle;
    }

    public void setWordTitle(String wordTitle) {
        this.wordTitle = wordTitle;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    @Override
    public String toString() {
        return "WordDetailModel [createDate=" + createDate
                + ", createrUserid=" + createrUserid + ", id=" + id
                + ", modifieDate=" + modifieDate + ", modifierUserid="
                + modifierUserid + ", recordStatus=" + recordStatus
                + ", wordContent=" + wordContent + ", wordImage=" + wordImage
                + ", wordSummary=" + wordSummary + ", wordTitle=" + wordTitle
                + ", wordType=" + wordType + "]";
    }
}

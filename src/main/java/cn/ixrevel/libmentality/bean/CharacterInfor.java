/*
 * Holds one personality-information record (contents, title, summary, image reference, type, owner
 * id, record id and creation date) and lets it pass between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel work as a pair: both walk the same eight fields in the
 * same order. That order follows the full constructor's parameters rather than the field
 * declarations, so userId sits between title and wordImage. Adding or moving a field in only one
 * of the two methods shifts every later value when the Parcel is read back.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与性格信息模块有关的bean
 */
public class CharacterInfor implements Parcelable {
	private String contents;
	private String createDate;
	private int id; 
	private String summary;
	private String title;
	private String wordImage;
	private int wordType;
	private int userId;
	
	//构造方法
	public CharacterInfor(String contents, String createDate, int id,
			String summary, String title, int userId , String wordImage, int wordType) {
		// Parameter order puts userId before wordImage and wordType, unlike the field
		// declarations, so positional callers must follow this signature and not the field list.
		super();
		this.contents = contents;
		this.createDate = createDate;
		this.id = id;
		this.summary = summary;
		this.title = title;
		this.userId = userId;
		this.wordImage = wordImage;
		this.wordType = wordType;
	}

	@Override
	public String toString() {
		// Prints userId last, after wordType, so this text does not follow the constructor or
		// Parcel order.
		return "CharacterInfor [contents=" + contents + ", createDate="
				+ createDate + ", id=" + id + ", summary=" + summary
				+ ", title=" + title + ", wordImage=" + wordImage
				+ ", wordType=" + wordType + ", userId=" + userId + "]";
	}

	/**
	 * Leaves every String null and every int 0; callers fill the object through the setters.
	 */
	public CharacterInfor() {
		super();
	}

	/**
	 * Reads values back in exactly the order writeToParcel wrote them; a String written as null
	 * reads back as null.
	 */
	protected CharacterInfor(Parcel in) {
		contents = in.readString();
		createDate = in.readString();
		id = in.readInt();
		summary = in.readString();
		title = in.readString();
		userId = in.readInt();
		wordImage = in.readString();
		wordType = in.readInt();
	}

	/**
	 * The Parcelable contract looks this field up by the name CREATOR; createFromParcel hands the
	 * Parcel to the protected constructor above.
	 */
	public static final Creator<CharacterInfor> CREATOR = new Creator<CharacterInfor>() {
		@Override
		public CharacterInfor createFromParcel(Parcel in) {
			return new CharacterInfor(in);
		}

		@Override
		public CharacterInfor[] newArray(int size) {
			return new CharacterInfor[size];
		}
	};

	//get and setter方法
	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWordImage() {
		return wordImage;
	}

	public void setWordImage(String wordImage) {
		this.wordImage = wordImage;
	}

	public int getWordType() {
		return wordType;
	}

	public void setWordType(int wordType) {
		this.wordType = wordType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The flags argument is not used; all eight values are written in the same order the
		// Parcel constructor reads them.
		dest.writeString(contents);
		dest.writeString(createDate);
		dest.writeInt(id);
		dest.writeString(summary);
		dest.writeString(title);
		dest.writeInt(userId);
		dest.writeString(wordImage);
		dest.writeInt(wordType);
	}
}

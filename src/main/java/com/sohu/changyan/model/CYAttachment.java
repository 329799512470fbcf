/*
 * An attachment record with a type code, a URL and a description that can be passed through a
 * Parcel.
 */
package com.sohu.changyan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论的附件（图片）。
 */
public class CYAttachment implements Parcelable {

	public int type;
	public String url;
	public String description;

	public CYAttachment() {
	}

	/**
	 * Reads fields in the order writeToParcel writes them: type, url, description; changing one
	 * side without the other breaks unparcelling.
	 */
	CYAttachment(Parcel in) {
		type = in.readInt();
		url = in.readString();
		description = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<CYAttachment> CREATOR = new Parcelable.Creator<CYAttachment>() {
		public CYAttachment createFromParcel(Parcel in) {
			return new CYAttachment(in);
		}

		public CYAttachment[] newArray(int size) {
			return new CYAttachment[size];
		}
	};
}

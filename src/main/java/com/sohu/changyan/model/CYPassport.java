/*
 * A comment author record (numeric id, nickname, image URL and profile URL) that can be passed
 * through a Parcel.
 */
package com.sohu.changyan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论作者。
 */
public class CYPassport implements Parcelable {

	public long user_id;
	public String nickname;
	public String img_url;
	public String profile_url;

	public CYPassport() {
	}

	CYPassport(Parcel in) {
		// Reads fields in the order writeToParcel writes them, with user_id as a long; changing
		// one side without the other breaks unparcelling.
		user_id = in.readLong();
		nickname = in.readString();
		img_url = in.readString();
		profile_url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(user_id);
		dest.writeString(nickname);
		dest.writeString(img_url);
		dest.writeString(profile_url);
	}

	public static final Parcelable.Creator<CYPassport> CREATOR = new Parcelable.Creator<CYPassport>() {
		public CYPassport createFromParcel(Parcel in) {
			return new CYPassport(in);
		}

		public CYPassport[] newArray(int size) {
			return new CYPassport[size];
		}
	};
}

/*
 * Holds one comment with its author, counts, nested comments and attachments, and can be written
 * to and rebuilt from a Parcel so it can travel between Android components.
 */
package com.sohu.changyan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CYComment implements Parcelable {

	public String content;
	public long create_time;
	public long comment_id;
	public int support_count;
	public int oppose_count;
	public int reply_count;
	public String from;
	public String comment_request_key;
	public CYPassport passport;
	public CYComment childComment;
	public ArrayList<CYComment> comments;
	public ArrayList<CYAttachment> attachments;

	// chains the nested comments into a floor list through childComment
	public void ToFloor() {
		// Example: with comments [a, b, c], this.childComment becomes a, a.childComment becomes b
		// and b.childComment becomes c; c's own childComment is left untouched, and a null or
		// empty list changes nothing.
		if (comments == null || comments.size() <= 0)
			return;

		CYComment tmpComment = this;
		for (int i = 0; i < comments.size(); i++) {
			CYComment nextComment = comments.get(i);
			tmpComment.childComment = nextComment;
			tmpComment = tmpComment.childComment;

		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
	 * means changing both methods together.
	 */
	CYComment(Parcel in) {
		content = in.readString();
		create_time = in.readLong();
		comment_id = in.readLong();
		support_count = in.readInt();
		oppose_count = in.readInt();
		reply_count = in.readInt();
		from = in.readString();
		comment_request_key = in.readString();
		passport = in.readParcelable(CYPassport.class.getClassLoader());
		childComment = in.readParcelable(CYComment.class.getClassLoader());
		comments = in.readArrayList(CYComment.class.getClassLoader());
		attachments = in.readArrayList(CYAttachment.class.getClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeLong(create_time);
		dest.writeLong(comment_id);
		dest.writeInt(support_count);
		dest.writeInt(oppose_count);
		dest.writeInt(reply_count);
		dest.writeString(from);
		dest.writeString(comment_request_key);
		dest.writeParcelable(passport, 0);
		dest.writeParcelable(childComment, 0);
		dest.writeList(comments);
		dest.writeList(attachments);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild CYComment objects from a Parcel.
	 */
	public static final Parcelable.Creator<CYComment> CREATOR = new Parcelable.Creator<CYComment>() {
		public CYComment createFromParcel(Parcel in) {
			return new CYComment(in);
		}

		public CYComment[] newArray(int size) {
			return new CYComment[size];
		}
	};

}

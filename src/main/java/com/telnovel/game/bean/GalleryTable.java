/*
 * Maps one saved gallery row to an object and back through GalleryTableProvider's column names.
 * createFromCursor reads whatever columns the cursor carries, and buildContentValues writes every
 * column except _id. All data columns, including timestamp and picture count, are held as strings.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.GalleryTableProvider;

/**
 * 收藏的图集(GalleryTableTable表的一行)
 */
public class GalleryTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	private String timestamp;
	private String groupId;
	private String name;
	private String imageURL;
	/**
	 * Stored as text like the other fields; nothing here encodes or decodes it.
	 */
	private String imageData;
	private String picCount;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	/**
	 * Each column is read only when getColumnIndex finds it, so a narrow projection fills just
	 * those fields and leaves _id at -1 and the rest null. The cursor must already be positioned
	 * on a row.
	 */
	public static GalleryTable createFromCursor(Cursor c) {
		GalleryTable b = new GalleryTable();
		int i;
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.timestamp)) >= 0) b.timestamp = c.getString(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.groupId)) >= 0) b.groupId = c.getString(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.name)) >= 0) b.name = c.getString(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.imageURL)) >= 0) b.imageURL = c.getString(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.imageData)) >= 0) b.imageData = c.getString(i);
		if ((i = c.getColumnIndex(GalleryTableProvider.Columns.picCount)) >= 0) b.picCount = c.getString(i);
		return b;
	}

	/**
	 * _id is omitted, so these values never carry or change the row key. A null field is put as a
	 * null column value.
	 */
	public static ContentValues buildContentValues(GalleryTable b) {
		ContentValues cv = new ContentValues();
		cv.put(GalleryTableProvider.Columns.timestamp, b.timestamp);
		cv.put(GalleryTableProvider.Columns.groupId, b.groupId);
		cv.put(GalleryTableProvider.Columns.name, b.name);
		cv.put(GalleryTableProvider.Columns.imageURL, b.imageURL);
		cv.put(GalleryTableProvider.Columns.imageData, b.imageData);
		cv.put(GalleryTableProvider.Columns.picCount, b.picCount);
		return cv;
	}
}

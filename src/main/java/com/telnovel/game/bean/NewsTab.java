/*
 * Holds one row of the local saved-news table. createFromCursor reads a row into the object and
 * buildContentValues writes it back as columns through NewsTabProvider. Every value except _id is
 * a String. An _id of -1 means the object has not been stored yet.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.NewsTabProvider;

/**
 * 收藏的资讯(NewsTabTable表的一行)
 */
public class NewsTab implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	private String timestamp;
	private String gameCode;
	private String newsId;
	/**
	 * sourceURL, picURL and imageDate are stored as text, just as the columns are written. Nothing
	 * here checks or parses them.
	 */
	private String sourceURL;
	private String name;
	private String picURL;
	private String typeKind;
	private String imageDate;
	/**
	 * isVideo is a String column, not a boolean, so callers compare it as text.
	 */
	private String isVideo;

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

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getSourceURL() {
		return sourceURL;
	}

	public void setSourceURL(String sourceURL) {
		this.sourceURL = sourceURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}

	public String getTypeKind() {
		return typeKind;
	}

	public void setTypeKind(String typeKind) {
		this.typeKind = typeKind;
	}

	public String getImageDate() {
		return imageDate;
	}

	public void setImageDate(String imageDate) {
		this.imageDate = imageDate;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	/**
	 * Each column is read only when getColumnIndex finds it. For example, a cursor holding only
	 * newsId and name yields an object with those two fields set, _id still -1 and the rest null.
	 * The cursor must already be positioned on a row.
	 */
	public static NewsTab createFromCursor(Cursor c) {
		NewsTab b = new NewsTab();
		int i;
		// _id comes from BaseColumns._ID. A projection without that column leaves the object
		// looking unsaved.
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.timestamp)) >= 0) b.timestamp = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.gameCode)) >= 0) b.gameCode = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.newsId)) >= 0) b.newsId = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.sourceURL)) >= 0) b.sourceURL = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.name)) >= 0) b.name = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.picURL)) >= 0) b.picURL = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.typeKind)) >= 0) b.typeKind = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.imageDate)) >= 0) b.imageDate = c.getString(i);
		if ((i = c.getColumnIndex(NewsTabProvider.Columns.isVideo)) >= 0) b.isVideo = c.getString(i);
		return b;
	}

	/**
	 * _id is excluded, so the values can be used for an insert, where the provider assigns the
	 * key, or for an update whose selection names the row. Null fields are written as null.
	 */
	public static ContentValues buildContentValues(NewsTab b) {
		ContentValues cv = new ContentValues();
		cv.put(NewsTabProvider.Columns.timestamp, b.timestamp);
		cv.put(NewsTabProvider.Columns.gameCode, b.gameCode);
		cv.put(NewsTabProvider.Columns.newsId, b.newsId);
		cv.put(NewsTabProvider.Columns.sourceURL, b.sourceURL);
		cv.put(NewsTabProvider.Columns.name, b.name);
		cv.put(NewsTabProvider.Columns.picURL, b.picURL);
		cv.put(NewsTabProvider.Columns.typeKind, b.typeKind);
		cv.put(NewsTabProvider.Columns.imageDate, b.imageDate);
		cv.put(NewsTabProvider.Columns.isVideo, b.isVideo);
		return cv;
	}
}

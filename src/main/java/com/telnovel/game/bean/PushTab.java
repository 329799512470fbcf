/*
 * Maps one push-message row between a Cursor and ContentValues, using PushTabProvider column
 * names. createFromCursor copies each column it finds into the field of the same name.
 * buildContentValues writes the same 19 text columns back, so a read-then-write round trip keeps
 * every column except _id. Every value, flags included, stays a string; nothing here parses or
 * checks it. _id is read but never written, which leaves the table to assign it on insert.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.PushTabProvider;

/**
 * 消息中心的一条推送消息(PushTabTable表的一行)
 */
public class PushTab implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	/**
	 * These 19 fields map one-to-one to the PushTabProvider.Columns entries of the same name and
	 * are all stored as text.
	 */
	private String keyValueType;
	private String keyValueSource;
	private String keyValueIconUrl;
	private String messageTitle;
	private String pushType;
	private String pushTime;
	private String keyValuePackageName;
	private String keyValueDownLoadUrl;
	private String keyValueURL;
	private String gameName;
	private String isDelete;
	private String detailType;
	private String username;
	private String reader;
	private String keyValueId;
	private String keyValueMd5;
	private String keyValueTitle;
	private String messageId;
	private String messageDetail;

	public long get_id() {
		return _id;
	}

	/**
	 * Only changes the in-memory value; nothing here checks that a row with this id exists.
	 */
	public void set_id(long _id) {
		this._id = _id;
	}

	public String getKeyValueType() {
		return keyValueType;
	}

	public void setKeyValueType(String keyValueType) {
		this.keyValueType = keyValueType;
	}

	public String getKeyValueSource() {
		return keyValueSource;
	}

	public void setKeyValueSource(String keyValueSource) {
		this.keyValueSource = keyValueSource;
	}

	public String getKeyValueIconUrl() {
		return keyValueIconUrl;
	}

	public void setKeyValueIconUrl(String keyValueIconUrl) {
		this.keyValueIconUrl = keyValueIconUrl;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getKeyValuePackageName() {
		return keyValuePackageName;
	}

	public void setKeyValuePackageName(String keyValuePackageName) {
		this.keyValuePackageName = keyValuePackageName;
	}

	public String getKeyValueDownLoadUrl() {
		return keyValueDownLoadUrl;
	}

	public void setKeyValueDownLoadUrl(String keyValueDownLoadUrl) {
		this.keyValueDownLoadUrl = keyValueDownLoadUrl;
	}

	public String getKeyValueURL() {
		return keyValueURL;
	}

	public void setKeyValueURL(String keyValueURL) {
		this.keyValueURL = keyValueURL;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getDetailType() {
		return detailType;
	}

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getReader() {
		return reader;
	}

	public void setReader(String reader) {
		this.reader = reader;
	}

	public String getKeyValueId() {
		return keyValueId;
	}

	public void setKeyValueId(String keyValueId) {
		this.keyValueId = keyValueId;
	}

	public String getKeyValueMd5() {
		return keyValueMd5;
	}

	public void setKeyValueMd5(String keyValueMd5) {
		this.keyValueMd5 = keyValueMd5;
	}

	public String getKeyValueTitle() {
		return keyValueTitle;
	}

	public void setKeyValueTitle(String keyValueTitle) {
		this.keyValueTitle = keyValueTitle;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	/**
	 * Reads the row the cursor is positioned on; the cursor is neither moved nor closed, so the
	 * caller keeps ownership of it. Each column is looked up by name and copied only when present.
	 * A narrow projection therefore yields a partly filled object: absent text columns stay null
	 * and an absent _id stays -1.
	 */
	public static PushTab createFromCursor(Cursor c) {
		PushTab b = new PushTab();
		int i;
		// If the projection lacks _id, the result still reports -1 and looks unsaved even though
		// it came from the table.
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		// getString gives null for an SQL null, so a null cell and a missing column both end up as
		// null here.
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueType)) >= 0) b.keyValueType = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueSource)) >= 0) b.keyValueSource = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueIconUrl)) >= 0) b.keyValueIconUrl = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.messageTitle)) >= 0) b.messageTitle = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.pushType)) >= 0) b.pushType = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.pushTime)) >= 0) b.pushTime = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValuePackageName)) >= 0) b.keyValuePackageName = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueDownLoadUrl)) >= 0) b.keyValueDownLoadUrl = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueURL)) >= 0) b.keyValueURL = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.gameName)) >= 0) b.gameName = c.getString(i);
		// isDelete and reader are copied as raw strings. Whatever their values mean is decided by
		// the code that reads them.
		if ((i = c.getColumnIndex(PushTabProvider.Columns.isDelete)) >= 0) b.isDelete = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.detailType)) >= 0) b.detailType = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.username)) >= 0) b.username = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.reader)) >= 0) b.reader = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueId)) >= 0) b.keyValueId = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueMd5)) >= 0) b.keyValueMd5 = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.keyValueTitle)) >= 0) b.keyValueTitle = c.getString(i);
		if ((i = c.getColumnIndex(PushTabProvider.Columns.messageId)) >= 0) b.messageId = c.getString(i);
		// This is the last column read. A new column needs a line here and a matching put in
		// buildContentValues, or its field will not survive a round trip.
		if ((i = c.getColumnIndex(PushTabProvider.Columns.messageDetail)) >= 0) b.messageDetail = c.getString(i);
		return b;
	}

	/**
	 * Builds insert or update values from the 19 text fields. _id is left out, so an insert lets
	 * the table assign it and an update never rewrites it. Null fields are put as explicit nulls,
	 * so an update from this map clears every column whose field is null instead of leaving it
	 * unchanged.
	 */
	public static ContentValues buildContentValues(PushTab b) {
		ContentValues cv = new ContentValues();
		// These keys are the same names createFromCursor looks up, which keeps the two methods
		// symmetric.
		cv.put(PushTabProvider.Columns.keyValueType, b.keyValueType);
		cv.put(PushTabProvider.Columns.keyValueSource, b.keyValueSource);
		cv.put(PushTabProvider.Columns.keyValueIconUrl, b.keyValueIconUrl);
		cv.put(PushTabProvider.Columns.messageTitle, b.messageTitle);
		cv.put(PushTabProvider.Columns.pushType, b.pushType);
		cv.put(PushTabProvider.Columns.pushTime, b.pushTime);
		cv.put(PushTabProvider.Columns.keyValuePackageName, b.keyValuePackageName);
		cv.put(PushTabProvider.Columns.keyValueDownLoadUrl, b.keyValueDownLoadUrl);
		cv.put(PushTabProvider.Columns.keyValueURL, b.keyValueURL);
		cv.put(PushTabProvider.Columns.gameName, b.gameName);
		cv.put(PushTabProvider.Columns.isDelete, b.isDelete);
		cv.put(PushTabProvider.Columns.detailType, b.detailType);
		cv.put(PushTabProvider.Columns.username, b.username);
		cv.put(PushTabProvider.Columns.reader, b.reader);
		cv.put(PushTabProvider.Columns.keyValueId, b.keyValueId);
		cv.put(PushTabProvider.Columns.keyValueMd5, b.keyValueMd5);
		cv.put(PushTabProvider.Columns.keyValueTitle, b.keyValueTitle);
		cv.put(PushTabProvider.Columns.messageId, b.messageId);
		cv.put(PushTabProvider.Columns.messageDetail, b.messageDetail);
		// A new map is built on every call, so callers can add or change entries without affecting
		// the bean.
		return cv;
	}
}

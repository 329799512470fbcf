/*
 * Maps one row of the game subscription and install table between a Cursor and ContentValues,
 * using SubscribeRelProvider column names. createFromCursor fills each field whose column is
 * present. buildContentValues writes the eight text columns back and leaves out _id, so the table
 * assigns it. Flags such as isDelete, isCloud and isLocalPackage stay strings and are not
 * interpreted here.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.SubscribeRelProvider;

/**
 * 游戏与订阅/本机安装的关系(SubscribeRelTable表的一行)
 */
public class SubscribeRel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	private String isDelete;
	private String gameCode;
	private String isLocalSubscribe;
	private String isCloud;
	private String extend1;
	private String isLocalPackage;
	private String type;
	private String gameName;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getIsLocalSubscribe() {
		return isLocalSubscribe;
	}

	public void setIsLocalSubscribe(String isLocalSubscribe) {
		this.isLocalSubscribe = isLocalSubscribe;
	}

	public String getIsCloud() {
		return isCloud;
	}

	public void setIsCloud(String isCloud) {
		this.isCloud = isCloud;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getIsLocalPackage() {
		return isLocalPackage;
	}

	public void setIsLocalPackage(String isLocalPackage) {
		this.isLocalPackage = isLocalPackage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * Reads the current row of a cursor the caller has already positioned and still owns. A column
	 * absent from the projection leaves its field at the default: null for text and -1 for _id.
	 * SQL nulls also come back as null strings.
	 */
	public static SubscribeRel createFromCursor(Cursor c) {
		SubscribeRel b = new SubscribeRel();
		int i;
		// Without an _id column, the result keeps -1 and looks unsaved even when it came from the
		// table.
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.isDelete)) >= 0) b.isDelete = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.gameCode)) >= 0) b.gameCode = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.isLocalSubscribe)) >= 0) b.isLocalSubscribe = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.isCloud)) >= 0) b.isCloud = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.extend1)) >= 0) b.extend1 = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.isLocalPackage)) >= 0) b.isLocalPackage = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.type)) >= 0) b.type = c.getString(i);
		if ((i = c.getColumnIndex(SubscribeRelProvider.Columns.gameName)) >= 0) b.gameName = c.getString(i);
		return b;
	}

	/**
	 * Puts the eight text columns, writing null fields as explicit nulls, so an update from this
	 * map clears every column whose field is null. _id is never included, so an update does not
	 * change a row's id.
	 */
	public static ContentValues buildContentValues(SubscribeRel b) {
		ContentValues cv = new ContentValues();
		// These keys must stay identical to the names read in createFromCursor, or a field will
		// not survive a round trip.
		cv.put(SubscribeRelProvider.Columns.isDelete, b.isDelete);
		cv.put(SubscribeRelProvider.Columns.gameCode, b.gameCode);
		cv.put(SubscribeRelProvider.Columns.isLocalSubscribe, b.isLocalSubscribe);
		cv.put(SubscribeRelProvider.Columns.isCloud, b.isCloud);
		cv.put(SubscribeRelProvider.Columns.extend1, b.extend1);
		cv.put(SubscribeRelProvider.Columns.isLocalPackage, b.isLocalPackage);
		cv.put(SubscribeRelProvider.Columns.type, b.type);
		cv.put(SubscribeRelProvider.Columns.gameName, b.gameName);
		return cv;
	}
}

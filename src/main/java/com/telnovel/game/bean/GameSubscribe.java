/*
 * Holds one row of the local subscribed-games table. createFromCursor reads a row into the object
 * and buildContentValues turns the object back into columns for an insert or update through
 * GameSubscribeProvider. Every value except _id is kept as a String. The _id field marks whether
 * the object has been stored yet.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.GameSubscribeProvider;

/**
 * 订阅的游戏(GameSubscribeTable表的一行)
 */
public class GameSubscribe implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	/**
	 * The timestamp is stored as text, just as the column is written. Nothing here parses it.
	 */
	private String timestamp;
	private String gameCode;
	private String extend1;
	/**
	 * indexPosition is a String and is written unchanged. Any ordering by it happens outside this
	 * class.
	 */
	private String indexPosition;
	private String gameId;
	private String name;
	private String picURL;
	private String kind;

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

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getIndexPosition() {
		return indexPosition;
	}

	public void setIndexPosition(String indexPosition) {
		this.indexPosition = indexPosition;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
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

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * Each column is read only when getColumnIndex finds it, that is, when the index is 0 or more.
	 * A narrower projection therefore works. For example, a cursor with only gameCode and name
	 * leaves _id at -1 and the other fields null. The cursor must already be on a row.
	 */
	public static GameSubscribe createFromCursor(Cursor c) {
		GameSubscribe b = new GameSubscribe();
		int i;
		// _id is read from the standard BaseColumns._ID column. When the projection lacks it, the
		// object stays at -1 and looks as though it has not been stored.
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.timestamp)) >= 0) b.timestamp = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.gameCode)) >= 0) b.gameCode = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.extend1)) >= 0) b.extend1 = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.indexPosition)) >= 0) b.indexPosition = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.gameId)) >= 0) b.gameId = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.name)) >= 0) b.name = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.picURL)) >= 0) b.picURL = c.getString(i);
		if ((i = c.getColumnIndex(GameSubscribeProvider.Columns.kind)) >= 0) b.kind = c.getString(i);
		return b;
	}

	/**
	 * _id is left out, so this result can be inserted with a new key from the provider, or used in
	 * an update whose selection picks the row. Null fields are written as null values.
	 */
	public static ContentValues buildContentValues(GameSubscribe b) {
		ContentValues cv = new ContentValues();
		cv.put(GameSubscribeProvider.Columns.timestamp, b.timestamp);
		cv.put(GameSubscribeProvider.Columns.gameCode, b.gameCode);
		cv.put(GameSubscribeProvider.Columns.extend1, b.extend1);
		cv.put(GameSubscribeProvider.Columns.indexPosition, b.indexPosition);
		cv.put(GameSubscribeProvider.Columns.gameId, b.gameId);
		cv.put(GameSubscribeProvider.Columns.name, b.name);
		cv.put(GameSubscribeProvider.Columns.picURL, b.picURL);
		cv.put(GameSubscribeProvider.Columns.kind, b.kind);
		return cv;
	}
}

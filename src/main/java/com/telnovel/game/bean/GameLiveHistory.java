/*
 * Holds one row of the local live-history table, the rooms the user has viewed. buildContentValues
 * and createFromCursor map the five fields to the GameLiveHistoryProvider columns and back.
 * insertOrUpdateToLocalDB keeps at most one row per roomId by trying an update first and inserting
 * only when no row matched.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.GameLiveHistoryProvider;

/**
 * 看过的直播间(GameLiveHistory表的一行)，未登录时记在本地
 */
public class GameLiveHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomId;
	private long latestTime;
	private String masterNo;
	private String logo;
	private String roomName;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public long getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(long latestTime) {
		this.latestTime = latestTime;
	}

	public String getMasterNo() {
		return masterNo;
	}

	public void setMasterNo(String masterNo) {
		this.masterNo = masterNo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * Writes all five columns, including null values. No _id column is written, so the provider
	 * decides the row key.
	 */
	public static ContentValues buildContentValues(GameLiveHistory h) {
		ContentValues cv = new ContentValues();
		cv.put(GameLiveHistoryProvider.Columns.roomId, h.roomId);
		cv.put(GameLiveHistoryProvider.Columns.latestTime, h.latestTime);
		cv.put(GameLiveHistoryProvider.Columns.masterNo, h.masterNo);
		cv.put(GameLiveHistoryProvider.Columns.logo, h.logo);
		cv.put(GameLiveHistoryProvider.Columns.roomName, h.roomName);
		return cv;
	}

	/**
	 * Reads each column by name without checking the index. The cursor must include all five
	 * columns and already be positioned on a row.
	 */
	public static GameLiveHistory createFromCursor(Cursor c) {
		GameLiveHistory h = new GameLiveHistory();
		h.roomId = c.getString(c.getColumnIndex(GameLiveHistoryProvider.Columns.roomId));
		h.latestTime = c.getLong(c.getColumnIndex(GameLiveHistoryProvider.Columns.latestTime));
		h.masterNo = c.getString(c.getColumnIndex(GameLiveHistoryProvider.Columns.masterNo));
		h.logo = c.getString(c.getColumnIndex(GameLiveHistoryProvider.Columns.logo));
		h.roomName = c.getString(c.getColumnIndex(GameLiveHistoryProvider.Columns.roomName));
		return h;
	}

	/** 同一房间只留一条：已有则更新观看时间等，没有则插入 */
	public static void insertOrUpdateToLocalDB(Context context, GameLiveHistory history) {
		// A null history or roomId is ignored, because roomId is the match key for the update.
		if (history == null || history.roomId == null) {
			return;
		}
		ContentValues cv = buildContentValues(history);
		// Updates every row whose roomId equals this one and gets back the number of rows changed.
		// Viewing room "r1" again therefore rewrites latestTime, logo and the other columns on the
		// existing row.
		int n = context.getContentResolver().update(GameLiveHistoryProvider.CONTENT_URI, cv,
				GameLiveHistoryProvider.Columns.roomId + "=?", new String[] { history.roomId });
		// Inserts a row only when nothing matched, so the first visit creates it. The update and
		// the insert are two separate resolver calls.
		if (n <= 0) {
			context.getContentResolver().insert(GameLiveHistoryProvider.CONTENT_URI, cv);
		}
	}
}

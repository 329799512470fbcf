/*
 * One watched room. It is built from a ShowRoomBean with the current time, converted to
 * ContentValues or read back from a Cursor by column name, and saved through
 * insertOrUpdateToLocalDB so each room id keeps one row.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.ShowHistoryProvider;

/**
 * 看过的秀场房间(ShowHistory表的一行)
 */
public class ShowHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomId;
	/**
	 * Milliseconds from System.currentTimeMillis, stamped when the history object is built.
	 */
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

	public static ShowHistory createFromShowRoomBean(ShowRoomBean room) {
		ShowHistory h = new ShowHistory();
		h.roomId = room.roomId;
		// Falls back to the anchor nickname when the room has no name.
		h.roomName = room.roomName != null ? room.roomName : room.nickName;
		h.masterNo = room.masterNo;
		// Prefers the anchor's icon and falls back to the room picture.
		h.logo = room.anchorPersonIconUrl != null ? room.anchorPersonIconUrl : room.picUrl;
		h.latestTime = System.currentTimeMillis();
		return h;
	}

	public static ContentValues buildContentValues(ShowHistory h) {
		// Fills the five columns named in ShowHistoryProvider.Columns; createFromCursor reads the
		// same names back.
		ContentValues cv = new ContentValues();
		cv.put(ShowHistoryProvider.Columns.roomId, h.roomId);
		cv.put(ShowHistoryProvider.Columns.latestTime, h.latestTime);
		cv.put(ShowHistoryProvider.Columns.masterNo, h.masterNo);
		cv.put(ShowHistoryProvider.Columns.logo, h.logo);
		cv.put(ShowHistoryProvider.Columns.roomName, h.roomName);
		return cv;
	}

	public static ShowHistory createFromCursor(Cursor c) {
		ShowHistory h = new ShowHistory();
		// Columns are found by name, so their order does not matter, but the cursor must include
		// all five.
		h.roomId = c.getString(c.getColumnIndex(ShowHistoryProvider.Columns.roomId));
		h.latestTime = c.getLong(c.getColumnIndex(ShowHistoryProvider.Columns.latestTime));
		h.masterNo = c.getString(c.getColumnIndex(ShowHistoryProvider.Columns.masterNo));
		h.logo = c.getString(c.getColumnIndex(ShowHistoryProvider.Columns.logo));
		h.roomName = c.getString(c.getColumnIndex(ShowHistoryProvider.Columns.roomName));
		return h;
	}

	/** 同一房间只留一条：已有则更新观看时间等，没有则插入 */
	public static void insertOrUpdateToLocalDB(Context context, ShowHistory history) {
		// A null history or room id is skipped, since the room id is the match key.
		if (history == null || history.roomId == null) {
			return;
		}
		ContentValues cv = buildContentValues(history);
		// Updates first, matching on room id; n is the number of rows changed.
		int n = context.getContentResolver().update(ShowHistoryProvider.CONTENT_URI, cv,
				ShowHistoryProvider.Columns.roomId + "=?", new String[] { history.roomId });
		// Inserts only when no row matched, so watching a room again refreshes its row instead of
		// adding one.
		if (n <= 0) {
			context.getContentResolver().insert(ShowHistoryProvider.CONTENT_URI, cv);
		}
	}
}

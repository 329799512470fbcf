/*
 * Maps one row of the update-bubble table to an object and back. createFromCursor reads a row
 * through BubbleProvider's column names, and buildContentValues turns an object into values for an
 * insert or update. Every column except _id is kept as a string, including the count.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telnovel.game.db.BubbleProvider;

/**
 * 攻略菜单的更新气泡(bubble表的一行)：bCount 该菜单的新内容数
 */
public class Bubble implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本地表的_id，-1 表示还没存 */
	private long _id = -1;
	private String bid;
	private String strategyId;
	private String menuId;
	private String bCount;
	private String pMenuId;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getbCount() {
		return bCount;
	}

	public void setbCount(String bCount) {
		this.bCount = bCount;
	}

	public String getpMenuId() {
		return pMenuId;
	}

	public void setpMenuId(String pMenuId) {
		this.pMenuId = pMenuId;
	}

	/**
	 * Reads only the columns the cursor actually has, because getColumnIndex returns -1 for a
	 * missing one. A projection without _id leaves _id at -1 and the other absent fields null
	 * instead of failing. The cursor must already be positioned on a row.
	 */
	public static Bubble createFromCursor(Cursor c) {
		Bubble b = new Bubble();
		int i;
		if ((i = c.getColumnIndex(BaseColumns._ID)) >= 0) b._id = c.getLong(i);
		if ((i = c.getColumnIndex(BubbleProvider.Columns.bid)) >= 0) b.bid = c.getString(i);
		if ((i = c.getColumnIndex(BubbleProvider.Columns.strategyId)) >= 0) b.strategyId = c.getString(i);
		if ((i = c.getColumnIndex(BubbleProvider.Columns.menuId)) >= 0) b.menuId = c.getString(i);
		if ((i = c.getColumnIndex(BubbleProvider.Columns.bCount)) >= 0) b.bCount = c.getString(i);
		if ((i = c.getColumnIndex(BubbleProvider.Columns.pMenuId)) >= 0) b.pMenuId = c.getString(i);
		return b;
	}

	/**
	 * _id is not put, so these values never carry or change the row key. A null field is put as a
	 * null column value.
	 */
	public static ContentValues buildContentValues(Bubble b) {
		ContentValues cv = new ContentValues();
		cv.put(BubbleProvider.Columns.bid, b.bid);
		cv.put(BubbleProvider.Columns.strategyId, b.strategyId);
		cv.put(BubbleProvider.Columns.menuId, b.menuId);
		cv.put(BubbleProvider.Columns.bCount, b.bCount);
		cv.put(BubbleProvider.Columns.pMenuId, b.pMenuId);
		return cv;
	}
}

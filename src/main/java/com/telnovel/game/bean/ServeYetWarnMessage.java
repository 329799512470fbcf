/*
 * Holds one server ID and mirrors it as a row in the ServeYetWarnProvider content provider,
 * matched on the serveid column. insertOrUpdateDB queries for the ID and then calls either
 * updateDB or insertIntoDB, both of which write the single column built by buildContentValues.
 * isExist and removeFromDBIfExist use the same serveid=? selection, and createFromCursor rebuilds
 * an instance from a row.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.ServeYetWarnProvider;

/**
 * 
 * 开服通知记录
 * 
 */
public class ServeYetWarnMessage {
	/**
	 * Key of the record; every query, update and delete below selects rows on it.
	 */
	private String serveID;
	public String getServeID() {
		return serveID;
	}

	public void setServeID(String serveID) {
		this.serveID = serveID;
	}

	// 生成对象
	public static ServeYetWarnMessage createServeMessage(
			String serveID) {
		ServeYetWarnMessage message = new ServeYetWarnMessage();
		message.serveID = serveID;  
		return message;
	}

	/**
	 * 存在则修改，不存在则添加
	 * @param context
	 */
	public void insertOrUpdateDB(Context context) {
		ContentResolver res = context.getContentResolver();
		// Only whether a first row exists matters here. The cursor is closed before the write so
		// it is not held open during it. Appending "" turns a null ID into the text "null" as the
		// selection argument.
		Cursor cursor = res.query(ServeYetWarnProvider.CONTENT_URI,
				null, "serveid=?",
				new String[] { serveID + "" }, null);
		if (cursor != null && cursor.moveToFirst()) {// 执行更新操作
			cursor.close();
			updateDB(context);
		} else {// 执行添加操作
			if (cursor != null) {
				cursor.close();
			}
			insertIntoDB(context);
		}
	}

	/**
	 * 判断是否已存在于数据库中
	 * 
	 * @param mContext
	 */
	public boolean isExist(Context mContext) {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor c = resolver.query(ServeYetWarnProvider.CONTENT_URI, null,
				"serveid=?", new String[] { serveID }, null);
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}

	/**
	 *  插入到数据库中
	 * @param context
	 */
	private void insertIntoDB(Context context) {
		ContentValues cv = buildContentValues(); 
		context.getContentResolver().insert(ServeYetWarnProvider.CONTENT_URI, cv);
	}

	/**
	 * 如果存在就从数据库中删除
	 * 
	 * @param mContext
	 */
	public void removeFromDBIfExist(Context mContext) {
		ContentResolver resolver = mContext.getContentResolver();
		resolver.delete(ServeYetWarnProvider.CONTENT_URI,
				"serveid=?", new String[] { serveID });
	}

	/**
	 * 更新数据库
	 * 
	 * @param mContext
	 */
	public void updateDB(Context mContext) {
		ContentValues cv = buildContentValues();
		mContext.getContentResolver().update(ServeYetWarnProvider.CONTENT_URI, cv,
				"serveid=?",
				new String[] { serveID + "" });
	}

	/**
	 * 创建要插入到数据库的ContentValues对象
	 * 
	 * @return ContentValues
	 */
	public ContentValues buildContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("serveid", serveID);
		return cv;
	}

	// 解析Cursor
	public static ServeYetWarnMessage createFromCursor(Cursor c) {
		// Reads the row the cursor currently points at, so the caller must already have moved it
		// onto a row; a null cursor yields null.
		ServeYetWarnMessage strategy = null;
		if (c != null) {
			strategy = new ServeYetWarnMessage();
			strategy.setServeID(c.getString(c
					.getColumnIndex("serveid")));
		}
		return strategy;
	}

}

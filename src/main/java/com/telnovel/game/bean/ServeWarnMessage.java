/*
 * Wraps one server id and keeps its row in the servewarns table in step through the content
 * resolver. isExist queries by serveid, insertOrUpdateDB adds a row only when that query finds
 * none, and removeFromDBIfExist deletes any matching rows.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.ServeWarnProvider;

/**
 * 
 * 开服提醒记录：设了提醒、还没到开服的服务器(servewarns表)；到点提醒后记录移到 ServeYetWarnMessage
 * 
 */
public class ServeWarnMessage {
	private String serveID;

	// 生成对象
	public static ServeWarnMessage createServeMessage(String serveID) {
		ServeWarnMessage message = new ServeWarnMessage();
		message.serveID = serveID;
		return message;
	}

	/** 不存在则添加（表里只有 serveid 一列，存在时无需修改） */
	public void insertOrUpdateDB(Context context) {
		if (!isExist(context)) {
			ContentValues cv = new ContentValues();
			cv.put("serveid", serveID);
			context.getContentResolver().insert(ServeWarnProvider.CONTENT_URI, cv);
		}
	}

	/** 判断是否已存在于数据库中 */
	public boolean isExist(Context mContext) {
		Cursor c = mContext.getContentResolver().query(ServeWarnProvider.CONTENT_URI, null, "serveid=?",
				new String[] { serveID }, null);
		// A null cursor counts as not found, and the cursor is closed before returning in either
		// case.
		boolean exist = c != null && c.moveToFirst();
		if (c != null) {
			c.close();
		}
		return exist;
	}

	/** 如果存在就从数据库中删除 */
	public void removeFromDBIfExist(Context mContext) {
		// Deletes without checking first; when no row matches, the delete simply affects zero
		// rows.
		mContext.getContentResolver().delete(ServeWarnProvider.CONTENT_URI, "serveid=?", new String[] { serveID });
	}
}

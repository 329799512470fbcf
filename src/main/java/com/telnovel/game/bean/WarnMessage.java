/*
 * Records a gift id in the "giftid" column of the table behind WarnProvider.CONTENT_URI, through
 * the ContentResolver of the supplied Context. insertOrUpdateDB decides between update and insert
 * by querying for the id first. isExist performs that query on its own, removeFromDBIfExist
 * deletes by id, and createFromCursor rebuilds an object from a row.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.WarnProvider;

public class WarnMessage {
	
	private String giftId;

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public static WarnMessage createGiftMessage(String giftId){
		WarnMessage message = new WarnMessage();
		message.giftId = giftId;
		return message;
	}
	
	/**
	 * Example: the first call with id "7" finds no row and inserts one; a second call finds it and
	 * goes to updateDB instead. A null id is queried as the text "null".
	 */
	public void insertOrUpdateDB(Context ctx){
		ContentResolver resolver = ctx.getContentResolver();
		Cursor gmCursor = resolver.query(WarnProvider.CONTENT_URI, null,
				"giftid=?", new String[]{""+this.giftId}, null);
		if (gmCursor != null && gmCursor.moveToFirst()){
			gmCursor.close();
			updateDB(ctx);
		}else{
			if (gmCursor != null) gmCursor.close();
			insertIntoDB(ctx);
		}
	}
	
	/**
	 * Returns true only if a non-null cursor has a first row, and closes the cursor before
	 * returning.
	 */
	public boolean isExist(Context ctx){
		boolean isExist = false;
		ContentResolver resolver = ctx.getContentResolver();
		Cursor gmCursor = resolver.query(WarnProvider.CONTENT_URI, null,
				"giftid=?", new String[]{this.giftId}, null);
		if (gmCursor != null && gmCursor.moveToFirst()){
			gmCursor.close();
			isExist = true;
		}else{
			if (gmCursor != null) gmCursor.close();
			isExist = false;
		}
		return isExist;
	}
	
	private void insertIntoDB(Context ctx){
		ContentValues cv = buildContentValues();
		ctx.getContentResolver().insert(WarnProvider.CONTENT_URI, cv);
	}
	/**
	 * 如果数据库存在，则删除 
	 * @param ctx
	 */
	public void removeFromDBIfExist(Context ctx) {
		// Deletes any rows matching this gift id. A missing row is not an error; nothing is
		// removed.
		ContentResolver resolver = ctx.getContentResolver();
		resolver.delete(WarnProvider.CONTENT_URI, "giftid=?",
						new String[] { giftId });
	}
	public void updateDB(Context ctx){
		ContentValues cv = buildContentValues();
		ctx.getContentResolver().update(WarnProvider.CONTENT_URI, cv,
						"giftid=?", new String[] { "" + giftId });
	}
	
	public ContentValues buildContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("giftid", giftId);
		return cv;
	}
	
	/**
	 * Takes the value of "giftid" from the cursor's current position without moving or closing the
	 * cursor. A null cursor yields null.
	 */
	public static WarnMessage createFromCursor(Cursor cursor){
		WarnMessage giftMessage = null;
		if (cursor != null){
			giftMessage = new WarnMessage();
			giftMessage.setGiftId(cursor.getString(cursor
					.getColumnIndex("giftid")));
		}
		return giftMessage;
	}
}

/*
 * Keeps a single test id as a row in the "testid" column of the table behind
 * TestWarnProvider.CONTENT_URI, working through the ContentResolver of the Context passed in.
 * insertOrUpdateDB looks for a row with the same id and then updates it or inserts a new one.
 * isExist runs the same lookup alone, and removeFromDBIfExist deletes matching rows.
 * createFromCursor turns a row back into an object.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.TestWarnProvider;

public class TestWarnMessage {
	
	//测试中提醒
	private String testId;

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public static TestWarnMessage createTestMessage(String testId){
		TestWarnMessage message = new TestWarnMessage();
		message.testId = testId;
		return message;
	}
	
	/**
	 * The cursor is closed before the write, so no query stays open during the update or insert.
	 * The "" + prefix turns a null id into the text "null", so the selection argument itself is
	 * never null.
	 */
	public void insertOrUpdateDB(Context ctx){
		ContentResolver resolver = ctx.getContentResolver();
		Cursor gmCursor = resolver.query(TestWarnProvider.CONTENT_URI, null,
				"testid=?", new String[]{""+this.testId}, null);
		if (gmCursor != null && gmCursor.moveToFirst()){
			gmCursor.close();
			updateDB(ctx);
		}else{
			if (gmCursor != null) gmCursor.close();
			insertIntoDB(ctx);
		}
	}
	
	public boolean isExist(Context ctx){
		boolean isExist = false;
		ContentResolver resolver = ctx.getContentResolver();
		Cursor gmCursor = resolver.query(TestWarnProvider.CONTENT_URI, null,
				"testid=?", new String[]{this.testId}, null);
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
		ctx.getContentResolver().insert(TestWarnProvider.CONTENT_URI, cv);
	}
	/**
	 * 如果数据库存在，则删除 
	 * @param ctx
	 */
	public void removeFromDBIfExist(Context ctx) {
		// Deletes every row with this id. When no row matches, the delete affects zero rows and
		// nothing else happens.
		ContentResolver resolver = ctx.getContentResolver();
		resolver.delete(TestWarnProvider.CONTENT_URI, "testid=?",
						new String[] { testId });
	}
	public void updateDB(Context ctx){
		ContentValues cv = buildContentValues();
		ctx.getContentResolver().update(TestWarnProvider.CONTENT_URI, cv,
						"testid=?", new String[] { "" + testId });
	}
	
	public ContentValues buildContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("testid", testId);
		return cv;
	}
	
	/**
	 * Reads "testid" from the cursor's current row, so the caller must already have moved to a
	 * row. The cursor is neither moved nor closed here, and a null cursor gives null.
	 */
	public static TestWarnMessage createFromCursor(Cursor cursor){
		TestWarnMessage giftMessage = null;
		if (cursor != null){
			giftMessage = new TestWarnMessage();
			giftMessage.setTestId(cursor.getString(cursor
					.getColumnIndex("testid")));
		}
		return giftMessage;
	}
}

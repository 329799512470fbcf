/*
 * Declares the bubble table and its content URI, and supplies them to BaseProvider through four
 * overridden getters. createTable builds the schema from the Columns names. update writes either
 * the rows chosen by the caller's selection or the one row named by the numeric id at the end of
 * the URI.
 */
package com.telnovel.game.db;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class BubbleProvider extends BaseProvider {
	
	private static final String TAG = "BubbleProvider";
	
	public static final String AUTHORITY = "com.telnovel.game.BubbleProvider";
	public static final String TABLE_PATH = "bubble";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole table, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static class Columns implements BaseColumns {
		public static final String bid = "bid";
		public static final String strategyId = "strategyId";
		public static final String menuId = "menuId";
		public static final String bCount = "bCount";
		public static final String pMenuId = "pMenuId";
	}
	
	/**
	 * Uses IF NOT EXISTS, so calling it on a database that already has the table does nothing
	 * instead of failing. Every column besides _id is stored as text.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PATH).append("(")
		.append(BaseColumns._ID).append(" integer primary key autoincrement, ")
		.append(Columns.bid).append("  text , ")					//id
		.append(Columns.strategyId).append(" text, ")		//文章ID
		.append(Columns.menuId).append(" text, ")
		.append(Columns.bCount).append(" text, ")
		.append(Columns.pMenuId).append(" text")
		.append(");");
		db.execSQL(sql.toString());
	}
	
	
	@Override
	public String getTablePath() {
		return TABLE_PATH;
	}

	@Override
	public UriMatcher getUriMatcher() {
		return sURLMatcher;
	}

	@Override
	public String getAuthority() {
		return AUTHORITY;
	}
	
	@Override
	public Uri getContentUri() {
		return CONTENT_URI;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		UriMatcher urimather = getUriMatcher();
		String tablePath = getTablePath();
		
		int row = 0;
		// Code 1 applies the caller's where clause. Code 2 ignores where and whereArgs and matches
		// only _id. Example: .../bubble/5 has the path segments bubble and 5, so get(1) gives 5
		// and the clause becomes _id=5.
		int flag = urimather.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (flag) {
		case 1:
			row = db.update(tablePath, values, where, whereArgs);
			break;
		case 2:
			String myID = uri.getPathSegments().get(1);
			// Parsing to long keeps anything but a number out of the SQL text; a digit run too
			// large for a long throws NumberFormatException.
			long _id = Long.parseLong(myID);
			row = db.update(tablePath,values,Columns._ID+"="+_id,null);
			break;
			default:
				throw new IllegalArgumentException("Cannot update URL: " + uri);
		}
		return row;
	}

}

/*
 * Declares the content provider for the ShowHistory table and returns its authority, table path,
 * URI matcher and content URI through the four getters that BaseProvider overrides. Columns names
 * the fields, and createTable builds the matching table with an autoincrement _id.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowHistoryProvider extends BaseProvider {
	public static final String AUTHORITY = "com.telnovel.game.ShowHistoryProvider";

	// 每个Provider都应该有个表，用于存放内容
	public static final String TABLE_PATH = "ShowHistory";
	/** ShowHistoryProvider@content://com.telnovel.game.ShowHistoryProvider/ShowHistory */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static{
        // The bare table path matches code 1, and a path ending in a numeric segment matches code
        // 2, so .../ShowHistory/5 gives 2; any other URI gives UriMatcher.NO_MATCH.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }
	@Override
	public String getAuthority() {
		return AUTHORITY;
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
	public Uri getContentUri() {
		return CONTENT_URI;
	}
	
	/** 列定义 */
	public static class Columns implements BaseColumns {

		/** 显示时间 */
		public static final String latestTime = "latestTime";
		
		/** 直播间ID */
		public static final String roomId = "roomId";
		
		public static final String masterNo = "masterNo";
		
		public static final String logo = "logo";
		
		public static final String roomName = "roomName";
	}
	
	/**
	 * Column names here must stay equal to the Columns constants, since callers address fields
	 * through those constants.
	 */
	public static void createTable(SQLiteDatabase db) {
		// 建表语句需写在一行内，换行会导致表名解析错误
		db.execSQL("CREATE TABLE ShowHistory(_id integer primary key autoincrement, roomId text, latestTime long, " +
				"masterNo text, logo text, roomName text );");
	}
}

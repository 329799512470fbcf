/*
 * Defines the SQLite table for subscribed items and the content-URI routing for it. The authority,
 * table path, matcher and URI reach the BaseProvider superclass through the four overrides.
 * createTable must have run on the database before rows can be read or written through
 * CONTENT_URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * 表GameSubscribeTable
 * 主要用于存放明日上新界面中展示的属于已订阅的视频内容  
 *
 */
public class GameSubscribeProvider extends BaseProvider {
	
	public static final String AUTHORITY = "com.telnovel.game.provider.GameSubscribeProvider"; 
	public static final String TABLE_PATH = "GameSubscribeTable";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://"+AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 matches the bare table path. Code 2 matches the path plus one numeric segment, so
		// ".../GameSubscribeTable/7" gives 2 and ".../GameSubscribeTable/abc" gives NO_MATCH.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static void createTable(SQLiteDatabase db) {
		// Every data column has text affinity, including indexPosition and timestamp, so
		// comparisons and ORDER BY on them work on strings; "10" sorts before "9".
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " 
				+ Columns.timestamp+" text, "
				+ Columns.gameCode+" text, "
				+ Columns.extend1+" text, "
				+ Columns.indexPosition+" text, "
				+ Columns.gameId+" text, "
				+ Columns.name+" text, "
				+ Columns.picURL+" text, "
				+ Columns.kind+" text"
				+ " );"
				);
	}
	
	/**
	 * These constants name the columns in createTable and in callers' queries; _ID comes from
	 * BaseColumns.
	 */
	public static class Columns implements BaseColumns{

		public static final String timestamp = "timestamp";
		public static final String gameCode = "gameCode";
		
		public static final String extend1 = "extend1";

		public static final String indexPosition = "indexPosition";

		public static final String gameId = "gameId";
		
		public static final String name = "name";
		
		public static final String picURL = "picURL";
		
		public static final String kind = "kind";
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

}

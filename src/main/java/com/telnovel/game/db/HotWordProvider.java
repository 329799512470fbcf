/*
 * Stores search hot words, each with an integer sort value. createTable builds the table, and the
 * overrides hand the authority, path, matcher and URI to BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 热词表
*/		
public class HotWordProvider extends BaseProvider {
	
	public static final String AUTHORITY = "com.telnovel.game.HotWordProvider";
	public static final String TABLE_PATH = "hotword";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://"+AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole hotword table; code 2 is hotword followed by digits, e.g.
		// ".../hotword/3".
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static void createTable(SQLiteDatabase db) {
		// sortValue is an integer column, so ordering on it is numeric. hotWord has no unique
		// constraint, so inserting the same word twice keeps both rows.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.hotWord
				+ " text, " + Columns.sortValue
				+ " integer"+");"
				);
	}
	
	public static class Columns implements BaseColumns {
		public static final String hotWord = "hotWord"; // 关键字
		
		public static final String sortValue = "sortValue";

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

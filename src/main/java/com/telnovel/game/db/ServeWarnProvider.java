/*
 * Records server ids in a single-column table; each insert adds a row under an autoincrement _ID.
 * The overrides hand the authority, path, matcher and URI to BaseProvider. Its schema and matcher
 * layout match ServeYetWarnProvider's; only the authority and table name differ, which keeps the
 * two id lists apart.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 用来表示取消的服务器的通告   
*/		
public class ServeWarnProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.ServeWarnProvider";
	public static final String TABLE_PATH = "servewarns";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://"+AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole servewarns table; code 2 is servewarns followed by a numeric
		// segment.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	public static void createTable(SQLiteDatabase db) {
		// serveid is not unique, so the same id can be stored more than once. Checking whether an
		// id is present needs a query, since no constraint enforces it.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.serveid
				+ " integer" + ");");
	}

	public static class Columns implements BaseColumns {
		public static final String serveid = "serveid";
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

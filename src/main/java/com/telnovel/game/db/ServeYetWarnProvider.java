/*
 * Records server ids in its own single-column table, adding a row per insert under an
 * autoincrement _ID. The overrides pass the authority, path, matcher and URI to BaseProvider. The
 * layout is the same as ServeWarnProvider's, but the authority and table differ, so ids written
 * here never mix with that list.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 表示已经完成的服务器维护   
*/		
public class ServeYetWarnProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.ServeYetWarnProvider";
	public static final String TABLE_PATH = "serveyetwarns";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://"+AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole serveyetwarns table; code 2 is serveyetwarns followed by digits,
		// e.g. ".../serveyetwarns/5".
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	public static void createTable(SQLiteDatabase db) {
		// serveid has no unique constraint, so repeated inserts of one id give several rows.
		// serveid is an integer column and compares numerically.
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

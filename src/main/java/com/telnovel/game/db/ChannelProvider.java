/*
 * Declares the channel table and its URI matcher for BaseProvider, and overrides update so that a
 * URI ending in a numeric id updates just that row. CONTENT_URI and the matcher are both built
 * from AUTHORITY, so changing that string changes every URI this provider answers.
 */
package com.telnovel.game.db;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ChannelProvider extends BaseProvider {
	
	private static final String TAG = "ChannelProvider";
	
	public static final String AUTHORITY = "com.telnovel.game.SubjectProvider";
	public static final String TABLE_PATH = "channel";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole table, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static class Columns implements BaseColumns {
		public static final String cid = "cid";
		public static final String name = "name";
		public static final String pyname = "pyname";
		public static final String info = "info";
		public static final String img = "img";
		public static final String snum = "snum";
		public static final String unum = "unum";
		public static final String authorInfo = "authorInfo";
		public static final String cts = "cts";
		public static final String ccts = "ccts";
		public static final String vts = "vts";
		public static final String subable = "subable";
	}
	
	/**
	 * cid carries UNIQUE ON CONFLICT IGNORE. Inserting a row whose cid already exists is silently
	 * skipped, leaving the earlier row untouched, rather than raising a constraint error. Several
	 * NULL cid values do not conflict under SQLite's unique rules. The statement fails if channel
	 * already exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(TABLE_PATH).append("(")
		.append(BaseColumns._ID).append(" integer primary key autoincrement, ")
		.append(Columns.cid).append(" integer text ").append(" UNIQUE ON CONFLICT IGNORE, ")		//id
		.append(Columns.name).append(" text, ")
		.append(Columns.pyname).append(" text, ")
		.append(Columns.info).append(" text, ")
		.append(Columns.img).append(" text, ")
		.append(Columns.snum).append(" integer, ")
		.append(Columns.unum).append(" integer, ")
		.append(Columns.authorInfo).append(" text, ")
		.append(Columns.cts).append(" integer, ")
		.append(Columns.ccts).append(" integer, ")
		.append(Columns.vts).append(" integer, ")
		.append(Columns.subable).append(" integer")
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
		// Code 1 passes where and whereArgs through. Code 2 replaces them with an _id match taken
		// from the second path segment. An unmatched URI throws IllegalArgumentException, and the
		// method returns the count of rows changed.
		int flag = urimather.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (flag) {
		case 1:
			row = db.update(tablePath, values, where, whereArgs);
			break;
		case 2:
			String myID = uri.getPathSegments().get(1);
			// A numeric string too long for a long throws NumberFormatException before any SQL
			// runs.
			long _id = Long.parseLong(myID);
			row = db.update(tablePath,values,Columns._ID+"="+_id,null);
			break;
			default:
				throw new IllegalArgumentException("Cannot update URL: " + uri);
		}
		return row;
	}

}

/*
 * Declares a link table that pairs a vid with a cid, giving each pair its own auto-increment _id,
 * and exposes its table name, URI and matcher to BaseProvider through four getters.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ChannelVideoProvider extends BaseProvider {
	
	public static final String AUTHORITY = "com.telnovel.game.SubjectVideoProvider";
	public static final String TABLE_PATH = "channelvideo";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole table, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static class Columns implements BaseColumns {
		public static final String vid = "vid";
		public static final String cid = "cid";
	}
	
	/**
	 * Nothing here makes a vid and cid pair unique, so inserting the same pair twice stores two
	 * rows. The statement fails if channelvideo already exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(TABLE_PATH).append("(")
		.append(BaseColumns._ID).append(" integer primary key autoincrement, ")
		.append(Columns.vid).append(" integer, ")		//id
		.append(Columns.cid).append(" integer")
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

}

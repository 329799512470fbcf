/*
 * Declares the favorite table, with one row per saved video id and the time it was added, and
 * supplies its authority, table name, URI and matcher to BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class FavoriteProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.FavoriteProvider";
	public static final String TABLE_PATH = "favorite";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole table, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static class Columns implements BaseColumns {
		public static final String video_id = "video_id";
		public static final String addTime = "addTime";//收藏时间
	}
	
	/**
	 * video_id has no UNIQUE constraint, so saving the same video twice gives two rows, and any
	 * join on favorite then returns that video twice. The statement fails if favorite already
	 * exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(TABLE_PATH).append("(")
		.append(BaseColumns._ID).append(" integer primary key autoincrement, ")
		.append(Columns.video_id).append(" integer, ")		//视频id
		.append(Columns.addTime).append(" integer") 		//添加收藏时间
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

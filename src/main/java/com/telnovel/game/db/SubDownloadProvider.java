/*
 * Defines the sub_downloads table, where each row records one download's URL, local path, status,
 * duration and sizes, plus a provider that exposes it under its own authority. Only createTable
 * and the four lookup overrides are declared here. No query, insert or update method is
 * overridden, so those are inherited from BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

@SuppressWarnings("rawtypes")
public class SubDownloadProvider extends BaseProvider {
	public static final String AUTHORITY = "com.telnovel.game.SubDownloadProvider";
	public static final String TABLE_PATH = "sub_downloads";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	public static class Columns implements BaseColumns {
		/**
		 * Holds the same name as BaseColumns._ID, so id and _ID refer to one column.
		 */
		public static final String id = "_id";
		public static final String pid = "pid";
		public static final String status = "status";
		public static final String downloadUrl = "download_url";
		public static final String localPath = "local_path";
		public static final String duration = "duration";
		public static final String totalSize = "total_size";
		public static final String downloadedSize = "downloaded_size";
	}

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		// Code 2 is the table path followed by a numeric row id. Code 1 is the bare path.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	/**
	 * Uses plain CREATE TABLE without IF NOT EXISTS, so calling this when the table already exists
	 * throws SQLException. The two size columns are stored as text, while status, pid and duration
	 * are integers.
	 */
	public static void createTable(SQLiteDatabase db) {
		String createSql = "CREATE TABLE " + TABLE_PATH + "(" 
				+ Columns._ID + " integer primary key autoincrement, "
				+ Columns.pid + " integer, "
				+ Columns.status + " integer, "
				+ Columns.downloadUrl + " text, "
				+ Columns.localPath + " text, "
				+ Columns.duration + " integer, "
				+ Columns.totalSize + " text, " 
				+ Columns.downloadedSize + " text " 
				+ ");";
		db.execSQL(createSql);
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

/*
 * Declares the content provider for the ShowUserBean table, one row per user, through the same
 * four getter overrides that BaseProvider asks for. createTable defines the schema, and Columns
 * lists the names callers use to read and write it.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowUserBeanProvider extends BaseProvider {
	public static final String AUTHORITY = "com.telnovel.game.ShowUserBeanProvider";

	// 每个Provider都应该有个表，用于存放内容
	public static final String TABLE_PATH = "ShowUserBean";
	/** ShowUserBeanProvider@content://com.telnovel.game.ShowUserBeanProvider/ShowUserBean */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static{
        // The bare table path matches code 1, and a path ending in a numeric segment matches code
        // 2, so .../ShowUserBean/7 gives 2; any other URI gives UriMatcher.NO_MATCH.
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
	
	/**
	 * userId is the primary key with UNIQUE ON CONFLICT REPLACE, so inserting a row whose userId
	 * already exists deletes the old row and stores the new one instead of failing; a row without
	 * a userId is rejected by NOT NULL. Here _id is a plain integer, not an autoincrement key, and
	 * every other column is text, so levels, offsets and balances come back as strings.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ShowUserBean(_id integer, jinbi text, icon text, masterLevel text, masterId text, status text, fanLevel text, " +
				"fanOffset text, nextFanLevel text, masterNick text, sign text, receiveFlag text, cover text, nextMasterLevel text, " +
				"userId text primary key not null UNIQUE ON CONFLICT REPLACE, masterNo text, liveLimit text, domain text, userName text, " +
				"jindou text, masterOffset text );");
	}
	
	/** 列定义 */
	public static class Columns implements BaseColumns {
		/**
		 * Each constant must equal a column name in createTable exactly, because callers build
		 * queries and ContentValues from these strings.
		 */
		public static final String userId = "userId";
		public static final String userName = "userName";
		public static final String masterId = "masterId";
		public static final String masterNo = "masterNo";
		public static final String masterLevel = "masterLevel";
		public static final String masterOffset = "masterOffset";
		public static final String nextMasterLevel = "nextMasterLevel";
		public static final String fanLevel = "fanLevel";
		public static final String fanOffset = "fanOffset";
		public static final String nextFanLevel = "nextFanLevel";
		public static final String jindou = "jindou";
		public static final String jinbi = "jinbi";
		public static final String icon = "icon";
		public static final String masterNick = "masterNick";
		public static final String status = "status";
		public static final String domain = "domain";
		public static final String sign = "sign";
		public static final String receiveFlag = "receiveFlag";
		public static final String liveLimit = "liveLimit";
		public static final String cover = "cover";
	}
	
}

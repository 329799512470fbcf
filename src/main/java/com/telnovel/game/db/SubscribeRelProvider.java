/*
 * Defines SubscribeRelTable, which stores per-game flags (local subscribe, cloud, local package,
 * delete, an extension flag) with gameCode, type and name, plus a provider that exposes it under
 * its authority. createTable builds the table, and the overrides report the authority, table name,
 * matcher and content URI. Other operations are inherited, since none is overridden here.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * <b>描述：订阅游戏表<b><br>
 */
@SuppressWarnings("rawtypes")
public class SubscribeRelProvider extends BaseProvider {

	/**
	 * Unlike the sibling providers, this authority has an extra provider segment. URIs must use
	 * this exact string for the matcher to accept them.
	 */
	public static final String AUTHORITY = "com.telnovel.game.provider.SubscribeRelProvider";
	public static final String TABLE_PATH = "SubscribeRelTable";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	/**
	 * The flag values noted below are stored as text, because every column after _ID is declared
	 * text.
	 */
	public static class Columns implements BaseColumns {
		/**
		 * 删除游戏时,设置为此值 isDelete==2
		 */
		public static final String isDelete = "isDelete";
		/**
		 * 游戏gameCode
		 */
		public static final String gameCode = "gameCode";
		/**
		 * 游戏本地表示, =0-否,=1-是,  ==2-删除(删除游戏时,置位此)
		 */
		public static final String isLocalSubscribe = "isLocalSubscribe";
		/**
		 * 游戏云端表示, =0-否,=1-是
		 */
		public static final String isCloud = "isCloud";
		/**
		 * 游戏扩展位, =0-否,=1-是
		 */
		public static final String extend1 = "extend1";
		/**
		 * 安装包
		 */
		public static final String isLocalPackage = "isLocalPackage";
		/**
		 * 类型
		 */
		public static final String type = "type";
		/**
		 * 名称
		 */
		public static final String gameName = "gameName";
	}

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		// Code 2 is the table path followed by a numeric row id.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	public static void createTable(SQLiteDatabase db) {
		// There is no unique constraint, so two rows can share a gameCode and callers must check
		// before inserting if they want one row per game. There is no IF NOT EXISTS, so calling
		// this when the table is present throws SQLException.
		String createSql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID + " integer primary key autoincrement, "
				+ Columns.isDelete + " text, " 
				+ Columns.gameCode + " text, " 
				+ Columns.isLocalSubscribe + " text, " 
				+ Columns.isCloud + " text, " 
				+ Columns.extend1 + " text, "
				+ Columns.isLocalPackage + " text, " 
				+ Columns.type + " text, " 
				+ Columns.gameName + " text " 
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

/*
 * Stores collected section entries: id, source and picture URLs, name, type, image date and a
 * video marker, all held as text. The overrides pass the authority, table path, matcher and URI to
 * BaseProvider. createTable has to run on the database before CONTENT_URI is used.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 采集到的栏目信息都假如到这里
 */
public class NewsTabProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.provider.NewsTabProvider";
	public static final String TABLE_PATH = "NewsTabTable";

	/**
	 * This authority carries the ".provider." segment, like GameSubscribeProvider and
	 * PushTabProvider, while the other providers here do not; each provider needs its own exact
	 * string.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole NewsTabTable; code 2 is NewsTabTable followed by a numeric segment.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	public static void createTable(SQLiteDatabase db) {
		// isVideo and imageDate are text, so writers and readers must use the same string for each
		// flag value. newsId is not unique, so duplicates are kept.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.timestamp
				+ " text, " + Columns.gameCode + " text, " + Columns.newsId
				+ " text, " + Columns.sourceURL
				+ " text, " + Columns.name + " text, " + Columns.picURL
				+ " text, " + Columns.typeKind
				+ " text, "
				+ Columns.imageDate + " text, " + Columns.isVideo
				+ " text" + " );");
	}

	/**
	 * Column-name constants shared by createTable and by callers that build projections and
	 * selections.
	 */
	public static class Columns implements BaseColumns {

		public static final String timestamp = "timestamp";

		public static final String gameCode = "gameCode";

		public static final String newsId = "newsId";

		public static final String sourceURL = "sourceURL";

		public static final String name = "name";

		public static final String picURL = "picURL";

		public static final String typeKind = "typeKind";

		public static final String imageDate = "imageDate";

		public static final String isVideo = "isVideo";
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

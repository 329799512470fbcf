/*
 * Keeps play-history rows that link a video id to a playback position and a last-played time, and
 * exposes them under their own authority through the BaseProvider overrides. HistoryVideoProvider
 * joins video.vid to this table's video_id, so renaming the table or that column breaks the join.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 视频的播放记录   
*/		
public class HistoryProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.HistoryProvider";
	public static final String TABLE_PATH = "history";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://"+AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 addresses the whole history table; code 2 addresses history followed by a numeric
		// segment, e.g. ".../history/12".
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static void createTable(SQLiteDatabase db) {
		// video_id has no unique constraint, so each insert adds a row even for a video already
		// present. All three data columns are integers and compare numerically.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.video_id
				+ " integer, " + Columns.playedPosition
				+ " integer, " + Columns.playedTime + " integer"+");"
				);
	}
	
	public static class Columns implements BaseColumns{
		public static final String video_id = "video_id";
		
		public static final String playedPosition = "playedPosition";//播放位置
		
		public static final String playedTime = "playedTime";//最后播放的时间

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

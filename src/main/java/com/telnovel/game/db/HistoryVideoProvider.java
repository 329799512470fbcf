/*
 * Gives a read view that joins video to history under the URI path "historyvideo". getTablePath
 * returns the join clause in place of a table name. There is no createTable, so both joined tables
 * must already exist.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
* 跟history合并的video视频   
*/		
public class HistoryVideoProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.HistoryVideoProvider";
	/**
	 * The inner join yields only videos that have a history row; a video with several history rows
	 * appears once per row.
	 */
	public static final String TABLE_PATH = "video inner join history on (video.vid = history.video_id)";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://"+AUTHORITY), "historyvideo");

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);    

	static {
		// The matcher path "historyvideo" differs from TABLE_PATH, which here is the join clause.
		sURLMatcher.addURI(AUTHORITY, "historyvideo", 1);
		sURLMatcher.addURI(AUTHORITY, "historyvideo" + "/#", 2);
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

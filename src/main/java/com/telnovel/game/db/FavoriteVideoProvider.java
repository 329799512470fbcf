/*
 * Exposes favorited videos as one joined result under its own authority and URI, and creates no
 * table of its own.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

public class FavoriteVideoProvider extends BaseProvider {
	
	public static final String AUTHORITY = "com.telnovel.game.FavoriteVideoProvider";
	/**
	 * The inner join returns only videos that have a favorite row, and it drops any favorite whose
	 * video_id matches no vid.
	 */
	public static final String TABLE_PATH = "video inner join favorite on (video.vid = favorite.video_id)";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "favoritevideo");
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole result, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, "favoritevideo", 1);
		sURLMatcher.addURI(AUTHORITY, "favoritevideo/#", 2);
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

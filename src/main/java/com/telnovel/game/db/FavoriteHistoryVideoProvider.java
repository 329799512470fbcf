/*
 * Exposes a read view that joins favorite, video and history under one authority, passing the join
 * expression where other providers pass a table name; no schema is created here.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

public class FavoriteHistoryVideoProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.FavoriteHistoryVideoProvider";
    /**
     * The left joins keep every favorite row, and the video and history columns come back null
     * when no match exists. The URI path favoritehistoryvideo is separate from this text, because
     * the join clause cannot serve as a path.
     */
    public static final String TABLE_PATH = "favorite left join video on favorite.video_id = video.vid left join history on video.vid = history.video_id";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri
            .parse("content://" + AUTHORITY), "favoritehistoryvideo");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // 1: whole result, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, "favoritehistoryvideo", 1);
        sURLMatcher.addURI(AUTHORITY, "favoritehistoryvideo/#", 2);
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

/*
 * Exposes a join of the channel and subscribe tables on cid, published under the path
 * subscribechannel. No table is created here, because getTablePath returns the join expression
 * rather than a table name.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

@SuppressWarnings("rawtypes")
public class SubscribeChannelProvider extends BaseProvider{
	
	public static final String AUTHORITY = "com.telnovel.game.SubscribeChannelProvider";
	/**
	 * This is an inner join, so only channels with a subscribe row carrying the same cid appear.
	 * SQLite accepts the join in a FROM clause but not as the target of an insert or update.
	 */
	public static final String TABLE_PATH = "channel inner join subscribe on (channel.cid = subscribe.cid)";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "subscribechannel");
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, "subscribechannel", 1);
		sURLMatcher.addURI(AUTHORITY, "subscribechannel" + "/#", 2);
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

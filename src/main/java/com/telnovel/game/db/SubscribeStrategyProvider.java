/*
 * Exposes a join that links strategy rows to their subscribe2x rows by sid and attaches a summed
 * bubble count, under the path subscribestrategy. No table is created, because getTablePath
 * returns the join itself.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

@SuppressWarnings("rawtypes")
public class SubscribeStrategyProvider extends BaseProvider{
	
	public static final String AUTHORITY = "com.telnovel.game.SubscribeStrategyProvider";
	/**
	 * The inner join drops strategies that have no subscribe2x row. The left join keeps a strategy
	 * that has no matching bubble rows, and its bCount is then null. t4 sums bCount per strategyId
	 * over rows with pMenuId 0 only. For example, rows (5,0,2), (5,0,3) and (5,1,4) give bCount 5
	 * for sid 5.
	 */
	public static final String TABLE_PATH = "strategy inner join subscribe2x on (strategy.sid = subscribe2x.sid) "
			+ "left join (select strategyId, sum(bCount) as bCount from bubble where pMenuId = 0 group by strategyId) t4 on strategy.sid = t4.strategyId";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "subscribestrategy");
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, "subscribestrategy", 1);
		sURLMatcher.addURI(AUTHORITY, "subscribestrategy" + "/#", 2);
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

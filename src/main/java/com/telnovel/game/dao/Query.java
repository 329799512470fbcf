/*
 * Holds a finished WHERE clause, its arguments and an ORDER BY, and runs them through the DAO. All
 * four fields are final, so the same Query can be run repeatedly.
 */
package com.telnovel.game.dao;

import java.util.List;

/**
 * 建好的查询
 */
public class Query<T> {

	private final AbstractDao<T, ?> dao;
	private final String where;
	private final String[] args;
	private final String orderBy;

	Query(AbstractDao<T, ?> dao, String where, String[] args, String orderBy) {
		this.dao = dao;
		this.where = where;
		this.args = args;
		this.orderBy = orderBy;
	}

	public List<T> list() {
		return dao.queryList(where, args, orderBy, null);
	}

	/** 唯一的一条；没有时返回null，多于一条时抛出异常 */
	public T unique() {
		// The last argument is "2" here and null in list(). Two rows are enough to tell one match
		// from several without reading every match.
		List<T> list = dao.queryList(where, args, orderBy, "2");
		if (list.size() > 1) {
			throw new IllegalStateException("Expected unique result, but count was " + list.size());
		}
		return list.isEmpty() ? null : list.get(0);
	}
}

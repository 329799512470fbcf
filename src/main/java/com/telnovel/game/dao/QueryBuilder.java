/*
 * Collects WHERE conditions and sort columns for one DAO and turns them into a Query. Conditions
 * are joined with AND, and their arguments are kept in the same order as their ? marks.
 */
package com.telnovel.game.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼一个按条件(AND)和排序的查询
 */
public class QueryBuilder<T> {

	private final AbstractDao<T, ?> dao;
	/**
	 * Conditions made by Property.eq and notEq each carry one ? and one value, so build can line
	 * args up with the marks by index.
	 */
	private final List<WhereCondition> conditions = new ArrayList<WhereCondition>();
	private final StringBuilder order = new StringBuilder();

	QueryBuilder(AbstractDao<T, ?> dao) {
		this.dao = dao;
	}

	public QueryBuilder<T> where(WhereCondition cond, WhereCondition... more) {
		conditions.add(cond);
		for (WhereCondition c : more) {
			conditions.add(c);
		}
		return this;
	}

	/**
	 * Appends each column with a comma between entries, so orderAsc(A).orderDesc(B) gives "A"
	 * ASC,"B" DESC, and the earliest call sorts first.
	 */
	private QueryBuilder<T> order(String dir, Property... properties) {
		for (Property p : properties) {
			if (order.length() > 0) {
				order.append(',');
			}
			order.append('"').append(p.columnName).append("\" ").append(dir);
		}
		return this;
	}

	public QueryBuilder<T> orderAsc(Property... properties) {
		return order("ASC", properties);
	}

	public QueryBuilder<T> orderDesc(Property... properties) {
		return order("DESC", properties);
	}

	public Query<T> build() {
		StringBuilder where = new StringBuilder();
		String[] args = new String[conditions.size()];
		for (int i = 0; i < conditions.size(); i++) {
			if (i > 0) {
				where.append(" AND ");
			}
			where.append(conditions.get(i).sql);
			args[i] = conditions.get(i).arg();
		}
		// With no conditions the where is null, meaning no filter, and args is an empty array.
		// With no order the sort is left to the database. The builder is not cleared, so later
		// calls add to the same state.
		return new Query<T>(dao, where.length() == 0 ? null : where.toString(), args,
				order.length() == 0 ? null : order.toString());
	}

	public List<T> list() {
		return build().list();
	}

	public T unique() {
		return build().unique();
	}
}

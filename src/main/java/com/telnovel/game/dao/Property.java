/*
 * Describes one entity field by its position, Java type, field name, key flag and column name, and
 * builds WHERE conditions on that column.
 */
package com.telnovel.game.dao;

/**
 * 实体的一个字段(表的一列)，用来写查询条件和排序
 */
public class Property {

	public final int ordinal;
	public final Class<?> type;
	public final String name;
	public final boolean primaryKey;
	public final String columnName;

	public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
		this.ordinal = ordinal;
		this.type = type;
		this.name = name;
		this.primaryKey = primaryKey;
		this.columnName = columnName;
	}

	/** 列 = 值(值作为参数传入) */
	public WhereCondition eq(Object value) {
		// The column name is quoted and the value becomes a ? parameter, so eq(5) on column CODE
		// yields "CODE"=? with 5 as its argument.
		return new WhereCondition("\"" + columnName + "\"=?", value);
	}

	/** 列 <> 值 */
	public WhereCondition notEq(Object value) {
		return new WhereCondition("\"" + columnName + "\"<>?", value);
	}
}

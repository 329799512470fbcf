/*
 * Pairs an SQL fragment with the value bound to its ? marker. arg turns that value into the string
 * handed to SQLite.
 */
package com.telnovel.game.dao;

/**
 * 一个带参数的查询条件
 */
public class WhereCondition {

	final String sql;
	final Object value;

	WhereCondition(String sql, Object value) {
		this.sql = sql;
		this.value = value;
	}

	/** SQLite里的参数文本：boolean存为1/0 */
	String arg() {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof java.util.Date) {
			// Dates are passed as epoch milliseconds, so the epoch itself becomes "0".
			return String.valueOf(((java.util.Date) value).getTime());
		}
		return String.valueOf(value);
	}
}

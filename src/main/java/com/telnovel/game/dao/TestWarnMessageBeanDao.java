/*
 * Maps TestWarnMessageBean objects to TEST_WARN_MESSAGE_BEAN, whose only column is _id. The
 * caller's id is written by bindValues on every insert, read back by readEntity, and returned by
 * getKey. updateKeyAfterInsert leaves the entity untouched, so the row id never overrides what the
 * caller chose.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.TestWarnMessageBean;

/**
 * 表 "TEST_WARN_MESSAGE_BEAN" 的DAO(实体 TestWarnMessageBean)
 */
public class TestWarnMessageBeanDao extends AbstractDao<TestWarnMessageBean, Long> {

	public static final String TABLENAME = "TEST_WARN_MESSAGE_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * Ordinal 0 is both the cursor offset and the index in PROPERTIES.
		 */
		public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
	}

	private static final Property[] PROPERTIES = { Properties._id };

	public TestWarnMessageBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// A single non-null integer key without AUTOINCREMENT.
		createTable(db, ifNotExists, TABLENAME,
				"\"_id\" INTEGER PRIMARY KEY NOT NULL");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		dropTable(db, ifExists, TABLENAME);
	}

	@Override
	public String getTablename() {
		return TABLENAME;
	}

	@Override
	public Property[] getProperties() {
		return PROPERTIES;
	}

	@Override
	public TestWarnMessageBean readEntity(Cursor cursor, int offset) {
		TestWarnMessageBean entity = new TestWarnMessageBean();
		// Read through the base-class getLong helper.
		entity.set_id(getLong(cursor, offset + 0));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, TestWarnMessageBean entity) {
		// Put unconditionally, even when the id is null.
		values.put(Properties._id.columnName, entity.get_id());
	}

	@Override
	public Long getKey(TestWarnMessageBean entity) {
		return entity == null ? null : entity.get_id();
	}

	/**
	 * There is nothing to copy back, since the id came from the entity.
	 */
	@Override
	protected void updateKeyAfterInsert(TestWarnMessageBean entity, long rowId) {
	}
}

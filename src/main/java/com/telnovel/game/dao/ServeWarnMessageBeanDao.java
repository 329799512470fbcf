/*
 * Maps ServeWarnMessageBean objects to SERVE_WARN_MESSAGE_BEAN, a table holding only the _id
 * column. readEntity, bindValues and getKey all deal with that one value. Because bindValues
 * always writes the id and updateKeyAfterInsert changes nothing, the stored id is the one the
 * caller set.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.ServeWarnMessageBean;

/**
 * 表 "SERVE_WARN_MESSAGE_BEAN" 的DAO(实体 ServeWarnMessageBean)
 */
public class ServeWarnMessageBeanDao extends AbstractDao<ServeWarnMessageBean, Long> {

	public static final String TABLENAME = "SERVE_WARN_MESSAGE_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * The column is named _id in lower case, unlike the upper-case columns of the other
		 * tables, and queries must quote it that way.
		 */
		public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
	}

	private static final Property[] PROPERTIES = { Properties._id };

	public ServeWarnMessageBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// A plain INTEGER PRIMARY KEY without AUTOINCREMENT.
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
	public ServeWarnMessageBean readEntity(Cursor cursor, int offset) {
		ServeWarnMessageBean entity = new ServeWarnMessageBean();
		// Read through the base-class getLong helper.
		entity.set_id(getLong(cursor, offset + 0));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, ServeWarnMessageBean entity) {
		// Written even when null.
		values.put(Properties._id.columnName, entity.get_id());
	}

	@Override
	public Long getKey(ServeWarnMessageBean entity) {
		return entity == null ? null : entity.get_id();
	}

	@Override
	protected void updateKeyAfterInsert(ServeWarnMessageBean entity, long rowId) {
	}
}

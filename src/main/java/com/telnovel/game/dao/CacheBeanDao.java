/*
 * Maps CacheBean objects, rows holding a URL, a response string and a time value, to the
 * CACHE_BEAN table keyed by a Long id. Columns follow the Properties order 0 to 3 in createTable,
 * readEntity and bindValues.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.CacheBean;

/**
 * 表 "CACHE_BEAN" 的DAO(实体 CacheBean)
 */
public class CacheBeanDao extends AbstractDao<CacheBean, Long> {

	public static final String TABLENAME = "CACHE_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "ID");
		public final static Property Url = new Property(1, String.class, "url", false, "URL");
		public final static Property Response = new Property(2, String.class, "response", false, "RESPONSE");
		public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
	}

	private static final Property[] PROPERTIES = { Properties.Id, Properties.Url, Properties.Response, Properties.Time };

	public CacheBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid alias, so inserting a
		// null id gets a generated value.
		createTable(db, ifNotExists, TABLENAME,
				"\"ID\" INTEGER PRIMARY KEY NOT NULL" + ", " +
				"\"URL\" TEXT" + ", " +
				"\"RESPONSE\" TEXT" + ", " +
				"\"TIME\" INTEGER NOT NULL");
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
	public CacheBean readEntity(Cursor cursor, int offset) {
		CacheBean entity = new CacheBean();
		// ID is read through getLong, so a null column stays null, while TIME is NOT NULL and is
		// read as a primitive.
		entity.setId(getLong(cursor, offset + 0));
		entity.setUrl(getString(cursor, offset + 1));
		entity.setResponse(getString(cursor, offset + 2));
		entity.setTime(cursor.getLong(offset + 3));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, CacheBean entity) {
		values.put(Properties.Id.columnName, entity.getId());
		values.put(Properties.Url.columnName, entity.getUrl());
		values.put(Properties.Response.columnName, entity.getResponse());
		values.put(Properties.Time.columnName, entity.getTime());
	}

	@Override
	public Long getKey(CacheBean entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	protected void updateKeyAfterInsert(CacheBean entity, long rowId) {
	}
}

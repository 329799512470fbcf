/*
 * Gives each entity table a shared set of create, read, update and delete operations on one
 * SQLiteDatabase. A subclass supplies the table name, the ordered column properties, the
 * conversion between rows and entities, and the key. Writes build ContentValues through
 * bindValues; reads select every column from getAllColumns and pass each cursor row to readEntity
 * at offset 0. Key lookups, updates and deletes match on the primary-key property found by
 * scanning getProperties, and batch inserts and deletes run inside one transaction, so a failure
 * rolls back the whole batch.
 */
package com.telnovel.game.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 一张实体表的增删改查；子类给出表名、列和实体与行的转换
 */
public abstract class AbstractDao<T, K> {

	protected final SQLiteDatabase db;

	protected AbstractDao(SQLiteDatabase db) {
		this.db = db;
	}

	public abstract String getTablename();

	public abstract Property[] getProperties();

	/** 从cursor的offset列开始读出一个实体 */
	public abstract T readEntity(Cursor cursor, int offset);

	protected abstract void bindValues(ContentValues values, T entity);

	public abstract K getKey(T entity);

	/** 插入后回填自增主键(非自增主键时什么也不做) */
	protected abstract void updateKeyAfterInsert(T entity, long rowId);

	/**
	 * Column order follows getProperties, which is the order readEntity reads by index, so the two
	 * must stay in step.
	 */
	public String[] getAllColumns() {
		Property[] ps = getProperties();
		String[] cols = new String[ps.length];
		for (int i = 0; i < ps.length; i++) {
			cols[i] = ps[i].columnName;
		}
		return cols;
	}

	/**
	 * Returns the first property flagged as primary key; for a table with none, every key-based
	 * operation throws IllegalStateException.
	 */
	protected Property getPkProperty() {
		for (Property p : getProperties()) {
			if (p.primaryKey) {
				return p;
			}
		}
		throw new IllegalStateException("No primary key in " + getTablename());
	}

	private ContentValues values(T entity) {
		ContentValues cv = new ContentValues();
		bindValues(cv, entity);
		return cv;
	}

	public long insert(T entity) {
		// insertOrThrow throws SQLException on a constraint failure instead of returning -1, so
		// the key callback only ever receives a real row id.
		long rowId = db.insertOrThrow(getTablename(), null, values(entity));
		updateKeyAfterInsert(entity, rowId);
		return rowId;
	}

	public long insertOrReplace(T entity) {
		// With CONFLICT_REPLACE, an existing row with the same primary key is deleted and the new
		// row inserted, so the old row is replaced, not merged.
		long rowId = db.insertWithOnConflict(getTablename(), null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
		updateKeyAfterInsert(entity, rowId);
		return rowId;
	}

	public void insertOrReplaceInTx(Iterable<T> entities) {
		db.beginTransaction();
		try {
			for (T e : entities) {
				insertOrReplace(e);
			}
			// Reached only when every insert succeeded; an exception skips this line, and
			// endTransaction then rolls the batch back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@SuppressWarnings("unchecked")
	public void insertOrReplaceInTx(T... entities) {
		insertOrReplaceInTx(Arrays.asList(entities));
	}

	public void update(T entity) {
		db.update(getTablename(), values(entity), "\"" + getPkProperty().columnName + "\"=?",
				new String[] { String.valueOf(getKey(entity)) });
	}

	public T load(K key) {
		if (key == null) {
			return null;
		}
		// The key is bound as its String.valueOf text and the query is limited to one row; no
		// match gives null.
		List<T> list = queryList("\"" + getPkProperty().columnName + "\"=?", new String[] { String.valueOf(key) }, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> loadAll() {
		return queryList(null, null, null, null);
	}

	public long count() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM \"" + getTablename() + "\"", null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	public void deleteByKey(K key) {
		if (key != null) {
			db.delete(getTablename(), "\"" + getPkProperty().columnName + "\"=?", new String[] { String.valueOf(key) });
		}
	}

	public void delete(T entity) {
		deleteByKey(getKey(entity));
	}

	public void deleteInTx(Iterable<T> entities) {
		db.beginTransaction();
		try {
			for (T e : entities) {
				delete(e);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@SuppressWarnings("unchecked")
	public void deleteInTx(T... entities) {
		deleteInTx(Arrays.asList(entities));
	}

	public void deleteAll() {
		db.delete(getTablename(), null, null);
	}

	public QueryBuilder<T> queryBuilder() {
		return new QueryBuilder<T>(this);
	}

	List<T> queryList(String where, String[] args, String orderBy, String limit) {
		Cursor c = db.query(getTablename(), getAllColumns(), where, args, null, null, orderBy, limit);
		List<T> list = new ArrayList<T>();
		try {
			// readEntity is called with offset 0 because the query selects exactly getAllColumns,
			// in property order.
			while (c.moveToNext()) {
				list.add(readEntity(c, 0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 建表语句的列定义："列名" 类型 [PRIMARY KEY ...] */
	protected static void createTable(SQLiteDatabase db, boolean ifNotExists, String table, String columns) {
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (" + columns + ");");
	}

	protected static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
	}

	// 读列的小工具：null 列读作 null
	protected static Long getLong(Cursor c, int i) {
		return c.isNull(i) ? null : c.getLong(i);
	}

	protected static Integer getInt(Cursor c, int i) {
		return c.isNull(i) ? null : c.getInt(i);
	}

	protected static String getString(Cursor c, int i) {
		return c.isNull(i) ? null : c.getString(i);
	}

	protected static Boolean getBoolean(Cursor c, int i) {
		// Any non-zero stored value reads as true.
		return c.isNull(i) ? null : c.getShort(i) != 0;
	}
}

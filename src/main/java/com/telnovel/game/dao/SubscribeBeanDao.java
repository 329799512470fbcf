/*
 * Maps SubscribeBean objects to SUBSCRIBE_BEAN. The _id is generated: bindValues omits it when
 * null, and updateKeyAfterInsert stores SQLite's row id in the entity. CODE is unique, so an
 * insert with a code already present replaces that row. The field add lives in column ADD_STATE,
 * and sync is a boolean kept as 1 or 0. Properties, PROPERTIES, createTable and readEntity must
 * stay in the same order.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.SubscribeBean;

/**
 * 表 "SUBSCRIBE_BEAN" 的DAO(实体 SubscribeBean)
 */
public class SubscribeBeanDao extends AbstractDao<SubscribeBean, Long> {

	public static final String TABLENAME = "SUBSCRIBE_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
		public final static Property Code = new Property(1, Long.class, "code", false, "CODE");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
		/**
		 * Field name and column name differ here. Build SQL from columnName, which is ADD_STATE,
		 * not from name.
		 */
		public final static Property Add = new Property(4, Integer.class, "add", false, "ADD_STATE");
		/**
		 * A Boolean field stored in an INTEGER column.
		 */
		public final static Property Sync = new Property(5, Boolean.class, "sync", false, "SYNC");
		public final static Property SubscribePosition = new Property(6, String.class, "subscribePosition", false, "SUBSCRIBE_POSITION");
	}

	private static final Property[] PROPERTIES = { Properties._id, Properties.Code, Properties.Name, Properties.Type, Properties.Add, Properties.Sync, Properties.SubscribePosition };

	public SubscribeBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// CODE combines NOT NULL with UNIQUE ON CONFLICT REPLACE. Inserting code 7 when a row with
		// code 7 exists deletes that row, and the new row gets a fresh _id under AUTOINCREMENT
		// unless one is supplied.
		createTable(db, ifNotExists, TABLENAME,
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
				"\"CODE\" INTEGER UNIQUE ON CONFLICT REPLACE NOT NULL" + ", " +
				"\"NAME\" TEXT" + ", " +
				"\"TYPE\" INTEGER NOT NULL" + ", " +
				"\"ADD_STATE\" INTEGER NOT NULL" + ", " +
				"\"SYNC\" INTEGER NOT NULL" + ", " +
				"\"SUBSCRIBE_POSITION\" TEXT");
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
	public SubscribeBean readEntity(Cursor cursor, int offset) {
		SubscribeBean entity = new SubscribeBean();
		entity.set_id(getLong(cursor, offset + 0));
		// The non-null columns are read directly from the cursor.
		entity.setCode(cursor.getLong(offset + 1));
		entity.setName(getString(cursor, offset + 2));
		entity.setType(cursor.getInt(offset + 3));
		entity.setAdd(cursor.getInt(offset + 4));
		// Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
		entity.setSync(cursor.getShort(offset + 5) != 0);
		entity.setSubscribePosition(getString(cursor, offset + 6));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, SubscribeBean entity) {
		if (entity.get_id() != null) {
			values.put(Properties._id.columnName, entity.get_id());
		}
		values.put(Properties.Code.columnName, entity.getCode());
		values.put(Properties.Name.columnName, entity.getName());
		values.put(Properties.Type.columnName, entity.getType());
		values.put(Properties.Add.columnName, entity.getAdd());
		// Converted to 1 or 0, matching readEntity and WhereCondition.arg.
		values.put(Properties.Sync.columnName, entity.getSync() ? 1 : 0);
		values.put(Properties.SubscribePosition.columnName, entity.getSubscribePosition());
	}

	@Override
	public Long getKey(SubscribeBean entity) {
		return entity == null ? null : entity.get_id();
	}

	@Override
	protected void updateKeyAfterInsert(SubscribeBean entity, long rowId) {
		// Makes getKey return the generated id after an insert.
		entity.set_id(rowId);
	}
}

/*
 * Maps PushTabBean objects to rows of PUSH_TAB_BEAN, a table of 19 columns. Reading goes through
 * readEntity and writing through bindValues, and the base AbstractDao uses getKey and
 * updateKeyAfterInsert to tie each object to its row. The id is generated: bindValues leaves a
 * null id out, SQLite assigns one, and updateKeyAfterInsert writes it back into the entity.
 * PUSH_TIME is unique, so storing a second row with the same push time replaces the first. The
 * ordinals, PROPERTIES, the createTable column list and the readEntity offsets share one order.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.PushTabBean;

/**
 * 表 "PUSH_TAB_BEAN" 的DAO(实体 PushTabBean)
 */
public class PushTabBeanDao extends AbstractDao<PushTabBean, Long> {

	public static final String TABLENAME = "PUSH_TAB_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * Ordinals 0 to 18 match both the readEntity offsets and the column order in createTable.
		 * A new field must take the same position in all four lists.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "ID");
		public final static Property PushTime = new Property(1, String.class, "pushTime", false, "PUSH_TIME");
		public final static Property MessageTitle = new Property(2, String.class, "messageTitle", false, "MESSAGE_TITLE");
		public final static Property MessageDetail = new Property(3, String.class, "messageDetail", false, "MESSAGE_DETAIL");
		public final static Property Reader = new Property(4, String.class, "reader", false, "READER");
		public final static Property IsDelete = new Property(5, String.class, "isDelete", false, "IS_DELETE");
		/**
		 * The only Boolean field. It is kept in an INTEGER column as 1 or 0.
		 */
		public final static Property IsChecked = new Property(6, Boolean.class, "isChecked", false, "IS_CHECKED");
		public final static Property PushType = new Property(7, String.class, "pushType", false, "PUSH_TYPE");
		public final static Property Username = new Property(8, String.class, "username", false, "USERNAME");
		public final static Property GameName = new Property(9, String.class, "gameName", false, "GAME_NAME");
		public final static Property KeyValueId = new Property(10, String.class, "keyValueId", false, "KEY_VALUE_ID");
		public final static Property KeyValueSource = new Property(11, String.class, "keyValueSource", false, "KEY_VALUE_SOURCE");
		public final static Property KeyValueTitle = new Property(12, String.class, "keyValueTitle", false, "KEY_VALUE_TITLE");
		public final static Property KeyValueType = new Property(13, String.class, "keyValueType", false, "KEY_VALUE_TYPE");
		public final static Property KeyValueIconUrl = new Property(14, String.class, "keyValueIconUrl", false, "KEY_VALUE_ICON_URL");
		public final static Property KeyValueDownLoadUrl = new Property(15, String.class, "keyValueDownLoadUrl", false, "KEY_VALUE_DOWN_LOAD_URL");
		public final static Property KeyValueMd5 = new Property(16, String.class, "keyValueMd5", false, "KEY_VALUE_MD5");
		public final static Property KeyValuePackageName = new Property(17, String.class, "keyValuePackageName", false, "KEY_VALUE_PACKAGE_NAME");
		public final static Property KeyValueURL = new Property(18, String.class, "keyValueURL", false, "KEY_VALUE_URL");
	}

	/**
	 * Returned by getProperties in ordinal order.
	 */
	private static final Property[] PROPERTIES = { Properties.Id, Properties.PushTime, Properties.MessageTitle, Properties.MessageDetail, Properties.Reader, Properties.IsDelete, Properties.IsChecked, Properties.PushType, Properties.Username, Properties.GameName, Properties.KeyValueId, Properties.KeyValueSource, Properties.KeyValueTitle, Properties.KeyValueType, Properties.KeyValueIconUrl, Properties.KeyValueDownLoadUrl, Properties.KeyValueMd5, Properties.KeyValuePackageName, Properties.KeyValueURL };

	public PushTabBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. UNIQUE ON CONFLICT
		// REPLACE on PUSH_TIME makes an insert whose push time already exists delete the old row
		// and store the new one, so the old id disappears. Rows whose push time is NULL never
		// conflict with each other. Every other column allows NULL.
		createTable(db, ifNotExists, TABLENAME,
				"\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
				"\"PUSH_TIME\" TEXT UNIQUE ON CONFLICT REPLACE" + ", " +
				"\"MESSAGE_TITLE\" TEXT" + ", " +
				"\"MESSAGE_DETAIL\" TEXT" + ", " +
				"\"READER\" TEXT" + ", " +
				"\"IS_DELETE\" TEXT" + ", " +
				"\"IS_CHECKED\" INTEGER" + ", " +
				"\"PUSH_TYPE\" TEXT" + ", " +
				"\"USERNAME\" TEXT" + ", " +
				"\"GAME_NAME\" TEXT" + ", " +
				"\"KEY_VALUE_ID\" TEXT" + ", " +
				"\"KEY_VALUE_SOURCE\" TEXT" + ", " +
				"\"KEY_VALUE_TITLE\" TEXT" + ", " +
				"\"KEY_VALUE_TYPE\" TEXT" + ", " +
				"\"KEY_VALUE_ICON_URL\" TEXT" + ", " +
				"\"KEY_VALUE_DOWN_LOAD_URL\" TEXT" + ", " +
				"\"KEY_VALUE_MD5\" TEXT" + ", " +
				"\"KEY_VALUE_PACKAGE_NAME\" TEXT" + ", " +
				"\"KEY_VALUE_URL\" TEXT");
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
	public PushTabBean readEntity(Cursor cursor, int offset) {
		PushTabBean entity = new PushTabBean();
		// Every column here is nullable, so each one is read through a base-class helper.
		// IS_CHECKED uses getBoolean to turn the stored 1 or 0 back into a Boolean.
		entity.setId(getLong(cursor, offset + 0));
		entity.setPushTime(getString(cursor, offset + 1));
		entity.setMessageTitle(getString(cursor, offset + 2));
		entity.setMessageDetail(getString(cursor, offset + 3));
		entity.setReader(getString(cursor, offset + 4));
		entity.setIsDelete(getString(cursor, offset + 5));
		entity.setIsChecked(getBoolean(cursor, offset + 6));
		entity.setPushType(getString(cursor, offset + 7));
		entity.setUsername(getString(cursor, offset + 8));
		entity.setGameName(getString(cursor, offset + 9));
		entity.setKeyValueId(getString(cursor, offset + 10));
		entity.setKeyValueSource(getString(cursor, offset + 11));
		entity.setKeyValueTitle(getString(cursor, offset + 12));
		entity.setKeyValueType(getString(cursor, offset + 13));
		entity.setKeyValueIconUrl(getString(cursor, offset + 14));
		entity.setKeyValueDownLoadUrl(getString(cursor, offset + 15));
		entity.setKeyValueMd5(getString(cursor, offset + 16));
		entity.setKeyValuePackageName(getString(cursor, offset + 17));
		entity.setKeyValueURL(getString(cursor, offset + 18));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, PushTabBean entity) {
		// A null id is left out of the values so that SQLite generates it. An id that is set is
		// written as it is.
		if (entity.getId() != null) {
			values.put(Properties.Id.columnName, entity.getId());
		}
		// The text fields are put even when null, which writes NULL into their columns.
		values.put(Properties.PushTime.columnName, entity.getPushTime());
		values.put(Properties.MessageTitle.columnName, entity.getMessageTitle());
		values.put(Properties.MessageDetail.columnName, entity.getMessageDetail());
		values.put(Properties.Reader.columnName, entity.getReader());
		values.put(Properties.IsDelete.columnName, entity.getIsDelete());
		// IS_CHECKED is stored as 1 or 0. When the Boolean is null the column is left out of the
		// values entirely instead of being written.
		if (entity.getIsChecked() != null) {
			values.put(Properties.IsChecked.columnName, entity.getIsChecked() ? 1 : 0);
		}
		values.put(Properties.PushType.columnName, entity.getPushType());
		values.put(Properties.Username.columnName, entity.getUsername());
		values.put(Properties.GameName.columnName, entity.getGameName());
		values.put(Properties.KeyValueId.columnName, entity.getKeyValueId());
		values.put(Properties.KeyValueSource.columnName, entity.getKeyValueSource());
		values.put(Properties.KeyValueTitle.columnName, entity.getKeyValueTitle());
		values.put(Properties.KeyValueType.columnName, entity.getKeyValueType());
		values.put(Properties.KeyValueIconUrl.columnName, entity.getKeyValueIconUrl());
		values.put(Properties.KeyValueDownLoadUrl.columnName, entity.getKeyValueDownLoadUrl());
		values.put(Properties.KeyValueMd5.columnName, entity.getKeyValueMd5());
		values.put(Properties.KeyValuePackageName.columnName, entity.getKeyValuePackageName());
		values.put(Properties.KeyValueURL.columnName, entity.getKeyValueURL());
	}

	@Override
	public Long getKey(PushTabBean entity) {
		// Null-safe: a null entity gives a null key.
		return entity == null ? null : entity.getId();
	}

	@Override
	protected void updateKeyAfterInsert(PushTabBean entity, long rowId) {
		// Copies the row id SQLite assigned back into the entity, so getKey returns it after an
		// insert. For example, the first insert into a fresh table gives id 1.
		entity.setId(rowId);
	}
}

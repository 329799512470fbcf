/*
 * Maps FeedbackMessageBean objects to rows of the FEEDBACK_MESSAGE_BEAN table and back. The
 * Properties ordinals, the PROPERTIES array, the column list in createTable, the cursor offsets in
 * readEntity and the puts in bindValues all follow one order, 0 to 11, and must be changed
 * together. The base AbstractDao calls readEntity, bindValues, getKey and updateKeyAfterInsert.
 * The id here comes from the caller: bindValues always writes it, and nothing copies a generated
 * row id back into the entity.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.FeedbackMessageBean;

/**
 * 表 "FEEDBACK_MESSAGE_BEAN" 的DAO(实体 FeedbackMessageBean)
 */
public class FeedbackMessageBeanDao extends AbstractDao<FeedbackMessageBean, Long> {

	public static final String TABLENAME = "FEEDBACK_MESSAGE_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * The first argument of each Property is its position. It equals the offset readEntity
		 * adds for that column and its index in PROPERTIES. Id is the only one flagged as primary
		 * key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "ID");
		public final static Property PreId = new Property(1, Long.class, "preId", false, "PRE_ID");
		public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
		public final static Property Contact = new Property(3, String.class, "contact", false, "CONTACT");
		public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
		public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
		public final static Property Channel = new Property(6, String.class, "channel", false, "CHANNEL");
		public final static Property CreateDate = new Property(7, Long.class, "createDate", false, "CREATE_DATE");
		public final static Property ReplyDate = new Property(8, Long.class, "replyDate", false, "REPLY_DATE");
		public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
		public final static Property Deleted = new Property(10, Integer.class, "deleted", false, "DELETED");
		public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
	}

	/**
	 * Returned by getProperties. Its order must match the ordinals above.
	 */
	private static final Property[] PROPERTIES = { Properties.Id, Properties.PreId, Properties.Content, Properties.Contact, Properties.Token, Properties.Version, Properties.Channel, Properties.CreateDate, Properties.ReplyDate, Properties.Status, Properties.Deleted, Properties.Type };

	public FeedbackMessageBeanDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * ID and every numeric column are NOT NULL. The five text columns may hold NULL.
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		createTable(db, ifNotExists, TABLENAME,
				"\"ID\" INTEGER PRIMARY KEY NOT NULL" + ", " +
				"\"PRE_ID\" INTEGER NOT NULL" + ", " +
				"\"CONTENT\" TEXT" + ", " +
				"\"CONTACT\" TEXT" + ", " +
				"\"TOKEN\" TEXT" + ", " +
				"\"VERSION\" TEXT" + ", " +
				"\"CHANNEL\" TEXT" + ", " +
				"\"CREATE_DATE\" INTEGER NOT NULL" + ", " +
				"\"REPLY_DATE\" INTEGER NOT NULL" + ", " +
				"\"STATUS\" INTEGER NOT NULL" + ", " +
				"\"DELETED\" INTEGER NOT NULL" + ", " +
				"\"TYPE\" INTEGER NOT NULL");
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
	public FeedbackMessageBean readEntity(Cursor cursor, int offset) {
		FeedbackMessageBean entity = new FeedbackMessageBean();
		entity.setId(getLong(cursor, offset + 0));
		// NOT NULL columns are read straight from the cursor into primitive values. ID and the
		// text columns go through the base-class getLong and getString helpers instead.
		entity.setPreId(cursor.getLong(offset + 1));
		entity.setContent(getString(cursor, offset + 2));
		entity.setContact(getString(cursor, offset + 3));
		entity.setToken(getString(cursor, offset + 4));
		entity.setVersion(getString(cursor, offset + 5));
		entity.setChannel(getString(cursor, offset + 6));
		entity.setCreateDate(cursor.getLong(offset + 7));
		entity.setReplyDate(cursor.getLong(offset + 8));
		entity.setStatus(cursor.getInt(offset + 9));
		entity.setDeleted(cursor.getInt(offset + 10));
		entity.setType(cursor.getInt(offset + 11));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, FeedbackMessageBean entity) {
		// Every column is put, the id included, so an insert stores the entity's own id rather
		// than leaving it to SQLite.
		values.put(Properties.Id.columnName, entity.getId());
		values.put(Properties.PreId.columnName, entity.getPreId());
		values.put(Properties.Content.columnName, entity.getContent());
		values.put(Properties.Contact.columnName, entity.getContact());
		values.put(Properties.Token.columnName, entity.getToken());
		values.put(Properties.Version.columnName, entity.getVersion());
		values.put(Properties.Channel.columnName, entity.getChannel());
		values.put(Properties.CreateDate.columnName, entity.getCreateDate());
		values.put(Properties.ReplyDate.columnName, entity.getReplyDate());
		values.put(Properties.Status.columnName, entity.getStatus());
		values.put(Properties.Deleted.columnName, entity.getDeleted());
		values.put(Properties.Type.columnName, entity.getType());
	}

	@Override
	public Long getKey(FeedbackMessageBean entity) {
		// A null entity yields a null key rather than an exception.
		return entity == null ? null : entity.getId();
	}

	/**
	 * Leaves the entity as it is, because its id was already bound by bindValues.
	 */
	@Override
	protected void updateKeyAfterInsert(FeedbackMessageBean entity, long rowId) {
	}
}

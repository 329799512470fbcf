/*
 * Maps DownloadHistoryBean objects to the DOWNLOAD_HISTORY_BEAN table, keyed by package name, for
 * the AbstractDao operations. The 11 columns appear in the same order in Properties, the
 * PROPERTIES array, createTable, readEntity and bindValues, and their indexes drive the reads in
 * readEntity. Because package name is the key, insertOrReplace keeps one row per package, and a
 * later insert for the same package replaces the earlier row.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.DownloadHistoryBean;

/**
 * 表 "DOWNLOAD_HISTORY_BEAN" 的DAO(实体 DownloadHistoryBean)
 */
public class DownloadHistoryBeanDao extends AbstractDao<DownloadHistoryBean, String> {

	public static final String TABLENAME = "DOWNLOAD_HISTORY_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * PackageName alone is flagged as primary key, so load, update and delete match on
		 * PACKAGE_NAME.
		 */
		public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
		public final static Property GameCode = new Property(1, Long.class, "gameCode", false, "GAME_CODE");
		public final static Property GameName = new Property(2, String.class, "gameName", false, "GAME_NAME");
		public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
		public final static Property VersionCode = new Property(4, Integer.class, "versionCode", false, "VERSION_CODE");
		public final static Property DownloadTime = new Property(5, Long.class, "downloadTime", false, "DOWNLOAD_TIME");
		public final static Property LocalUri = new Property(6, String.class, "localUri", false, "LOCAL_URI");
		public final static Property Size = new Property(7, Long.class, "size", false, "SIZE");
		public final static Property Pic = new Property(8, String.class, "pic", false, "PIC");
		public final static Property PackageUrl = new Property(9, String.class, "packageUrl", false, "PACKAGE_URL");
		public final static Property DownloadType = new Property(10, Integer.class, "downloadType", false, "DOWNLOAD_TYPE");
	}

	/**
	 * Order must match the index values 0 to 10, because queryList selects these columns and
	 * readEntity reads them by position.
	 */
	private static final Property[] PROPERTIES = { Properties.PackageName, Properties.GameCode, Properties.GameName, Properties.Version, Properties.VersionCode, Properties.DownloadTime, Properties.LocalUri, Properties.Size, Properties.Pic, Properties.PackageUrl, Properties.DownloadType };

	public DownloadHistoryBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The NOT NULL columns (GAME_CODE, DOWNLOAD_TIME, SIZE and DOWNLOAD_TYPE) hold primitive
		// values and are read without a null check; with a TEXT primary key, no row id is written
		// back.
		createTable(db, ifNotExists, TABLENAME,
				"\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL" + ", " +
				"\"GAME_CODE\" INTEGER NOT NULL" + ", " +
				"\"GAME_NAME\" TEXT" + ", " +
				"\"VERSION\" TEXT" + ", " +
				"\"VERSION_CODE\" INTEGER" + ", " +
				"\"DOWNLOAD_TIME\" INTEGER NOT NULL" + ", " +
				"\"LOCAL_URI\" TEXT" + ", " +
				"\"SIZE\" INTEGER NOT NULL" + ", " +
				"\"PIC\" TEXT" + ", " +
				"\"PACKAGE_URL\" TEXT" + ", " +
				"\"DOWNLOAD_TYPE\" INTEGER NOT NULL");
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
	public DownloadHistoryBean readEntity(Cursor cursor, int offset) {
		DownloadHistoryBean entity = new DownloadHistoryBean();
		entity.setPackageName(getString(cursor, offset + 0));
		entity.setGameCode(cursor.getLong(offset + 1));
		entity.setGameName(getString(cursor, offset + 2));
		entity.setVersion(getString(cursor, offset + 3));
		// VERSION_CODE is nullable, so getInt keeps a null as null instead of turning it into 0.
		entity.setVersionCode(getInt(cursor, offset + 4));
		// DOWNLOAD_TIME is NOT NULL, so it is read directly as a long.
		entity.setDownloadTime(cursor.getLong(offset + 5));
		entity.setLocalUri(getString(cursor, offset + 6));
		entity.setSize(cursor.getLong(offset + 7));
		entity.setPic(getString(cursor, offset + 8));
		entity.setPackageUrl(getString(cursor, offset + 9));
		// Read as a primitive int because DOWNLOAD_TYPE is NOT NULL.
		entity.setDownloadType(cursor.getInt(offset + 10));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, DownloadHistoryBean entity) {
		// Column names come from Properties while readEntity uses indexes, so adding or moving a
		// column means editing Properties, PROPERTIES, createTable, readEntity and this method
		// together.
		values.put(Properties.PackageName.columnName, entity.getPackageName());
		values.put(Properties.GameCode.columnName, entity.getGameCode());
		values.put(Properties.GameName.columnName, entity.getGameName());
		values.put(Properties.Version.columnName, entity.getVersion());
		values.put(Properties.VersionCode.columnName, entity.getVersionCode());
		values.put(Properties.DownloadTime.columnName, entity.getDownloadTime());
		values.put(Properties.LocalUri.columnName, entity.getLocalUri());
		values.put(Properties.Size.columnName, entity.getSize());
		values.put(Properties.Pic.columnName, entity.getPic());
		values.put(Properties.PackageUrl.columnName, entity.getPackageUrl());
		values.put(Properties.DownloadType.columnName, entity.getDownloadType());
	}

	@Override
	public String getKey(DownloadHistoryBean entity) {
		// A null entity yields a null key, which makes delete do nothing.
		return entity == null ? null : entity.getPackageName();
	}

	@Override
	protected void updateKeyAfterInsert(DownloadHistoryBean entity, long rowId) {
	}
}

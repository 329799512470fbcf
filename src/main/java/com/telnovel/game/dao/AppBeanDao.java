/*
 * Maps AppBean objects to the APP_BEAN table, keyed by package name, for the AbstractDao
 * operations. Properties fixes each column's index, entity field, Java type and SQL name, and
 * createTable, readEntity and bindValues must all follow the same order of 23 columns. Columns
 * declared NOT NULL are read with the primitive cursor getters; nullable ones are read with the
 * base-class helpers, which return null.
 */
package com.telnovel.game.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.AppBean;

/**
 * 表 "APP_BEAN" 的DAO(实体 AppBean)
 */
public class AppBeanDao extends AbstractDao<AppBean, String> {

	public static final String TABLENAME = "APP_BEAN";

	/** 实体的字段，用来写查询条件 */
	public static class Properties {
		/**
		 * readEntity adds each Property's position to the offset; PackageName is the only property
		 * flagged as primary key, so getPkProperty resolves to PACKAGE_NAME.
		 */
		public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
		public final static Property GameCode = new Property(1, Long.class, "gameCode", false, "GAME_CODE");
		public final static Property GameName = new Property(2, String.class, "gameName", false, "GAME_NAME");
		public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
		public final static Property VersionCode = new Property(4, Integer.class, "versionCode", false, "VERSION_CODE");
		public final static Property LocalVersion = new Property(5, String.class, "localVersion", false, "LOCAL_VERSION");
		public final static Property LocalVersionCode = new Property(6, Integer.class, "localVersionCode", false, "LOCAL_VERSION_CODE");
		public final static Property PackageUrl = new Property(7, String.class, "packageUrl", false, "PACKAGE_URL");
		public final static Property Pic = new Property(8, String.class, "pic", false, "PIC");
		public final static Property Size = new Property(9, Long.class, "size", false, "SIZE");
		public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
		public final static Property Tag = new Property(11, String.class, "tag", false, "TAG");
		/**
		 * Field and column keep the spelling DownloadPostion and DOWNLOAD_POSTION, and queries
		 * must use it exactly as written.
		 */
		public final static Property DownloadPostion = new Property(12, String.class, "downloadPostion", false, "DOWNLOAD_POSTION");
		public final static Property DownloadId = new Property(13, Long.class, "downloadId", false, "DOWNLOAD_ID");
		public final static Property DownloadState = new Property(14, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
		public final static Property DownloadedSize = new Property(15, Long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
		public final static Property ErrorReason = new Property(16, Integer.class, "errorReason", false, "ERROR_REASON");
		public final static Property AddTime = new Property(17, Long.class, "addTime", false, "ADD_TIME");
		public final static Property DownloadTime = new Property(18, Long.class, "downloadTime", false, "DOWNLOAD_TIME");
		public final static Property LocalUri = new Property(19, String.class, "localUri", false, "LOCAL_URI");
		public final static Property NeedUpdate = new Property(20, Boolean.class, "needUpdate", false, "NEED_UPDATE");
		public final static Property IgnoreUpdate = new Property(21, Boolean.class, "ignoreUpdate", false, "IGNORE_UPDATE");
		public final static Property MD5 = new Property(22, String.class, "MD5", false, "MD5");
	}

	/**
	 * Array order equals the index values 0 to 22, so getAllColumns selects the columns at exactly
	 * the positions readEntity expects.
	 */
	private static final Property[] PROPERTIES = { Properties.PackageName, Properties.GameCode, Properties.GameName, Properties.Version, Properties.VersionCode, Properties.LocalVersion, Properties.LocalVersionCode, Properties.PackageUrl, Properties.Pic, Properties.Size, Properties.Type, Properties.Tag, Properties.DownloadPostion, Properties.DownloadId, Properties.DownloadState, Properties.DownloadedSize, Properties.ErrorReason, Properties.AddTime, Properties.DownloadTime, Properties.LocalUri, Properties.NeedUpdate, Properties.IgnoreUpdate, Properties.MD5 };

	public AppBeanDao(SQLiteDatabase db) {
		super(db);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// PACKAGE_NAME is a TEXT primary key, so inserts get no generated key. The NOT NULL
		// columns are the ones readEntity reads without a null check, and NEED_UPDATE and
		// IGNORE_UPDATE store booleans as INTEGER 0 or 1.
		createTable(db, ifNotExists, TABLENAME,
				"\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL" + ", " +
				"\"GAME_CODE\" INTEGER NOT NULL" + ", " +
				"\"GAME_NAME\" TEXT" + ", " +
				"\"VERSION\" TEXT" + ", " +
				"\"VERSION_CODE\" INTEGER" + ", " +
				"\"LOCAL_VERSION\" TEXT" + ", " +
				"\"LOCAL_VERSION_CODE\" INTEGER" + ", " +
				"\"PACKAGE_URL\" TEXT" + ", " +
				"\"PIC\" TEXT" + ", " +
				"\"SIZE\" INTEGER NOT NULL" + ", " +
				"\"TYPE\" INTEGER NOT NULL" + ", " +
				"\"TAG\" TEXT" + ", " +
				"\"DOWNLOAD_POSTION\" TEXT" + ", " +
				"\"DOWNLOAD_ID\" INTEGER NOT NULL" + ", " +
				"\"DOWNLOAD_STATE\" INTEGER" + ", " +
				"\"DOWNLOADED_SIZE\" INTEGER NOT NULL" + ", " +
				"\"ERROR_REASON\" INTEGER NOT NULL" + ", " +
				"\"ADD_TIME\" INTEGER NOT NULL" + ", " +
				"\"DOWNLOAD_TIME\" INTEGER NOT NULL" + ", " +
				"\"LOCAL_URI\" TEXT" + ", " +
				"\"NEED_UPDATE\" INTEGER NOT NULL" + ", " +
				"\"IGNORE_UPDATE\" INTEGER NOT NULL" + ", " +
				"\"MD5\" TEXT");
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
	public AppBean readEntity(Cursor cursor, int offset) {
		AppBean entity = new AppBean();
		entity.setPackageName(getString(cursor, offset + 0));
		// Read as a primitive because GAME_CODE is NOT NULL, so rows in this table cannot hold
		// null here.
		entity.setGameCode(cursor.getLong(offset + 1));
		entity.setGameName(getString(cursor, offset + 2));
		entity.setVersion(getString(cursor, offset + 3));
		// VERSION_CODE may be null, so getInt gives a null Integer for a null column instead of 0.
		entity.setVersionCode(getInt(cursor, offset + 4));
		entity.setLocalVersion(getString(cursor, offset + 5));
		entity.setLocalVersionCode(getInt(cursor, offset + 6));
		entity.setPackageUrl(getString(cursor, offset + 7));
		entity.setPic(getString(cursor, offset + 8));
		entity.setSize(cursor.getLong(offset + 9));
		// TYPE, like ERROR_REASON below, is NOT NULL, so it is read with the primitive getInt.
		entity.setType(cursor.getInt(offset + 10));
		entity.setTag(getString(cursor, offset + 11));
		entity.setDownloadPostion(getString(cursor, offset + 12));
		entity.setDownloadId(cursor.getLong(offset + 13));
		entity.setDownloadState(getInt(cursor, offset + 14));
		entity.setDownloadedSize(cursor.getLong(offset + 15));
		entity.setErrorReason(cursor.getInt(offset + 16));
		entity.setAddTime(cursor.getLong(offset + 17));
		entity.setDownloadTime(cursor.getLong(offset + 18));
		entity.setLocalUri(getString(cursor, offset + 19));
		// Reads true for any non-zero short, which matches the 1 or 0 written by bindValues.
		entity.setNeedUpdate(cursor.getShort(offset + 20) != 0);
		entity.setIgnoreUpdate(cursor.getShort(offset + 21) != 0);
		entity.setMD5(getString(cursor, offset + 22));
		return entity;
	}

	@Override
	protected void bindValues(ContentValues values, AppBean entity) {
		// Values are keyed by the Property column names, while readEntity reads by index, so
		// renaming or moving a column means changing Properties, PROPERTIES, createTable,
		// readEntity and this method together.
		values.put(Properties.PackageName.columnName, entity.getPackageName());
		values.put(Properties.GameCode.columnName, entity.getGameCode());
		values.put(Properties.GameName.columnName, entity.getGameName());
		values.put(Properties.Version.columnName, entity.getVersion());
		values.put(Properties.VersionCode.columnName, entity.getVersionCode());
		values.put(Properties.LocalVersion.columnName, entity.getLocalVersion());
		values.put(Properties.LocalVersionCode.columnName, entity.getLocalVersionCode());
		values.put(Properties.PackageUrl.columnName, entity.getPackageUrl());
		values.put(Properties.Pic.columnName, entity.getPic());
		values.put(Properties.Size.columnName, entity.getSize());
		values.put(Properties.Type.columnName, entity.getType());
		values.put(Properties.Tag.columnName, entity.getTag());
		values.put(Properties.DownloadPostion.columnName, entity.getDownloadPostion());
		values.put(Properties.DownloadId.columnName, entity.getDownloadId());
		values.put(Properties.DownloadState.columnName, entity.getDownloadState());
		values.put(Properties.DownloadedSize.columnName, entity.getDownloadedSize());
		values.put(Properties.ErrorReason.columnName, entity.getErrorReason());
		values.put(Properties.AddTime.columnName, entity.getAddTime());
		values.put(Properties.DownloadTime.columnName, entity.getDownloadTime());
		values.put(Properties.LocalUri.columnName, entity.getLocalUri());
		// Booleans are written as 1 or 0 to fit the INTEGER NOT NULL columns.
		values.put(Properties.NeedUpdate.columnName, entity.getNeedUpdate() ? 1 : 0);
		values.put(Properties.IgnoreUpdate.columnName, entity.getIgnoreUpdate() ? 1 : 0);
		values.put(Properties.MD5.columnName, entity.getMD5());
	}

	@Override
	public String getKey(AppBean entity) {
		// A null entity gives a null key, which makes delete(null) do nothing.
		return entity == null ? null : entity.getPackageName();
	}

	@Override
	protected void updateKeyAfterInsert(AppBean entity, long rowId) {
	}
}

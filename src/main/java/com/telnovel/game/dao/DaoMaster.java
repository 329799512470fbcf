/*
 * Creates and drops the eight entity tables on one SQLiteDatabase and hands out DaoSession objects
 * that share that database. OpenHelper builds every table when the database is first created, at
 * schema version 1. On any version upgrade, DevOpenHelper drops all the tables and recreates them,
 * so their stored rows are lost.
 */
package com.telnovel.game.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 新一代数据层的数据库：建所有实体表，开会话
 */
public class DaoMaster {

	/**
	 * Passed to SQLiteOpenHelper; raising it triggers onUpgrade on databases created with a lower
	 * value.
	 */
	public static final int SCHEMA_VERSION = 1;

	private final SQLiteDatabase db;

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		AppBeanDao.createTable(db, ifNotExists);
		CacheBeanDao.createTable(db, ifNotExists);
		DownloadHistoryBeanDao.createTable(db, ifNotExists);
		FeedbackMessageBeanDao.createTable(db, ifNotExists);
		PushTabBeanDao.createTable(db, ifNotExists);
		ServeWarnMessageBeanDao.createTable(db, ifNotExists);
		SubscribeBeanDao.createTable(db, ifNotExists);
		TestWarnMessageBeanDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		AppBeanDao.dropTable(db, ifExists);
		CacheBeanDao.dropTable(db, ifExists);
		DownloadHistoryBeanDao.dropTable(db, ifExists);
		FeedbackMessageBeanDao.dropTable(db, ifExists);
		PushTabBeanDao.dropTable(db, ifExists);
		ServeWarnMessageBeanDao.dropTable(db, ifExists);
		SubscribeBeanDao.dropTable(db, ifExists);
		TestWarnMessageBeanDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		this.db = db;
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	public DaoSession newSession() {
		return new DaoSession(db);
	}

	/** 建表的helper */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// ifNotExists is false because onCreate runs only on a new database, so an existing
			// table of the same name makes creation throw.
			createAllTables(db, false);
		}
	}

	/** 升级时删表重建 */
	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops with IF EXISTS, so a table missing from an older schema does not stop the
			// rebuild.
			dropAllTables(db, true);
			onCreate(db);
		}
	}
}

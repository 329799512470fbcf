/*
 * Builds one DAO per entity table over a single SQLiteDatabase when constructed, and hands the
 * DAOs out through getters. All of them share that database object, so a transaction begun on it
 * covers writes made through any of these DAOs on the same thread until the transaction ends.
 */
package com.telnovel.game.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * 一个数据库上的各实体DAO
 */
public class DaoSession {

	private final SQLiteDatabase db;
	private final AppBeanDao appBeanDao;
	private final CacheBeanDao cacheBeanDao;
	private final DownloadHistoryBeanDao downloadHistoryBeanDao;
	private final FeedbackMessageBeanDao feedbackMessageBeanDao;
	private final PushTabBeanDao pushTabBeanDao;
	private final ServeWarnMessageBeanDao serveWarnMessageBeanDao;
	private final SubscribeBeanDao subscribeBeanDao;
	private final TestWarnMessageBeanDao testWarnMessageBeanDao;

	public DaoSession(SQLiteDatabase db) {
		// Each DAO is constructed once here and returned by its getter on every call.
		this.db = db;
		appBeanDao = new AppBeanDao(db);
		cacheBeanDao = new CacheBeanDao(db);
		downloadHistoryBeanDao = new DownloadHistoryBeanDao(db);
		feedbackMessageBeanDao = new FeedbackMessageBeanDao(db);
		pushTabBeanDao = new PushTabBeanDao(db);
		serveWarnMessageBeanDao = new ServeWarnMessageBeanDao(db);
		subscribeBeanDao = new SubscribeBeanDao(db);
		testWarnMessageBeanDao = new TestWarnMessageBeanDao(db);
	}

	/**
	 * This is the same database object the DAOs use, for work that spans tables, such as a shared
	 * transaction.
	 */
	public SQLiteDatabase getDatabase() {
		return db;
	}

	public AppBeanDao getAppBeanDao() {
		return appBeanDao;
	}

	public CacheBeanDao getCacheBeanDao() {
		return cacheBeanDao;
	}

	public DownloadHistoryBeanDao getDownloadHistoryBeanDao() {
		return downloadHistoryBeanDao;
	}

	public FeedbackMessageBeanDao getFeedbackMessageBeanDao() {
		return feedbackMessageBeanDao;
	}

	public PushTabBeanDao getPushTabBeanDao() {
		return pushTabBeanDao;
	}

	public ServeWarnMessageBeanDao getServeWarnMessageBeanDao() {
		return serveWarnMessageBeanDao;
	}

	public SubscribeBeanDao getSubscribeBeanDao() {
		return subscribeBeanDao;
	}

	public TestWarnMessageBeanDao getTestWarnMessageBeanDao() {
		return testWarnMessageBeanDao;
	}
}

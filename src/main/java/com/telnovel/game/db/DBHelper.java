/*
 * Owns the SQLite database file shared by every provider. It hands out one helper per application
 * context and creates all provider tables when the file is first made.
 */
package com.telnovel.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 所有ContentProvider共用的本地数据库：建表交给各Provider的createTable。
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "telnovel_game.db";
	public static final int DB_VERSION = 1;

	/**
	 * sInstance and sContext are changed together, only inside the synchronized getInstance.
	 */
	private static DBHelper sInstance;
	private static Context sContext;

	/** 每个Application一个helper(测试里每次新建的Application各用自己的) */
	public static synchronized DBHelper getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The helper is rebuilt when the application context is a different object from the one it
		// was made for. With the same context, repeated calls return one instance.
		if (sInstance == null || sContext != app) {
			sInstance = new DBHelper(app);
			sContext = app;
		}
		return sInstance;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so each
		// table is created once. A provider added to this list gets no table in a database that
		// already exists.
		AlbumProvider.createTable(db);
		BubbleProvider.createTable(db);
		CacheProvider.createTable(db);
		ChannelProvider.createTable(db);
		ChannelVideoProvider.createTable(db);
		CommentProvider.createTable(db);
		DownloadProvider.createTable(db);
		FavoriteProvider.createTable(db);
		FeedbackProvider.createTable(db);
		GalleryTableProvider.createTable(db);
		GameLiveHistoryProvider.createTable(db);
		GameSubscribeProvider.createTable(db);
		HistoryProvider.createTable(db);
		HotWordProvider.createTable(db);
		NewsTabProvider.createTable(db);
		PPUserBeanProvider.createTable(db);
		PhotoProvider.createTable(db);
		PushTabProvider.createTable(db);
		SectionProvider.createTable(db);
		ServeWarnProvider.createTable(db);
		ServeYetWarnProvider.createTable(db);
		ShowCrtpayBeanProvider.createTable(db);
		ShowHistoryProvider.createTable(db);
		ShowUserBeanProvider.createTable(db);
		StrategyProvider.createTable(db);
		SubDownloadProvider.createTable(db);
		SubscribeProvider.createTable(db);
		SubscribeProvider2X.createTable(db);
		SubscribeRelProvider.createTable(db);
		TestWarnProvider.createTable(db);
		TestYetWarnProvider.createTable(db);
		VideoProvider.createTable(db);
		WarnProvider.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

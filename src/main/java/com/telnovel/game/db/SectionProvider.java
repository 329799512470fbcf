/*
 * Stores subscribable sections: a title, an icon, integer flags (isEnable, isNew, isRecommended,
 * isChoosed, isFixed, isDefaultSection), a last-update time and a subscription timestamp. URI
 * routing goes to BaseProvider through the four overrides. createTable must run before the table
 * is accessed.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 栏目订阅数据库   
*/		
public class SectionProvider extends BaseProvider {
	public static final String AUTHORITY = "com.telnovel.game.SectionProvider";
	public static final String TABLE_PATH = "section";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://"+AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole section table; code 2 is section followed by a numeric segment.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	
	public static void createTable(SQLiteDatabase db) {
		// The flags and both times are integer columns, so filters and ORDER BY on them, such as
		// sorting by subscripeTime, compare numbers rather than strings.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" 
				+ Columns._ID + " integer primary key autoincrement, " 
				+ Columns.id + " integer, " 
				+ Columns.title + " text, " 
				+ Columns.icon + " text, " 
				+ Columns.isEnable + " integer, " 
				+ Columns.isNew + " integer, " 
				+ Columns.isRecommended + " integer, "
				+ Columns.isChoosed + " integer, "
				+ Columns.isFixed + " integer, "
				+ Columns.isDefaultSection + " integer, "
				+ Columns.lastUpdateTime + " integer, "
				+ Columns.subscripeTime + " integer" 
				+ ");");
	}
	
	public static class Columns implements BaseColumns {
		/**
		 * The Java constant id names the stored column "vid". Queries built from Columns.id use
		 * "vid", and changing this string renames the column only for newly created tables.
		 */
		public static final String id = "vid";
		public static final String title = "title";
		public static final String icon = "icon";
		public static final String isEnable = "isEnable";
		public static final String isNew = "isNew";
		//是否是置顶
		public static final String isRecommended = "isRecommended";
		public static final String isChoosed = "isChoosed";
		public static final String isFixed = "isFixed";
		public static final String isDefaultSection = "isDefaultSection";
		public static final String lastUpdateTime = "lastUpdateTime";
		//订阅时间戳
		public static final String subscripeTime = "subscripeTime";
	}

	@Override
	public String getAuthority() {
		return AUTHORITY;
	}

	@Override
	public String getTablePath() {
		return TABLE_PATH;
	}

	@Override
	public UriMatcher getUriMatcher() {
		return sURLMatcher;
	}

	@Override
	public Uri getContentUri() {
		return CONTENT_URI;
	}
	
}

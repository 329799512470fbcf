/*
 * Defines the SQLite table of strategy rows, keyed by a unique text sid, and a provider over it.
 * createTable builds the table, and the four overrides report the authority, table name, URI
 * matcher and content URI. update and insert are overridden here and write through mOpenHelper's
 * writable database. update uses the matcher's two codes to act either on rows picked by a
 * caller's where clause or on one row by _id; insert ignores its URI and always writes to the
 * strategy table.
 */
package com.telnovel.game.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

@SuppressWarnings("rawtypes")
public class StrategyProvider extends BaseProvider {
	private static final String TAG = "StrategylProvider";

	public static final String AUTHORITY = "com.telnovel.game.StrategyProvider";
	public static final String TABLE_PATH = "strategy";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	/**
	 * Column names used by createTable and by callers building ContentValues or selections. _ID
	 * comes from BaseColumns.
	 */
	public static class Columns implements BaseColumns {
		//策略的name
		public static final String name = "name";
		//策略的zqname专区名
		public static final String namezq = "namezq";
		//策略的sid主要关联的字段
		public static final String sid = "sid";
		//策略对应的namePinyin--关键字拼音
		public static final String namePinyin = "namePinyin";
		//策略对应的gameCode游戏的gameCode
		public static final String gamecode = "gameCode";
		//策略对应的isRecommend是否推荐true/false---注意是字符串
		public static final String isRecommend = "isRecommend";
		// actualsub实际显示的总条数
		public static final String actualSub = "actualSub";
		// external真实来自网站总共多少条攻略
		public static final String externalSub = "externalSub";
		// 排序字段
		public static final String sort = "sort";
		// type视频直播等类型
		public static final String type = "type";
		// alias别名
		public static final String alias = "alias";
		// liveUrl直播地址
		public static final String liveurl = "liveurl";
		// menustyle菜单样式
		public static final String menustyle = "menustyle";
		// bgiconurl背景图片链接
		public static final String bgiconurl = "bgiconurl";
		// iconUrl  icon图片链接
		public static final String iconUrl = "iconUrl";
		// channel 游戏channel
		public static final String channel = "channel";
		public static final String bubble = "bubble";
		public static final String introduce = "introduce";
		/**
		 * The constant is named ts but the column is strategyTimeStamp, so SQL must use the
		 * constant's value, not the field name.
		 */
		public static final String ts = "strategyTimeStamp";
		public static final String bts = "bts";
		public static final String androidUrl = "androidUrl";
		public static final String itunesUrl = "itunesUrl";
		/**
		 * The field is updateInfo but the column it names is androidUpdateInfo.
		 */
		public static final String updateInfo = "androidUpdateInfo";
		public static final String androidVersion = "androidVersion";
		public static final String androidPackageName = "androidPackageName";
		public static final String itunesPackageName = "itunesPackageName";
	}

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 matches the bare table path and stands for a set of rows chosen by a where
		// clause.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		// Code 2 matches the table path plus one segment of digits, which update reads as the
		// row's _ID. For example, .../strategy/42 selects _id 42.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	public static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run on a database that already has the table without failing.
		// sid is UNIQUE ON CONFLICT IGNORE, so an insert that repeats an existing sid is dropped
		// and the stored row stays as it was. Every other data column is text, including sort,
		// actualSub and externalSub, so ordering on them compares strings: "10" sorts before "9".
		String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement," + " " + Columns.sid
				+ " " + " text  UNIQUE ON CONFLICT IGNORE,"
				+ " " + Columns.name + " "
				+ "text" + ", " + Columns.namezq + " " + "text" + ", "
				+ Columns.namePinyin + " " + "text"
				+ ", " + Columns.gamecode + " "
				+ "text" + ", " + Columns.isRecommend + " " + "text" + ", "
				+ Columns.actualSub + " " + "text" + ", " + Columns.externalSub
				+ " " + "text" + ", " + Columns.sort + " " + "text" + ", "
				+ Columns.type + " " + "text" + ", " + Columns.alias + " " + "text" + ", "
				+ Columns.liveurl + " " + "text" + ", " + Columns.menustyle + " " + "text" + ", "
				+ Columns.bgiconurl + " " + "text" + ", " + Columns.iconUrl + " " + "text" + ", "
				+ Columns.channel + " " + "text" + ", " + Columns.bubble + " " + "text" + ", "
				+ Columns.introduce + " " + "text" + ", " + Columns.ts + " " + "text" + ", "
				+ Columns.bts + " " + "text" + ", " + Columns.androidUrl + " " + "text" + ", "
				+ Columns.itunesUrl + " " + "text" + ", " + Columns.updateInfo + " " + "text" + ", "
				+ Columns.androidVersion + " " + "text" + ", " + Columns.androidPackageName + " " + "text" + ", "
				+ Columns.itunesPackageName + " " + "text"
				+ " );";
		db.execSQL(createSql);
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

	/**
	 * Returns the number of rows changed. Code 1 passes where and selectionArgs through unchanged.
	 * Code 2 ignores them and matches on _ID alone. Any other URI throws.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		int count = 0;
		UriMatcher uriMatcher = getUriMatcher();
		String tableName = getTablePath();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = mOpenHelper.getWritableDatabase().update(tableName, values,
					where, selectionArgs);
			break;
		case 2:
			// Assumes single id in last segment
			String segment = uri.getPathSegments().get(1);
			// get(1) is the segment after the table path, such as 42 in strategy/42. "#" admits
			// only digits, but a value beyond the long range makes parseLong throw
			// NumberFormatException.
			long id = Long.parseLong(segment);

			// The clause is built from the parsed id, for example "_id=42". The caller's where and
			// selectionArgs play no part in this branch.
			count = mOpenHelper.getWritableDatabase().update(tableName, values,
					Columns._ID + "=" + id, null);
			break;
		// An unmatched URI, including one from another authority, throws instead of returning 0.
		default:
			throw new IllegalArgumentException("Cannot update URL: " + uri);
		}
		return count;
	}
	
	/**
	 * The URI argument is not read. The row always goes into the strategy table, and the result is
	 * CONTENT_URI with the new row id appended.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = getTablePath();
		Uri tableUri = getContentUri();
		ContentValues v;
		// Inserts from a fresh copy of the caller's values. Null values are replaced with an empty
		// set.
		if (values != null) {
			v = new ContentValues(values);
		} else {
			v = new ContentValues();
		}
		// SQLiteDatabase.insert returns -1 on failure instead of throwing. That -1 is still
		// appended below, giving .../strategy/-1.
		long mId = mOpenHelper.getWritableDatabase().insert(tableName, null, v);
		Uri newUrl = ContentUris.withAppendedId(tableUri, mId);
		return newUrl;
	}

}

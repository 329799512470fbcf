/*
 * Defines one SQLite table for a content provider: its authority, table path, content URI, column
 * names and the CREATE TABLE statement. BaseProvider reads these through four overrides that
 * return the static values. A shared UriMatcher maps the table URI to code 1 and a URI ending in a
 * numeric id to code 2. createTable must run once on a database that has no such table yet. If the
 * table already exists, SQLite rejects the plain CREATE TABLE and execSQL throws.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowCrtpayBeanProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.db.ShowCrtpayBeanProvider";
	public static final String TABLE_PATH = "ShowCrtpayBeanTB";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * BaseColumns supplies _ID, which createTable makes the autoincrement integer key. Every other
	 * column is created as text, so numeric-looking fields such as payLimit or totalPriceStr are
	 * stored as strings.
	 */
	public static class Columns implements BaseColumns {
		public static final String returnUrl = "returnUrl";
		public static final String bpParams = "bpParams";
		public static final String orderUrl = "orderUrl";
		public static final String remark = "remark";

		public static final String payBank = "payBank";
		public static final String bpOrderId = "bpOrderId";
		public static final String payAccount = "payAccount";
		public static final String sign = "sign";

		public static final String content = "content";
		public static final String unid = "unid";

		public static final String payLimit = "payLimit";

		public static final String showUrl = "showUrl";
		public static final String payUnid = "payUnid";
		public static final String antiPhishingKey = "antiPhishingKey";
		public static final String bpId = "bpId";
		public static final String account = "account";

		public static final String notifyUrl = "notifyUrl";
		public static final String totalPriceStr = "totalPriceStr";
		public static final String goodsName = "goodsName";

	}

	public static void createTable(SQLiteDatabase db) {

		// The columns appear in a different order here than in Columns. Only the names must match,
		// since rows are addressed by column name.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.returnUrl
				+ " text, " + Columns.payBank + " text, " + Columns.orderUrl
				+ " text, " + Columns.remark + " text, " + Columns.bpParams
				+ " text, " + Columns.bpOrderId + " text, "
				+ Columns.payAccount + " text, " + Columns.unid + " text, "
				+ Columns.content + " text, " + Columns.sign + " text, "
				+ Columns.showUrl + " text, " + Columns.payUnid + " text, "
				+ Columns.antiPhishingKey + " text, " + Columns.bpId
				+ " text, " + Columns.account + " text, " + Columns.payLimit
				+ " text, " + Columns.notifyUrl + " text, "
				+ Columns.totalPriceStr + " text, " + Columns.goodsName
				+ " text );";
		db.execSQL(sql);

	}

	static {
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		// The # wildcard matches a numeric path segment, so .../ShowCrtpayBeanTB/5 yields code 2
		// and the bare table path yields code 1.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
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

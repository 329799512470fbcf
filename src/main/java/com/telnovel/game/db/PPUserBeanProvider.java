/*
 * Stores user account records: login state, contact details, safety-status fields, the ppinf,
 * ppmdig and pprdig strings, and an icon held as a blob. uid is the row key, so the table holds at
 * most one row per uid. The overrides hand the authority, path, matcher and URI to BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* PPUserBean表   
*/
public class PPUserBeanProvider extends BaseProvider {

	public static final String AUTHORITY = "com.telnovel.game.PPUserBeanProvider";
	public static final String TABLE_PATH = "PPUserBean";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole PPUserBean table; code 2 is PPUserBean followed by a numeric
		// segment.
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static void createTable(SQLiteDatabase db) {
		// _ID is declared as a plain integer, not a key, so it stays null unless the caller sets
		// it. The key is uid, declared NOT NULL, primary key and UNIQUE with ON CONFLICT REPLACE,
		// so two rows with the same uid never coexist. An insert without a uid is rejected by NOT
		// NULL. The icon column is the only one not stored as text.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" 
				+ Columns._ID + " integer ,"
				+ Columns.islogin + " text, " 
			    + Columns.pptime + " text, " 
				+ Columns.domain + " text, " 
			    + Columns.email + " text, "
			    + Columns.mobile + " text, " 
			    + Columns.nickname + " text, " 
			    + Columns.safe_status_email + " text, " 
			    + Columns.safe_status_mobile + " text, "
			    + Columns.safe_status_qq+ " text, "
			    + Columns.safe_status_question + " text, "
			    + Columns.uid + " text primary key not null UNIQUE ON CONFLICT REPLACE, " 
			    + Columns.username + " text, " 
			    + Columns.ppinf + " text, " 
			    + Columns.ppmdig + " text, " 
			    + Columns.pprdig + " text, "
			    + Columns.icon + " BLOB" 
				+ ");");
	}

	/**
	 * Column-name constants; _ID from BaseColumns is used in the schema but is not the key here.
	 */
	public static class Columns implements BaseColumns {

		public static final String islogin = "islogin";

		public static final String pptime = "pptime";

		public static final String domain = "domain";

		public static final String email = "email";

		public static final String mobile = "mobile";

		public static final String nickname = "nickname";

		public static final String safe_status_email = "safe_status_email";

		public static final String safe_status_mobile = "safe_status_mobile";

		public static final String safe_status_qq = "safe_status_qq";

		public static final String safe_status_question = "safe_status_question";

		public static final String uid = "uid";// 唯一

		public static final String username = "username";

		public static final String ppinf = "ppinf";

		public static final String ppmdig = "ppmdig";

		public static final String pprdig = "pprdig";

		public static final String icon = "icon";// BLOB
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

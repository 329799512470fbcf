/*
 * Defines the album table and its content URI scheme for the BaseProvider it extends. The subclass
 * supplies its authority, table path, URI matcher and content URI through the overridden getters,
 * and the static createTable builds the schema. Column names in Columns must match the strings
 * used in createTable.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class AlbumProvider extends BaseProvider {

	// identify the uri
	public static final String AUTHORITY = "com.telnovel.game.AlbumProvider";
	public static final String TABLE_PATH = "album";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	/**
	 * Code 1 matches the whole table and code 2 matches album/<number>, a single row by numeric
	 * id; any other URI yields NO_MATCH.
	 */
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}

	/**
	 * Issues a plain CREATE TABLE with no existence check, so it fails if an album table already
	 * exists in the given database.
	 */
	public static void createTable(SQLiteDatabase db) {
		// album
		String sql = "CREATE TABLE " + TABLE_PATH + "(_id integer primary key autoincrement"
				+ ", id integer UNIQUE ON CONFLICT IGNORE"
				+ ", sectionId integer" + ", hot integer" + ", new integer" + ", title text" + ", review integer"
				+ ", middleCover text" + ", bigCover text" + ", hasCover integer" + ", count integer"
				+ ", viewCount integer" + ", rantCount integer" + ", commentCount integer" + ", dingCount integer"
				+ ", caiCount integer" + ", editor text" + ", publicDate integer" + ", haveRead integer"
				+ ", lastUpdateTime integer" + ");";

		// Because id is UNIQUE ON CONFLICT IGNORE, an insert that repeats an existing id is
		// dropped and the old row is kept, while _id stays the local autoincrement key.
		db.execSQL(sql);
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
	 * Extends BaseColumns, so _ID and _COUNT are also available, and _ID names the table's _id
	 * key.
	 */
	public static class Columns implements BaseColumns {

		public static final String id = "id";
		public static final String sectionId = "sectionId";
		public static final String hot = "hot";
		/**
		 * Capitalised because new is a Java keyword; the column itself is still named new.
		 */
		public static final String New = "new";
		public static final String title = "title";
		public static final String review = "review";
		public static final String middleCover = "middleCover";
		public static final String bigCover = "bigCover";
		public static final String hasCover = "hasCover";
		public static final String count = "count";
		public static final String viewCount = "viewCount";
		public static final String rantCount = "rantCount";
		public static final String commentCount = "commentCount";
		public static final String dingCount = "dingCount";
		public static final String caiCount = "caiCount";
		public static final String editor = "editor";
		public static final String publicDate = "publicDate";

		public static final String haveRead = "haveRead"; // 是否已经看过（注，本地字段，非服务器字段）
		public static final String lastUpdateTime = "lastUpdateTime"; // 最后更新时间（注，本地字段，非服务器字段）

	}

}

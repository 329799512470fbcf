/*
 * Declares the comment table, whose rows carry a comment id, a video id, a title, text, an author
 * name and a time. It passes its authority, table name, URI and matcher to BaseProvider and adds
 * no query or write code of its own.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class CommentProvider extends BaseProvider {
	
	public static final String AUTHORITY = "com.telnovel.game.CommentProvider";
	public static final String TABLE_PATH = "comment";
	
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// 1: whole table, 2: single row by _id
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static class Columns implements BaseColumns {
		public static final String comment_id = "comment_id";
		public static final String video_id = "video_id";
		public static final String title = "title";
		public static final String content = "content";
		public static final String authorName = "authorName";
		public static final String time = "time";
	}
	
	/**
	 * comment_id, video_id and time are integer columns, and the others are text. _id is the key
	 * SQLite assigns, and it is the value the /# URI form refers to. The statement fails if the
	 * table already exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(TABLE_PATH).append("(")
		.append(BaseColumns._ID).append(" integer primary key autoincrement, ")
		.append(Columns.comment_id).append(" integer, ")		//id
		.append(Columns.video_id).append(" integer, ")
		.append(Columns.title).append(" text, ")
		.append(Columns.content).append(" text, ")
		.append(Columns.authorName).append(" text, ")
		.append(Columns.time).append(" integer") 			//发表时间
		.append(");");
		db.execSQL(sql.toString());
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
	public String getAuthority() {
		return AUTHORITY;
	}
	
	@Override
	public Uri getContentUri() {
		return CONTENT_URI;
	}

}

/*
 * Stores received push messages: message id, title and detail, push type and time, the keyValue
 * fields, gameName, isDelete, detailType, username and reader, all as text. Rows are keyed only by
 * the autoincrement _ID. messageId has no unique constraint, so inserting the same message twice
 * gives two rows. The overrides hand the authority, path, matcher and URI to BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 推送的信息采集到这里   
*/		
public class PushTabProvider extends BaseProvider{

	public static final String AUTHORITY = "com.telnovel.game.provider.PushTabProvider";
	public static final String TABLE_PATH = "PushTabTable";

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://" + AUTHORITY), TABLE_PATH);

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Code 1 is the whole PushTabTable; code 2 is PushTabTable followed by digits, e.g.
		// ".../PushTabTable/9".
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	public static void createTable(SQLiteDatabase db) {
		// Every data column is text, including pushTime, isDelete and reader, so ordering by
		// pushTime compares strings and flags must be matched by their exact string value. Adding
		// a column here does not alter a table that already exists on a device.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" 
				+ Columns._ID + " integer primary key autoincrement, " 
				+ Columns.keyValueType + " text, " 
				+ Columns.keyValueSource + " text, " 
				+ Columns.keyValueIconUrl
				+ " text, " 
				
				+ Columns.messageTitle + " text, " 
				+ Columns.pushType + " text, " 
				+ Columns.pushTime + " text, "
				+ Columns.keyValuePackageName + " text, "
				+ Columns.keyValueDownLoadUrl + " text, "
				+ Columns.keyValueURL + " text, "
				+ Columns.gameName + " text, "
				+ Columns.isDelete + " text, "
				+ Columns.detailType + " text, "
				+ Columns.username + " text, "
				+ Columns.reader + " text, " 
				+ Columns.keyValueId + " text, " 
				+ Columns.keyValueMd5 + " text, " 
				
				+ Columns.keyValueTitle + " text, " 
				+ Columns.messageId + " text, "
				+ Columns.messageDetail + " text"
				+ " );");
	}
	
	/**
	 * Column-name constants used both by createTable and by callers building queries and
	 * ContentValues.
	 */
	public static class Columns implements BaseColumns {
		public static final String keyValueType = "keyValueType";
		public static final String keyValueSource = "keyValueSource";
		public static final String keyValueIconUrl = "keyValueIconUrl";
		public static final String messageTitle = "messageTitle";
		public static final String pushType = "pushType";
		public static final String pushTime = "pushTime";
		public static final String keyValuePackageName = "keyValuePackageName";
		public static final String keyValueDownLoadUrl = "keyValueDownLoadUrl";
		public static final String keyValueURL = "keyValueURL";
		public static final String gameName = "gameName";		
		public static final String isDelete = "isDelete";	
		public static final String detailType = "detailType";	
		public static final String username = "username";	
		public static final String reader = "reader";	
		public static final String keyValueId = "keyValueId";	
		public static final String keyValueMd5 = "keyValueMd5";		
		public static final String keyValueTitle = "keyValueTitle";	
		public static final String messageId = "messageId";	
		public static final String messageDetail = "messageDetail";	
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

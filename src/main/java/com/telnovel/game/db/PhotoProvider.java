/*
 * Stores photo-album entries: title and content text, middle, big and original image URLs with
 * their sizes, a video cover, several counters and an update time. The overrides pass the
 * authority, path, matcher and URI to BaseProvider. Each row has both an autoincrement _ID and a
 * separate id column. The schema neither links the two nor makes id unique.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
* 图集数据库   
*/		
public class PhotoProvider extends BaseProvider{
	public static final String AUTHORITY = "com.telnovel.game.PhotoProvider";
	public static final String TABLE_PATH = "photo";

	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://"+AUTHORITY), TABLE_PATH);
	
	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole photo table; code 2 is photo followed by a numeric segment, e.g.
		// ".../photo/40".
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
		sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
	}
	
	
	public static void createTable(SQLiteDatabase db) {
		// Sizes and counters are integers and compare numerically, while URLs and content are
		// text. The big size is declared height before width, while the middle size is width
		// first. Code that reads cursor columns by position rather than by name must follow this
		// order.
		db.execSQL("CREATE TABLE " + TABLE_PATH + "(" 
				+ Columns._ID + " integer primary key autoincrement, " 
				+ Columns.id + " integer, " 
				+ Columns.type + " integer, " 
				+ Columns.indexOrder + " integer, "
				+ Columns.albumId + " integer, " 
				+ Columns.title + " text, " 
				+ Columns.content + " text, " 
				+ Columns.contentText + " text, "
				+ Columns.middleUrl + " text, "
				+ Columns.middleWidth + " integer, "
				+ Columns.middleHeight + " integer, "
				+ Columns.bigUrl + " text, "
				+ Columns.bigHeight + " integer, "
				+ Columns.bigWidth + " integer, "
				+ Columns.originalUrl + " text, "
				+ Columns.videoCoverUrl + " text, "
				+ Columns.viewCount + " integer, "
				+ Columns.commentCount + " integer, "
				+ Columns.dingCount + " integer, "
				+ Columns.caiCount + " integer, "
				+ Columns.shareCount + " integer, "
				+ Columns.lastUpdateTime + " integer"
				+ ");");
	}
	
	/**
	 * Column-name constants. Here id maps to the column "id", whereas SectionProvider's id maps to
	 * "vid".
	 */
	public static class Columns implements BaseColumns {
		public static final String id = "id";
		public static final String type = "type";
		public static final String indexOrder = "indexOrder";
		public static final String albumId = "albumId";
		public static final String title = "title";
		public static final String content = "content";
		public static final String contentText = "contentText";
		public static final String middleUrl = "middleUrl";	
		public static final String middleWidth = "middleWidth";	
		public static final String middleHeight = "middleHeight";	
		public static final String bigUrl = "bigUrl";	
		public static final String bigHeight = "bigHeight";	
		public static final String bigWidth = "bigWidth";	
		public static final String originalUrl = "originalUrl";	
		public static final String videoCoverUrl = "videoCoverUrl";	
		public static final String viewCount = "viewCount";	
		public static final String commentCount = "commentCount";	
		public static final String dingCount = "dingCount";	
		public static final String caiCount = "caiCount";	
		public static final String shareCount = "shareCount";	
		public static final String lastUpdateTime = "lastUpdateTime";	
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

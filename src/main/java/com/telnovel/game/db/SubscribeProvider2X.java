/*
 * Defines the subscribe2x table, one row per text sid holding subscribe, top, order and desktop
 * times, and a provider over it that overrides update and insert. update chooses by matcher code
 * between a caller's where clause and a single _id taken from the URI. insert ignores its URI,
 * copies the values and returns CONTENT_URI with the new row id. Its sid is the key that
 * SubscribeStrategyProvider joins to strategy.sid.
 */
package com.telnovel.game.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

@SuppressWarnings("rawtypes")
public class SubscribeProvider2X extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.SubscribeProvider2X";
    public static final String TABLE_PATH = "subscribe2x";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    public static class Columns implements BaseColumns {
        public static final String sid = "sid"; 
        public static final String sTime = "sTime"; 
        public static final String topTime = "topTime"; 
        public static final String orderindex = "orderindex";
        public static final String desktopTime = "desktopTime"; 
    }

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call do nothing. sid ignores duplicates, so a second insert
        // for the same sid leaves the first row in place. All four numeric columns are NOT NULL
        // with default 0, so inserting only sid gives 0 for sTime, topTime, orderindex and
        // desktopTime.
        String createSql = "CREATE TABLE IF NOT EXISTS "
        		+ TABLE_PATH
        		+ "("
        		+ Columns._ID
                + " integer primary key autoincrement, "
                + Columns.sid + "  text  UNIQUE ON CONFLICT IGNORE , " 
        		+ Columns.sTime + " integer NOT NULL default 0, " 
        		+ Columns.topTime + " integer NOT NULL default 0, " 
        		+ Columns.orderindex + " integer NOT NULL default 0, " 
                + Columns.desktopTime + " integer NOT NULL default 0 " + ");";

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
     * Returns the number of rows changed. Code 1 uses the caller's where clause, and code 2 uses
     * only the id from the URI. Other URIs throw IllegalArgumentException.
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
			// Segment 1 follows subscribe2x, so 7 in subscribe2x/7 gives the clause _id=7. Digits
			// beyond the long range make parseLong throw.
			long id = Long.parseLong(segment);

			count = mOpenHelper.getWritableDatabase().update(tableName, values,
					Columns._ID + "=" + id, null);
			break;
		default:
			throw new IllegalArgumentException("Cannot update URL: " + uri);
		}

		return count;
	}
	
	/**
	 * The URI is not read. The row goes to subscribe2x, and the result is CONTENT_URI plus the
	 * returned id, which is -1 if SQLiteDatabase.insert reports failure.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = getTablePath();
		Uri tableUri = getContentUri();
		ContentValues v;
		// Inserts from a separate copy of the caller's values. Null becomes an empty set.
		if (values != null) {
			v = new ContentValues(values);
		} else {
			v = new ContentValues();
		}
		long mId = mOpenHelper.getWritableDatabase().insert(tableName, null, v);
		Uri newUrl = ContentUris.withAppendedId(tableUri, mId);
		return newUrl;
	}
}

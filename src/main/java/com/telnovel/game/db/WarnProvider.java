/*
 * Defines the warns table, one integer giftid per row, and a provider exposing it under its own
 * authority. createTable builds the table, and the overrides report the authority, table name,
 * matcher and content URI. Other operations are inherited, since none is overridden here.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class WarnProvider extends BaseProvider{

    public static final String AUTHORITY = "com.telnovel.game.WarnProvider";
    public static final String TABLE_PATH = "warns";
    
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        // Code 2 matches a numeric row id after the table path, and code 1 the bare path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String giftid = "giftid";
    }
    
    public static void createTable(SQLiteDatabase db) {
        // giftid is not unique, so the same id may appear in several rows. Without IF NOT EXISTS,
        // this throws if warns already exists.
        String createSql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.giftid + " integer" + ");";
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
}

/*
 * Defines the testwarns table, which holds one integer testid per row, and a provider exposing it
 * under its own authority and path. createTable builds the table, and the four overrides report
 * the authority, table name, matcher and content URI. No insert, update or query method is
 * overridden here.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class TestWarnProvider extends BaseProvider{

    public static final String AUTHORITY = "com.telnovel.game.TestWarnProvider";
    public static final String TABLE_PATH = "testwarns";
    
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        // Code 1 is the whole table, and code 2 is one row by numeric id.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String testid = "testid";
    }
    
    public static void createTable(SQLiteDatabase db) {
        // testid has no unique constraint, so the same id can be stored in several rows. Without
        // IF NOT EXISTS, this throws if the table already exists.
        String createSql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.testid + " integer" + ");";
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

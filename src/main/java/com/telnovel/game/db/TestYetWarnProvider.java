/*
 * Defines the testyetwarns table, one integer testid per row, and a provider exposing it under a
 * separate authority. Its schema matches testwarns, but they are distinct tables, so a testid
 * recorded in one is not seen in the other. Only createTable and the four lookup overrides are
 * declared.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

@SuppressWarnings("rawtypes")
public class TestYetWarnProvider extends BaseProvider{
    
    public static final String AUTHORITY = "com.telnovel.game.TestYetWarnProvider";
    public static final String TABLE_PATH = "testyetwarns";
    
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
    
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        // Code 2 takes a numeric row id after the table path, and code 1 is the bare path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String testid = "testid";
    }
    
    public static void createTable(SQLiteDatabase db) {
        // testid is not unique, so repeated inserts of one id create several rows. Calling this
        // when the table exists throws SQLException, because there is no IF NOT EXISTS.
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

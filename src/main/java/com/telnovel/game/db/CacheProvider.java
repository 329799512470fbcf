/*
 * Declares the cache table, its content URI and its URI matcher, and hands them to BaseProvider
 * through four getters; the class adds no query or update logic of its own. Rows hold a request
 * type, request and response strings, an extra string and a time.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.CacheProvider";
    public static final String TABLE_PATH = "cache";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
            TABLE_PATH);

    /**
     * Code 1 stands for the whole table and code 2 for one row whose numeric _id ends the path;
     * any other URI yields NO_MATCH.
     */
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // 1: whole table, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String requestType = "requestType";
        public static final String requestStr = "requestStr";
        public static final String responseStr = "responseStr";
        public static final String specStr = "specStr";
        public static final String time = "time";
    }

    /**
     * This is a plain CREATE TABLE, so SQLite reports an error if cache already exists; run it
     * only against a database that lacks the table. requestType and time are integers, and the
     * rest are text.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE_PATH).append("(").append(BaseColumns._ID).append(
                " integer primary key autoincrement, ").append(Columns.requestType).append(
                " integer, ").append(Columns.requestStr).append(" text, ").append(
                Columns.responseStr).append(" text, ").append(Columns.specStr).append(" text, ")
                .append(Columns.time).append(" integer").append(");");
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

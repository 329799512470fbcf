/*
 * Defines the subscribe table, one row per cid holding its type, subscription time and pinning
 * time, and a provider exposing it under its own authority. createTable builds the table, and the
 * overrides report the authority, table name, matcher and content URI. This table is also the
 * right side of the cid join in SubscribeChannelProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * <b>描述：订阅表提供者<b><br>
 */
@SuppressWarnings("rawtypes")
public class SubscribeProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.SubscribeProvider";
    public static final String TABLE_PATH = "subscribe";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    /**
     * 栏目置顶状态
     */
    public static final int STYPE_TOP = 100;
    public static final int STYPE_SCRIBE = 200;

    public static class Columns implements BaseColumns {
        /**
         * 栏目ID
         */
        public static final String cid = "cid";
        /**
         * 栏目类型
         */
        public static final String sType = "sType";
        /**
         * 栏目订阅时间
         */
        public static final String sTime = "sTime";
        /**
         * 栏目置顶时间
         */
        public static final String topTime = "topTime";
    }

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        // Code 2 takes a numeric row id after the table path. Code 1 is the bare path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // cid is UNIQUE ON CONFLICT IGNORE, so inserting a cid already present keeps the old row
        // and drops the new one. topTime is NOT NULL with default 0, so a row inserted without it
        // reads 0 rather than null. There is no IF NOT EXISTS, so this throws if the table already
        // exists.
        String createSql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.cid + " integer text  UNIQUE ON CONFLICT IGNORE , "
                + Columns.sType + " integer, " + Columns.sTime + " integer, " + Columns.topTime + " integer NOT NULL default 0" + ");";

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

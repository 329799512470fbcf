/*
 * Declares the GameLiveHistory table, which records rooms by room id with a latest time, master
 * number, logo and room name, and gives its authority, table name, URI and matcher to
 * BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class GameLiveHistoryProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.GameLiveHistoryProvider";
    public static final String TABLE_PATH = "GameLiveHistory";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
            TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // 1: whole table, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String roomId = "roomId"; //房间ID
        public static final String latestTime = "latestTime"; //时间戳
        public static final String masterNo = "masterNo";
        public static final String logo = "logo";
        public static final String roomName = "roomName";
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

    /**
     * SQLite gives the declared type long numeric affinity, so whole-number times are stored as
     * integers. roomId is text with no uniqueness rule, so one room can have several rows. The
     * statement fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE_PATH).append("(").append(BaseColumns._ID).append(
                " integer primary key autoincrement, ")
                .append(Columns.roomId).append(" text, ")
                .append(Columns.latestTime).append(" long, ")
                .append(Columns.masterNo).append(" text, ")
                .append(Columns.logo).append(" text, ")
                .append(Columns.roomName).append(" text ")
                .append(");");

        db.execSQL(sql.toString());
    }
}

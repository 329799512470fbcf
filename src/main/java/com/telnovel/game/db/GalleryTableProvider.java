/*
 * Declares a table of image groups, each row holding a timestamp, group id, name, image URL, image
 * data and picture count, and supplies its authority, table name, URI and matcher to BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class GalleryTableProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.provider.GalleryTableProvider";
    /**
     * The SQL table name GalleryTableTable also forms the URI path, so the table's content URI
     * ends in /GalleryTableTable and a single row's URI ends in /GalleryTableTable/ followed by
     * its _id.
     */
    public static final String TABLE_PATH = "GalleryTableTable";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
            TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // 1: whole table, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String timestamp = "timestamp";//时间戳
        public static final String groupId = "groupId";//组ID
        public static final String name = "name";//组名
        public static final String imageURL = "imageURL";//大图URL
        public static final String imageData = "imageData";//大图数组
        public static final String picCount = "picCount";//图片数量
    }

    /**
     * The column order in this CREATE statement differs from the declaration order in Columns.
     * Reading by name through Cursor.getColumnIndex is unaffected, but fixed positional indexes
     * follow this statement's order. All six data columns, timestamp and picCount included, are
     * text. The statement fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE_PATH)
                .append("(")
                .append(BaseColumns._ID)
                .append(" integer primary key autoincrement, ")
                .append(Columns.timestamp).append(" text, ")
                .append(Columns.groupId).append(" text, ")
                .append(Columns.imageData).append(" text, ")
                .append(Columns.name).append(" text, ")
                .append(Columns.picCount).append(" text, ")
                .append(Columns.imageURL).append(" text ")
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

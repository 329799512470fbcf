/*
 * Declares the feedbacks table for feedback messages and replies, and passes its authority, table
 * name, URI and matcher to BaseProvider through four getters. The values in Columns are the SQL
 * column names, so code that reads or filters rows should use these constants.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class FeedbackProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.FeedbackProvider";
    public static final String TABLE_PATH = "feedbacks";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
            TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // 1: whole table, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * Some field names differ from their SQL names: createDate maps to create_date, replyDate to
     * reply_date and preId to pre_id. Build selections from the constants, not from the field
     * names.
     */
    public static class Columns implements BaseColumns {
        public static final String fid = "fid";
        public static final String token = "token"; // 客户端唯一标识
        public static final String version = "version"; // 版本号
        public static final String channel = "channel"; // 渠道号
        public static final String contact = "contact"; // 联系方式（QQ、邮箱等）
        public static final String createDate = "create_date"; // 创建时间
        public static final String content = "content"; // 内容
        public static final String replyDate = "reply_date"; // 回复时间
        public static final String preId = "pre_id";
        public static final String status = "status";
        public static final String deleted = "deleted";
        public static final String type = "type";
    }

    /**
     * The two dates are text columns, while fid, preId, status, deleted and type are integers. A
     * plain CREATE TABLE fails if feedbacks already exists, so run it only where the table is
     * known to be missing.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE_PATH).append("(").append(BaseColumns._ID).append(
                " integer primary key autoincrement, ").append(Columns.fid).append(" integer, ")
                .append(Columns.token).append(" text, ").append(Columns.version).append(" text, ")
                .append(Columns.channel).append(" text, ").append(Columns.contact).append(
                        " text, ").append(Columns.createDate).append(" text, ").append(
                        Columns.content).append(" text, ").append(Columns.replyDate)
                .append(" text, ").append(Columns.preId).append(" integer, ").append(
                        Columns.status).append(" integer, ").append(Columns.deleted).append(
                        " integer, ").append(Columns.type).append(" integer")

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

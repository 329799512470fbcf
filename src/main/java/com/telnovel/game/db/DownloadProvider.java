/*
 * Declares the downloads table and the control codes stored in its control column, and hands the
 * table name, authority, URI and matcher to BaseProvider. A row tracks one download: its status,
 * video data, source URL, local path, sizes, times, control code and progress. The constants only
 * give names to numbers; nothing in this class checks that control holds one of them.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class DownloadProvider extends BaseProvider {

    public static final String AUTHORITY = "com.telnovel.game.DownloadProvider";
    public static final String TABLE_PATH = "downloads";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_PATH);
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * 控制状态： 0 可以开始(回到空闲状态) 1 可以暂停 2 可以开始 3 不可用（删除） 4 不可操作(下载完成)
     */
    public static final int CONTROL_ALLOW_RUN = 0;
    /**
     * The codes run from 0 to 4 in the order listed, and rows store the plain number in
     * Columns.control, so renumbering any constant would misread rows that are already saved.
     */
    public static final int CONTROL_RUNNING = 1;
    public static final int CONTROL_PAUSE = 2;
    public static final int CONTROL_CANCEL = 3;
    public static final int CONTROL_FINISHED = 4;

    static {
        // 1: whole table, 2: single row by _id
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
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

    public static class Columns implements BaseColumns {
        /**
         * Holds the same text as BaseColumns._ID, so id and _ID name one column, and createTable
         * uses it for the primary key.
         */
        public static final String id = BaseColumns._ID;
        public static final String status = "status";
        public static final String videoId = "video_id";
        public static final String videoQuality = "quality";
        public static final String videoTitle = "video_title";
        public static final String videoImgUrl = "video_img_url";
        public static final String downloadUrl = "download_url";
        public static final String localPath = "local_path";
        public static final String totalDuration = "total_duration";
        public static final String totalSize = "total_size";
        public static final String downloadedSize = "downloaded_size";
        public static final String createTime = "create_time";
        public static final String finishTime = "finish_time";
        public static final String control = "control";// 0 可以开始(回到空闲状态) 1可以停止 2
                                                       // 可以开始 3不可用（删除） 4 不可操作(下载完成)
        public static final String progress = "progress";
    }

    /**
     * totalDuration, totalSize and downloadedSize are text columns, so SQL comparisons or sorting
     * on them compare strings rather than numbers; for example, '9' sorts after '10'. The
     * statement fails if downloads already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE_PATH).append("(")
                .append(Columns.id).append(" integer primary key autoincrement, ")
                .append(Columns.status).append(" integer, ")
                // 下载任务状态 0等待中 此状态时用户不可控 1 下载中 2暂停中 3 下载完成, 4 正在合成 5
                // 合成完成或取消下载(删除记录)
                .append(Columns.videoId).append(" integer, ")
                .append(Columns.videoQuality).append(" integer, ").append(Columns.videoTitle)
                .append(" text, ").append(Columns.videoImgUrl).append(" text, ")
                .append(Columns.downloadUrl).append(" text, ").append(Columns.localPath).append(
                        " text, ").append(Columns.totalDuration).append(" text, ").append(
                        Columns.totalSize).append(" text, ").append(Columns.downloadedSize).append(
                        " text, ").append(Columns.createTime).append(" integer, ").append(
                        Columns.finishTime).append(" integer, ")
                .append(Columns.control).append(" integer, ").append(Columns.progress).append(
                        " integer")
                .append(");");
        db.execSQL(sql.toString());
    }

}

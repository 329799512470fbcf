/*
 * Defines the video table, one row per video holding its ids, text details, counts, addresses and
 * owning game, and a provider exposing it under its own authority. createTable builds the table,
 * and the overrides report the authority, table name, matcher and content URI. Nothing else is
 * overridden, so reads and writes are inherited from BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 *  <b>描述：视频表提供者<b><br>
 */
@SuppressWarnings("rawtypes")
public class VideoProvider extends BaseProvider {
    public static final String AUTHORITY = "com.telnovel.game.VideoProvider";
    public static final String TABLE_PATH = "video";
    
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);
    
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        // Code 2 is the table path followed by a numeric row id. Code 1 is the bare path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * vid, pnum, vts, length and cid are stored as integers. The rest, including addTime, are
     * stored as text.
     */
    public static class Columns implements BaseColumns {
        // 视频ID
        public static final String vid = "vid";
        // 视频名称
        public static final String name = "name";
        // 相册来源地址缩略图
        public static final String url = "url";
        // 视频简介
        public static final String info = "info";
        // 视频封面
        public static final String img = "img";
        // 视频作者
        public static final String authorInfo = "authorInfo";
        // 评论数量
        public static final String pnum = "pnum";
        // 视频影片长度
        public static final String vts = "vts";
        // 播放时长
        public static final String length = "length";
        // 分类id
        public static final String cid = "cid";
        // 实际地址
        public static final String httpUrl = "httpUrl";
        // 实际地址
        public static final String apkUrl = "apkUrl";
        // 地址
        public static final String uri = "uri";
        // 游戏的Code
        public static final String gameCode = "gameCode";
        // 游戏名
        public static final String gameName = "gameName";
        // 添加时间
        public static final String addTime = "addTime";
    }
    
    /**
     * vid has no unique constraint, so inserting the same video twice yields two rows with
     * different _ID values. addTime is text, so ordering by it compares strings, which follows
     * time order only if every value is written in one fixed-width format. Plain CREATE TABLE
     * throws SQLException when video already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        String createSql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.vid + " integer, " + Columns.name
                + " text, " + Columns.url + " text, " + Columns.info + " text, "
                + Columns.img + " text, " + Columns.authorInfo + " text, " + Columns.pnum + " integer, "
                + Columns.vts + " integer, " + Columns.length + " integer, " + Columns.cid + " integer, "
                + Columns.httpUrl + " text, " + Columns.apkUrl + " text, " + Columns.uri + " text, "
                + Columns.gameCode + " text, " + Columns.gameName + " text, " + Columns.addTime + " text" + ");"; 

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

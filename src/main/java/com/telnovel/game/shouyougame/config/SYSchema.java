/*
 * Defines the SQLite tables of the inner database; the two card-database hooks do nothing.
 * onInnerDbCreate creates four tables, each inside its own try, so a failing statement is logged
 * and the remaining ones still run. onInnerDbUpdate drops four tables and then calls
 * onInnerDbCreate again. Every create uses "if not exists", so that second call rebuilds only the
 * tables that were dropped. t_page_cache is keyed by a caller-supplied string id, so inserting an
 * id that already exists conflicts with its primary key.
 */
package com.telnovel.game.shouyougame.config;

import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.syframework.db.DbSchema;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.util.L;

public class SYSchema extends DbSchema {

    /**
     * The tag is the runtime simple class name, so a subclass logs under its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    @Override
    public void onCardDbCreate(SQLiteDatabase db) {
    }

    @Override
    public void onCardDbUpdate(SQLiteDatabase db) {
    }

    @Override
    public void onInnerDbCreate(SQLiteDatabase db) {
        
        //普通表
        try {
            // onInnerDbUpdate never drops t_noupdate, so its rows survive an update.
            db.execSQL("create table if not exists t_noupdate(_id INTEGER primary key autoincrement, "
                    + "game_id varchar(100)," 
                    + "download_url varchar(100)," 
                    + "pname varchar(100)," 
                    + "gname varchar(100)," 
                    + "version varchar(100)," 
                    + "versioncode INTEGER,"
                    + "pic_url varchar(100)," 
                    + "gsize INTEGER)"
                    );
        } catch (Exception e1) {
            L.e(LOG_TAG, "onInnerDbCreate|t_noupdate|" + ToolUtil.getStackTraceString(e1));
        }
        
        /* 下载历史记录表 */
        try {
            // SQLite does not enforce varchar lengths, so the 100 here is only a declaration and
            // longer values are stored in full.
            db.execSQL("create table if not exists t_download_history(_id INTEGER primary key autoincrement, "
                    + "game_id varchar(100)," 
                    + "download_url varchar(100),"
                    + "pname varchar(100)," 
                    + "gname varchar(100)," 
                    + "version varchar(100)," 
                    + "versioncode INTEGER,"
                    + "pic_url varchar(100)," 
                    + "download_time INTEGER,"
                    + "download_id INTEGER," 
                    + "state INTEGER," 
                    + "gsize INTEGER)"
                    );
        } catch (Exception e2) {
            L.e(LOG_TAG, "onInnerDbCreate|t_download_history|" + ToolUtil.getStackTraceString(e2));
        }
        /*页面缓存表*/
        try{
            //指定主键
            db.execSQL(
                    "create table if not exists t_page_cache(id varchar(50) primary key, "
                    + "content TEXT, "
                    + "row_create_time INTEGER, "
                    + "row_expire_time INTEGER)"
            );
        }catch(Exception ex){
            L.e(LOG_TAG, "onInnerDbCreate|t_download_history|" + ToolUtil.getStackTraceString(ex));
        }
        
        /* 下载任务表 */
        try {
            // Holds queued download tasks with sizes, versions, md5 and flags such as need_update
            // and ignore_update, all stored as INTEGER; an update drops this table and recreates
            // it empty.
            db.execSQL("create table if not exists t_app_download(_id INTEGER primary key autoincrement, "
                    + "download_id INTEGER, "
                    + "game_code varchar(100)," 
                    + "name varchar(100)," 
                    + "package varchar(100), "
                    + "download_url varchar(100),"
                    + "download_state INTEGER, "
                    + "size INTEGER, "
                    + "downloaded_size INTEGER, "
                    + "version varchar(100), "
                    + "versioncode INTEGER, "
                    + "error_reason INTEGER, " 
                    + "local_version varchar(100), " 
                    + "local_versioncode INTEGER, " 
                    + "md5 varchar(100)," 
                    + "need_update INTEGER," 
                    + "ignore_update INTEGER," 
                    + "add_time INTEGER,"
                    + "modify_time INTEGER,"
                    + "local_uri varchar(100),"
                    + "pic_url varchar(100))"
                    );
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onInnerDbCreate|t_download_history|" + ToolUtil.getStackTraceString(e));
        }        
    }

    @Override
    public void onInnerDbUpdate(SQLiteDatabase db) {
        
        /* 旧下载表 */
        try {
            // t_download and t_app are only dropped here; onInnerDbCreate does not recreate either
            // of them.
            db.execSQL("DROP TABLE IF EXISTS t_download");
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onInnerDbUpdate|t_download|" + ToolUtil.getStackTraceString(e));
        }                
        
        /* 下载历史记录表 */
        try {
            // Dropping this table deletes all download history; it comes back as an empty table
            // from the onInnerDbCreate call at the end.
            db.execSQL("DROP TABLE IF EXISTS t_download_history");
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onInnerDbUpdate|t_download_history|" + ToolUtil.getStackTraceString(e));
        }                
        

        /* 已安装表 */
        try {
            db.execSQL("DROP TABLE IF EXISTS t_app");
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onInnerDbUpdate|t_app|" + ToolUtil.getStackTraceString(e));
        }         
        
        /* 下载任务表 */
        try {
            db.execSQL("DROP TABLE IF EXISTS t_app_download");
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onInnerDbUpdate|t_app_download|" + ToolUtil.getStackTraceString(e));
        }                

        // This must run after the drops. t_noupdate and t_page_cache already exist, so "if not
        // exists" leaves them with their data.
        onInnerDbCreate(db);
        
    }

}

/*
 * Stores AppModel records in the t_app_download table of the framework Database, with one row per
 * package name. put writes a model as an upsert, putList runs many puts inside one transaction,
 * gets rebuilds models from rows whose values arrive as strings, and delete and clear remove one
 * package or every row. AppManager calls these methods to mirror its cached list.
 */
package com.telnovel.game.shouyougame.app;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStorage {

    /**
     * Column names for the download table. PACKAGE serves as the key for the existence check, the
     * update and the delete, and _ID is read only to learn whether a row exists.
     */
    public static class T_APP_DOWNLOAD {
        public static final String TABLE_NAME = "t_app_download";
        public static final String _ID = "_id";
        public static final String PACKAGE = "package";
        public static final String GAME_CODE = "game_code";
        public static final String NAME = "name";
        public static final String SIZE = "size";
        public static final String DOWNLOADED_SIZE = "downloaded_size";
        public static final String PIC_URL = "pic_url";
        public static final String VERSION = "version";
        public static final String VERSIONCODE = "versioncode";
        public static final String LOCAL_VERSION = "local_version";
        public static final String LOCAL_VERSIONCODE = "local_versioncode";
        public static final String DOWNLOAD_URL = "download_url";
        public static final String MD5 = "md5";
        public static final String DOWNLOAD_ID = "download_id";
        public static final String MODIFY_TIME = "modify_time";
        public static final String ADD_TIME = "add_time";
        public static final String DOWNLOAD_STATE = "download_state";
        public static final String ERROR_REASON = "error_reason";
        public static final String NEED_UPDATE = "need_update";
        public static final String IGNORE_UPDATE = "ignore_update";
        public static final String LOCAL_URI = "local_uri";
    }

    private Database db;

    public AppStorage(Context context) {
        DbFactory dbFactory = new DbFactory();
        // put and gets check for a null database and return false or an empty list. putList,
        // delete and clear call it directly.
        db = dbFactory.getInstance(context);
    }

    public boolean put(AppModel app) {
        if (db == null) {
            return false;
        }

        // Returns false for a null model or an empty package name, because the package is the row
        // key.
        if (app == null || ToolUtil.isEmptyString(app.getPackageName())) {
            return false;
        }
        String id = db.getValue("select _id from " + T_APP_DOWNLOAD.TABLE_NAME
                + " where " + T_APP_DOWNLOAD.PACKAGE + " = ?", app
                                .getPackageName() + "");
        int flag = 0;
        // Writes only if the lookup left errCode at 0; any other value keeps flag at 0, so put
        // returns false.
        if (db.errCode == 0) {
            ContentValues p = new ContentValues();
            p.put(T_APP_DOWNLOAD.DOWNLOAD_ID, app.getDownloadId());
            p.put(T_APP_DOWNLOAD.GAME_CODE, app.getGameId());
            p.put(T_APP_DOWNLOAD.NAME, app.getGameName());
            p.put(T_APP_DOWNLOAD.PACKAGE, app.getPackageName());
            p.put(T_APP_DOWNLOAD.DOWNLOAD_URL, app.getPackageUrl());
            p.put(T_APP_DOWNLOAD.SIZE, app.getSize());
            p.put(T_APP_DOWNLOAD.VERSION, app.getVersion());
            p.put(T_APP_DOWNLOAD.VERSIONCODE, app.getVersionCode());
            p.put(T_APP_DOWNLOAD.LOCAL_VERSION, app.getLocalVersion());
            p.put(T_APP_DOWNLOAD.LOCAL_VERSIONCODE, app.getLocalVersionCode());
            p.put(T_APP_DOWNLOAD.PIC_URL, app.getPic());
            p.put(T_APP_DOWNLOAD.MD5, app.getMD5());

            p.put(T_APP_DOWNLOAD.DOWNLOADED_SIZE, app.getDownloadedSize());
            p.put(T_APP_DOWNLOAD.DOWNLOAD_STATE, app.getDownloadState());
            p.put(T_APP_DOWNLOAD.ERROR_REASON, app.getErrorReason());
            // Booleans are stored as 1 or 0, and gets maps only the value 1 back to true.
            p.put(T_APP_DOWNLOAD.NEED_UPDATE, app.isNeedUpdate() ? 1 : 0);
            p.put(T_APP_DOWNLOAD.IGNORE_UPDATE, app.isIgnoreUpdate() ? 1 : 0);

            p.put(T_APP_DOWNLOAD.ADD_TIME, app.getAddTime());
            // The model's download time goes into the MODIFY_TIME column, and gets reads that
            // column back into setDownloadTime.
            p.put(T_APP_DOWNLOAD.MODIFY_TIME, app.getDownloadTime());
            p.put(T_APP_DOWNLOAD.LOCAL_URI, app.getLocalUri());
            // A found _id means the row exists, so it is updated by package name and flag holds
            // the affected row count. Otherwise the row is inserted and the returned row id is
            // cast to int. Either positive value makes put return true.
            if (id != null) {
                flag = db
                .update(T_APP_DOWNLOAD.TABLE_NAME,
                        p,
                        T_APP_DOWNLOAD.PACKAGE
                        + "="
                        + "?",
                        app.getPackageName());
            }else{
                flag = (int)db.insert(T_APP_DOWNLOAD.TABLE_NAME, p);
            }

        }

        return flag > 0;
    }

    public boolean putList(List<AppModel> list) {
        // The transaction is marked successful only after every put has run, and endTransaction in
        // finally closes it on every path. The result of each put is ignored, so the method
        // returns true even when a single put fails; an IllegalStateException makes it return
        // false.
        db.beginTransaction();
        boolean flag = false;
        try {
            for (AppModel appModel : list) {
                put(appModel);
            }
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            return flag;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean delete(String packageNmae) {
        // Returns true only if at least one row with that package name was removed.
        return db.delete(T_APP_DOWNLOAD.TABLE_NAME, T_APP_DOWNLOAD.PACKAGE
                         + "=?",
                         new String[] { packageNmae }) > 0;
    }

    /**
     * The where argument is appended as a raw SQL fragment after " where ", and null selects every
     * row.
     */
    public List<AppModel> gets(String where) throws Exception {
        List<AppModel> resultList = new ArrayList<AppModel>();
        if (db == null) {
            return resultList;
        }

        ArrayList<HashMap<String, String>> list = db.query("select * from "
                                                           + T_APP_DOWNLOAD.TABLE_NAME
                                                           + (where == null ? ""
                                                           : " where "
                                                           + where));
        if (list != null) {
            for (HashMap<String, String> map : list) {
                AppModel app = new AppModel();
                app.setPackageName(map.get(T_APP_DOWNLOAD.PACKAGE));
                // Numeric columns are parsed from strings, so a null or non-numeric value throws
                // NumberFormatException. That exception leaves gets, as the signature allows, and
                // initAppList catches it.
                app.setGameId(Integer.valueOf(map
                                              .get(T_APP_DOWNLOAD.GAME_CODE)));
                app.setGameName(map.get(T_APP_DOWNLOAD.NAME));
                app.setSize(Long.parseLong(map.get(T_APP_DOWNLOAD.SIZE)));
                app.setDownloadedSize(Long.valueOf(map
                                                   .get(T_APP_DOWNLOAD.DOWNLOADED_SIZE)));
                app.setPic(map.get(T_APP_DOWNLOAD.PIC_URL));
                app.setVersion(map.get(T_APP_DOWNLOAD.VERSION));
                app.setVersionCode(Integer.parseInt(map
                                                    .get(T_APP_DOWNLOAD.VERSIONCODE)));
                app.setLocalVersion(map.get(T_APP_DOWNLOAD.LOCAL_VERSION));
                app.setLocalVersionCode(Integer.parseInt(map
                                                         .get(T_APP_DOWNLOAD.LOCAL_VERSIONCODE)));
                app.setMD5(map.get(T_APP_DOWNLOAD.MD5));
                app.setDownloadId(Long.valueOf(map
                                               .get(T_APP_DOWNLOAD.DOWNLOAD_ID)));
                app.setDownloadTime(Long.valueOf(map
                                                 .get(T_APP_DOWNLOAD.MODIFY_TIME)));
                app.setAddTime(Long.valueOf(map.get(T_APP_DOWNLOAD.ADD_TIME)));
                app.setDownloadState(Integer.valueOf(map
                                                     .get(T_APP_DOWNLOAD.DOWNLOAD_STATE)));
                app.setErrorReason(Integer.parseInt(map
                                                    .get(T_APP_DOWNLOAD.ERROR_REASON)));
                // Only the stored value 1 gives true; 0 or any other number gives false.
                app.setNeedUpdate(Integer.valueOf(map
                                                  .get(T_APP_DOWNLOAD.NEED_UPDATE)) == 1 ? true
                : false);
                app.setIgnoreUpdate(Integer.valueOf(map
                                                    .get(T_APP_DOWNLOAD.IGNORE_UPDATE)) == 1 ? true
                : false);
                app.setPackageUrl(map.get(T_APP_DOWNLOAD.DOWNLOAD_URL));
                app.setLocalUri(map.get(T_APP_DOWNLOAD.LOCAL_URI));
                resultList.add(app);
            }
        }
        return resultList;
    }

    public boolean clear() {
        // A null where clause deletes every row. The result is false when the table was already
        // empty, even though the call itself worked.
        return db.delete(T_APP_DOWNLOAD.TABLE_NAME, null, null) > 0;
    }
}

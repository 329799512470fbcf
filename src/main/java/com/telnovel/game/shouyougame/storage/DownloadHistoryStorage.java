/*
 * Records game downloads in t_download_history, one row per successful insert, using the column
 * names in T_DOWNLOAD_HISTORY. insert copies an AppModel's fields into a row, delete removes rows
 * by game id and download time, and gets rebuilds DownloadModel objects newest first. The state
 * column is always written as 32, and gets sets 32 on each model instead of reading it from the
 * row.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载历史数据库类
 * 
 */
public class DownloadHistoryStorage {

	/**
	 * 下载历史数据表字段定义
	 * 
	 */
	public static class T_DOWNLOAD_HISTORY {
		public static final String TABLE_NAME = "t_download_history";

		public final static String _ID = "_id";

		public final static String PNAME = "pname";
		public final static String GAME_ID = "game_id";
		public final static String GNAME = "gname";
		public final static String GSIZE = "gsize";
		public final static String DOWNLOAD_URL = "download_url";
		// 下载时刻的游戏版本
		public final static String GVERSION = "version";
		public final static String GVERSIONCODE = "versioncode";
		public final static String PIC_URL = "pic_url";
		public final static String STATE = "state";
		/**
		 * Together with game_id, this column selects the rows to delete, and gets sorts on it. Two
		 * downloads of the same game are therefore told apart only by this time.
		 */
		public final static String DOWNLOAD_TIME = "download_time"; // 后续操作都用这个字段
		public final static String DOWNLOAD_ID = "download_id";
	}

	private Database db;

	public DownloadHistoryStorage(Context context) {
		DbFactory factory = new DbFactory();
		// Uses the factory's default database, unlike CacheStorage, which can be given a type.
		db = factory.getInstance(context);
	}

	public boolean insert(AppModel downloadModel) {
		boolean ret = false;
		// Returns false without writing when either the database or the model is null.
		if (db == null || downloadModel == null)
			return ret;

		ContentValues con = new ContentValues();
		con.put(T_DOWNLOAD_HISTORY.GAME_ID, downloadModel.getGameId());
		con.put(T_DOWNLOAD_HISTORY.GNAME, downloadModel.getGameName());
		con.put(T_DOWNLOAD_HISTORY.PNAME, downloadModel.getPackageName());
		con.put(T_DOWNLOAD_HISTORY.GSIZE, downloadModel.getSize());
		con.put(T_DOWNLOAD_HISTORY.GVERSION, downloadModel.getVersion());
		con.put(T_DOWNLOAD_HISTORY.GVERSIONCODE, downloadModel.getVersionCode());
		con.put(T_DOWNLOAD_HISTORY.DOWNLOAD_URL, downloadModel.getPackageUrl());
		con.put(T_DOWNLOAD_HISTORY.PIC_URL, downloadModel.getPic());
		con.put(T_DOWNLOAD_HISTORY.STATE, 32);
		con.put(T_DOWNLOAD_HISTORY.DOWNLOAD_TIME, downloadModel.getDownloadTime());
		con.put(T_DOWNLOAD_HISTORY.DOWNLOAD_ID, downloadModel.getDownloadId());

		long id = db.insert(T_DOWNLOAD_HISTORY.TABLE_NAME, con);
		// The row id is cast to int before the check, so only an id that stays positive after
		// truncation counts as success.
		if ((int) id > 0) {
			ret = true;
		}
		return ret;
	}

	public boolean delete(AppModel gameModel) {
		boolean ret = false;
		// Both values are quoted as text literals, so every row matching this exact game id and
		// download time is removed.
		String sql = T_DOWNLOAD_HISTORY.GAME_ID + "='" + gameModel.getGameId() + "' and " + T_DOWNLOAD_HISTORY.DOWNLOAD_TIME + "='"
				+ gameModel.getDownloadTime() + "'";
		int id = db.delete(T_DOWNLOAD_HISTORY.TABLE_NAME, sql, null);
		// True when at least one row was deleted.
		if (id > 0) {
			ret = true;
		}
		return ret;
	}

	public List<AppModel> gets(String where_caulse) {

		List<AppModel> ret = new ArrayList<AppModel>();
		if (db != null) {

			StringBuilder sql = new StringBuilder();
			// where_caulse is appended as raw SQL after "where", and null selects all rows.
			// Results come back with the latest download_time first.
			sql.append("select * from ").append(T_DOWNLOAD_HISTORY.TABLE_NAME)
			.append(where_caulse == null ? "" : " where " + where_caulse).append(" order by ").append(
					T_DOWNLOAD_HISTORY.DOWNLOAD_TIME).append(" desc");

			ArrayList<HashMap<String, String>> result = db.query(sql.toString());
			if (result != null) {
				for (int i = 0; i < result.size(); ++i) {
					HashMap<String, String> node = result.get(i);
					DownloadModel downloadModel = new DownloadModel();
					downloadModel.setPackageName(node.get(T_DOWNLOAD_HISTORY.PNAME));
					// Numeric columns are parsed with Integer.valueOf and Long.valueOf. A null or
					// non-numeric value throws NumberFormatException, which aborts building the
					// whole list.
					downloadModel.setGameId(Integer.valueOf(node.get(T_DOWNLOAD_HISTORY.GAME_ID)));
					downloadModel.setGameName(node.get(T_DOWNLOAD_HISTORY.GNAME));
					downloadModel.setSize(Long.valueOf(node.get(T_DOWNLOAD_HISTORY.GSIZE)));
					downloadModel.setPackageUrl(node.get(T_DOWNLOAD_HISTORY.DOWNLOAD_URL));
					downloadModel.setVersion(node.get(T_DOWNLOAD_HISTORY.GVERSION));
					downloadModel.setVersionCode(Integer.valueOf(node.get(T_DOWNLOAD_HISTORY.GVERSIONCODE)));
					downloadModel.setPic(node.get(T_DOWNLOAD_HISTORY.PIC_URL));
					downloadModel.setDownloadTime(Long.valueOf(node.get(T_DOWNLOAD_HISTORY.DOWNLOAD_TIME)));
					downloadModel.setDownloadId(Integer.valueOf(node.get(T_DOWNLOAD_HISTORY.DOWNLOAD_ID)));
					// Every returned model gets state 32, matching the value insert stores.
					downloadModel.setDownloadState(32);
					ret.add(downloadModel);
				}
			}
		}
		// An absent database or a null query result gives an empty list, never null.
		return ret;
	}
}

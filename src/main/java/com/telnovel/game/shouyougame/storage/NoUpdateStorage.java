/*
 * Keeps the games whose updates are ignored in t_noupdate, using the columns named in T_NOUPDATE.
 * insert stores an AppModel's package, id, name, size, version, version code, download URL and
 * picture. delete drops rows by game id, and gets turns rows back into AppModel objects.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 忽略更新游戏数据库类
 * 
 */
public class NoUpdateStorage {

	/**
	 * 忽略更新游戏数据表字段定义
	 * 
	 */
	public static class T_NOUPDATE {
		public static final String TABLE_NAME = "t_noupdate";

		public final static String _ID = "_id";

		public final static String PNAME = "pname";
		public final static String GAME_ID = "game_id";
		public final static String GNAME = "gname";
		public final static String GSIZE = "gsize";
		public final static String DOWNLOAD_URL = "download_url";
		// 游戏版本
		public final static String GVERSION = "version";
		public final static String GVERSIONCODE = "versioncode";
		public final static String PIC_URL = "pic_url";
	}

	private Database db;

	public NoUpdateStorage(Context context) {
		DbFactory factory = new DbFactory();
		db = factory.getInstance(context);
	}

	public boolean insert(AppModel gameModel) {
		boolean ret = false;
		// Returns false without writing when either the database or the model is null.
		if (db == null || gameModel == null)
			return ret;

		ContentValues con = new ContentValues();
		con.put(T_NOUPDATE.GAME_ID, gameModel.getGameId());
		con.put(T_NOUPDATE.GNAME, gameModel.getGameName());
		con.put(T_NOUPDATE.PNAME, gameModel.getPackageName());
		con.put(T_NOUPDATE.GSIZE, gameModel.getSize());
		con.put(T_NOUPDATE.GVERSION, gameModel.getVersion());
		con.put(T_NOUPDATE.GVERSIONCODE, gameModel.getVersionCode());
		con.put(T_NOUPDATE.DOWNLOAD_URL, gameModel.getPackageUrl());
		con.put(T_NOUPDATE.PIC_URL, gameModel.getPic());

		long id = db.insert(T_NOUPDATE.TABLE_NAME, con);
		// Success means the new row id, cast to int, is positive.
		if ((int) id > 0) {
			ret = true;
		}
		return ret;
	}

	public boolean delete(int gameId) {
		boolean ret = false;
		// Every row with this game id is removed, and the method returns true when at least one
		// was deleted.
		String sql = T_NOUPDATE.GAME_ID + "='" + gameId + "'";
		int id = db.delete(T_NOUPDATE.TABLE_NAME, sql, null);
		if (id > 0) {
			ret = true;
		}
		return ret;
	}

	public List<AppModel> gets(String where_caulse) {

		List<AppModel> ret = new ArrayList<AppModel>();
		if (db != null) {

			StringBuilder sql = new StringBuilder();
			// where_caulse is appended as raw SQL, and null selects every row. No order by is
			// applied, so rows come back in whatever order the database returns them.
			sql.append("select * from ").append(T_NOUPDATE.TABLE_NAME)
			.append(where_caulse == null ? "" : " where " + where_caulse);

			ArrayList<HashMap<String, String>> result = db.query(sql.toString());
			if (result != null) {
				for (int i = 0; i < result.size(); ++i) {
					HashMap<String, String> node = result.get(i);
					AppModel downloadModel = new AppModel();
					downloadModel.setPackageName(node.get(T_NOUPDATE.PNAME));
					// Integer.valueOf and Long.valueOf throw NumberFormatException on a null or
					// non-numeric column, which aborts the whole list.
					downloadModel.setGameId(Integer.valueOf(node.get(T_NOUPDATE.GAME_ID)));
					downloadModel.setGameName(node.get(T_NOUPDATE.GNAME));
					downloadModel.setSize(Long.valueOf(node.get(T_NOUPDATE.GSIZE)));
					downloadModel.setPackageUrl(node.get(T_NOUPDATE.DOWNLOAD_URL));
					downloadModel.setVersion(node.get(T_NOUPDATE.GVERSION));
					downloadModel.setVersionCode(Integer.valueOf(node.get(T_NOUPDATE.GVERSIONCODE)));
					downloadModel.setPic(node.get(T_NOUPDATE.PIC_URL));
					ret.add(downloadModel);
				}
			}
		}
		// Returns an empty list, not null, when the database or the query result is absent.
		return ret;
	}
}

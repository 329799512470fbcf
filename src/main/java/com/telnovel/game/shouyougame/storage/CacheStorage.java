/*
 * Keeps a key-value cache in the t_page_cache table, where each row holds a string, its creation
 * time and an expiry time. setObject turns an object into bytes with Java serialization, encodes
 * them with SecurityUtil.encryptBASE64 and hands the text to set. getObject reverses that path
 * through get. Expiry is checked lazily: get deletes a stale row when it reads it.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.encrypt.SecurityUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * 本地持久化存储(不存敏感信息)
 * 
 */
public class CacheStorage {
	private static final String LOG_TAG = CacheStorage.class.getName();
	private Database db;
	private static final String TABLE = "t_page_cache";

	public CacheStorage(Context context, DbFactory.DbType db_type) {
		DbFactory factory = new DbFactory();
		db = factory.getInstance(context, db_type);
	}
	
	/**
	 * Uses the INNER database type when the caller gives none.
	 */
	public CacheStorage(Context context) {
		DbFactory factory = new DbFactory();
		db = factory.getInstance(context, DbFactory.DbType.INNER);
	}
	
	public boolean setObject (String key, Object obj, long cache_sec) {
		
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		String val = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			byte[] ret = bos.toByteArray();
			// The bytes become text because set stores the content as a string column.
			val = SecurityUtil.encryptBASE64(ret);
		} catch (IOException ex) {
			Logger.e(LOG_TAG, "set|" + ToolUtil.getStackTraceString(ex));
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (bos != null)
					bos.close();
			} catch (IOException ex) {
				Logger.e(LOG_TAG, "setObject|" + ToolUtil.getStackTraceString(ex));
				return false;
			}
		}

		return this.set(key, val, cache_sec);
	}

	public boolean set(String key, String value, long cache_sec) {

		boolean ret = false;
		if (db == null)
			return ret;

		// 判断key 是否已经存在
		String sql = "select id from " + TABLE + " where id = ?";
		// A non-null id means the key already exists, so the row is updated in place rather than
		// inserted, keeping one row per key.
		String id = db.getValue(sql, key);
		if (db.errCode != 0)
			return ret;

		long cur = ToolUtil.getCurrentTime();
		long expire = 0;
		// An expiry of 0 means the entry never expires. Otherwise cache_sec * 1000 is added to
		// now: for example, cur 5000 and cache_sec 60 give expire 65000.
		if (cache_sec != 0)
			expire = cur + cache_sec * 1000;

		ContentValues values = new ContentValues();
		values.put("content", value);
		values.put("row_create_time", cur);
		values.put("row_expire_time", expire);
		int retVal = 0;
		// Success means retVal is above 0. For an update that is the count of changed rows, and
		// for an insert it is the new row id cast to int.
		if (id != null) {
			retVal = db.update(TABLE, values, "id=?", key);
		} else {
			values.put("id", key);
			retVal = (int) db.insert(TABLE, values);
		}
		if (retVal > 0) {
			ret = true;
		}
		return ret;
	}

	public <T extends Serializable> T getObject(String key, Class<T> classObj) {

		Date date = new Date();
		Long s_time = date.getTime();
		Long e_time = date.getTime();
		Long db_time = date.getTime();

		T obj = null;
		// A missing or expired entry returns null here. Any exception while decoding or in
		// readObject leaves obj null, so the method also returns null in that case.
		String value = this.get(key);
		if (value == null) {
			return null;
		}

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(SecurityUtil.decryptBASE64(value)));
			s_time = new Date().getTime();
			obj = (T) ois.readObject();
			e_time = new Date().getTime();
		} catch (Exception ex) {
			Logger.d(LOG_TAG, "getObject|get", ex);
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (IOException ex) {

			}
		}

		db_time = new Date().getTime();

		return (T) obj;
	}

	public String get(String key) {

		// 先判断key 是否已经存在
		String sql = "select content, row_expire_time from " + TABLE + " where id = ?";
		HashMap<String, String> ret = db.getOneRow(sql, key);
		if (db.errCode != 0)
			return null;
		if (ret == null) {
			return null;
		}
		long cur = ToolUtil.getCurrentTime();
		long expire = Long.valueOf(ret.get("row_expire_time"));
		// An entry stays valid up to and including its expiry time. A stale row is deleted on the
		// first read after it expires.
		if (expire == 0 || expire >= cur) {
			return ret.get("content");
		} else {
			// 过期删除
			sql = "delete from " + TABLE + " where id = ?";
			db.execute(sql, key);
			return null;
		}
	}

	public void remove(String key) {
		db.execute("delete from " + TABLE + " where id = ?", key);
	}

	public void removeLeftLike(String key) {
		// Deletes every key that starts with key. Any % or _ inside key also act as LIKE
		// wildcards.
		db.execute("delete from " + TABLE + " where id like ?", key + "%");
	}

}

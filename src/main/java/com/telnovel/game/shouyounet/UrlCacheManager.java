/*
 * Caches request responses in a content provider table keyed by each task's request hash, and
 * keeps an in-memory map of the times this instance last wrote each entry. setCache stamps the
 * current time into both the map and a fresh row, replacing any row that already matched; getCache
 * copies the stored response and time back into a task. getCacheTime checks the map first and
 * queries the table only when the map has no entry. The map key combines request type and hash,
 * while table lookups match on the hash alone.
 */
package com.telnovel.game.shouyounet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.telnovel.game.db.CacheProvider;

import java.util.HashMap;
import java.util.Map;

public class UrlCacheManager {
	private Context mContext;
	/**
	 * Columns read back by getCache; setCache uses its query result only to test whether a row
	 * exists.
	 */
	private String[] mProjection;
	/**
	 * Write times keyed by getCachKey; only setCache fills it, so each new manager starts with an
	 * empty map.
	 */
	private Map<String, Long> mCacheTimes;

	private ContentResolver contentResolver;

	public UrlCacheManager(Context c) {
		mContext = c;
		mProjection = new String[] { "_id",
				"responseStr", "time" };
		mCacheTimes = new HashMap<String, Long>();

		contentResolver = mContext.getContentResolver();
	}
	
	/**
	 * 根据请求从数据库中获取缓存结果和缓存时间，写入task
	 * @param task
	 * @return
	 */
	public RequestTask getCache(RequestTask task) {

		// When the task has no request hash the selection is an empty string, which is passed to
		// the provider as is.
		String selection = getSelection(task);
		Cursor c = contentResolver.query(CacheProvider.CONTENT_URI, mProjection,
				selection, null, null);
		
		// Only the first matching row is used; with no match the task keeps whatever cache time
		// and result it already had.
		if (c != null && c.moveToFirst()) {
			int index = c.getColumnIndex("time");
			task.setCacheTime(c.getLong(index));
			index = c.getColumnIndex("responseStr");
			task.setRespondResult(c.getString(index));
		}
		if (c != null) {
			c.close();
		}
		return task;
	}
	
	/**
	 * 存访问结果或内容数据到数据库
	 * @param task
	 */
	public void setCache(RequestTask task) {
		String key = getCachKey(task);

		// The same timestamp goes into the map and the row, so getFlashCacheTime and a later table
		// read agree for this entry.
		long time = System.currentTimeMillis();
		mCacheTimes.put(key, time);

		ContentValues values = new ContentValues();
		values.put("requestStr", task.getRequestHash());
		values.put("requestType", task.getReqType());
		values.put("responseStr", task.getRespondResult());
		values.put("time", time);

		String selection = getSelection(task);
		Cursor c = contentResolver.query(CacheProvider.CONTENT_URI, mProjection,
				selection, null, null);

		// A matching row is deleted before the insert, keeping one row per hash; the cursor serves
		// only as an existence check and is closed after the insert.
		if (c != null && c.moveToFirst()) {
			contentResolver.delete(
					CacheProvider.CONTENT_URI, selection, null);
		}

		contentResolver.insert(CacheProvider.CONTENT_URI, values);
		if (c != null) {
			c.close();
		}
	}
	
	/**
	 * 获取task的缓存时间，根据task的 requestType(请求的类型)和requestHash(请求的地址) 拼接key值，从map中去获取
	 * @param task
	 * @return
	 */
	public long getFlashCacheTime(RequestTask task) {
		String key = getCachKey(task);
		// -1 means this instance has not written the key; before any setCache for type 3 and hash
		// abc, the result is -1.
		long t = -1;
		if (mCacheTimes.containsKey(key)) {
			t = (Long) mCacheTimes.get(key);
		}
		return t;
	}
	
	/**
	 * 通过task得到缓存时间值
	 * 
	 * @param task
	 * @return
	 */
	public long getCacheTime(RequestTask task) {
		long t = getFlashCacheTime(task);

		// The table is queried only on a map miss; if it has no row either, -1 is returned.
		if (t == -1) {
			String selection = getSelection(task);

			Cursor c = contentResolver.query(CacheProvider.CONTENT_URI,
					new String[] { "time" }, selection, null, null);

			if (c != null && c.moveToFirst()) {
				int index = c.getColumnIndex("time");
				t = c.getLong(index);
			}
			if (c != null) {
				c.close();
			}
		}
		return t;
	}
	
	//根据task的requestHash拼出查询条件
	private String getSelection(RequestTask task) {

		String selection = "";

		String hashCode = task.getRequestHash();
		if (!TextUtils.isEmpty(hashCode)) {
			// sqlEscapeString quotes the value and doubles any single quote inside it, so a hash
			// of it's becomes 'it''s' in the clause.
			selection = "requestStr = " + DatabaseUtils.sqlEscapeString(hashCode);
		}

		return selection;
	}
	
	/**得到requestType和Hash拼接的key。*/
	public String getCachKey(RequestTask task) {
		// For request type 3 and hash abc the key is 3_abc.
		return task.getReqType() + "_" + task.getRequestHash();
	}
}

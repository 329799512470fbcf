/*
 * Holds one playback URL for a given quality. createFromJSONArray builds a list from the m3u8Info
 * array and sorts it by quality through compareTo, from lowest to highest. createFromString wraps
 * that for raw JSON text.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个清晰度的m3u8地址(quality: 1 标清, 2 高清, 4 超清)，按清晰度从低到高排序
 */
public class M3u8 implements Serializable, Comparable<M3u8> {

	private static final long serialVersionUID = 1L;

	private int quality;
	private String m3u8Url;

	public M3u8() {
	}

	public M3u8(int quality, String url) {
		this.quality = quality;
		this.m3u8Url = url;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}

	/** m3u8Info: [{"quality":1,"url":"..."}]，跳过没有地址的项 */
	public static ArrayList<M3u8> createFromJSONArray(JSONArray array) {
		ArrayList<M3u8> list = new ArrayList<M3u8>();
		if (array == null) {
			return list;
		}
		// Entries that are not objects, and entries whose url is missing or empty, are skipped. A
		// missing quality becomes 0, which sorts first.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			String url = obj.optString("url");
			if (url.length() == 0) {
				continue;
			}
			list.add(new M3u8(obj.optInt("quality"), url));
		}
		// The sort is stable, so two entries with the same quality keep their array order. For
		// example, [{4,"a"},{1,"b"},{2,""}] becomes [1 "b", 4 "a"].
		Collections.sort(list);
		return list;
	}

	/** m3u8Info的JSON文本 */
	public static ArrayList<M3u8> createFromString(String json) {
		try {
			// Malformed or null text gives an empty list, never null.
			return createFromJSONArray(new JSONArray(json));
		} catch (Exception e) {
			return new ArrayList<M3u8>();
		}
	}

	@Override
	public int compareTo(M3u8 another) {
		// The values are compared directly instead of subtracted, so extreme quality values cannot
		// overflow into the wrong sign.
		return quality < another.quality ? -1 : (quality == another.quality ? 0 : 1);
	}

	@Override
	public String toString() {
		return "M3u8[" + quality + "," + m3u8Url + "]";
	}
}

/*
 * Represents one stream address with an int quality, and parses a JSON array of such entries into
 * a list sorted by ascending quality. The type has no setters once built.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个清晰度的播放地址(quality: 1 标清, 2 高清, 4 超清)，按清晰度从低到高排
 */
public class M3u8 implements Serializable, Comparable<M3u8> {

	private static final long serialVersionUID = 1L;

	private int quality;
	private String url;

	public M3u8() {
	}

	public M3u8(int quality, String url) {
		this.quality = quality;
		this.url = url;
	}

	public int getQuality() {
		return quality;
	}

	public String getUrl() {
		return url;
	}

	public String getM3u8Url() {
		return url;
	}

	/** m3u8Info 的JSON文本 [{"quality":1,"url":"..."}]；解析不了或为空时是空列表 */
	public static List<M3u8> createFromString(String json) {
		List<M3u8> list = new ArrayList<M3u8>();
		try {
			// Null or non-array text makes this constructor throw, and the caller then gets the
			// empty list.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Skips elements that are not objects and entries whose url is missing or empty. A
				// missing quality becomes 0.
				if (o != null && o.optString("url").length() > 0) {
					list.add(new M3u8(o.optInt("quality"), o.optString("url")));
				}
			}
		} catch (Exception e) {
			return list;
		}
		// The sort is stable: qualities [4, 1, 2] become [1, 2, 4], and entries with equal quality
		// keep their input order.
		Collections.sort(list);
		return list;
	}

	@Override
	public int compareTo(M3u8 another) {
		// Compares without subtracting, so extreme quality values cannot overflow the result.
		return quality < another.quality ? -1 : (quality == another.quality ? 0 : 1);
	}
}

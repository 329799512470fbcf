/*
 * Turns the array stored under a caller-given key of a JSON object into albums, skipping entries
 * that aren't objects. A null object or a missing key yields an empty list.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.Album;

/**
 * 图集列表
 */
public class AlbumListParser {

	/** obj 里 key 对应的图集数组；没有时返回空列表 */
	public static ArrayList<Album> parseAlbumList(String key, JSONObject obj) {
		ArrayList<Album> list = new ArrayList<Album>();
		JSONArray array = obj == null ? null : obj.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					list.add(Album.createFromJSON(o));
				}
			}
		}
		return list;
	}
}

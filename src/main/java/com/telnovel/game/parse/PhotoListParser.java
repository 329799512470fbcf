/*
 * Extracts one URL from a photo album detail. It takes the first entry of the "photo", "list" or
 * "content" array, tried in that order, and prefers that entry's big image over its middle one.
 */
package com.telnovel.game.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.Photo;

/**
 * 图集详情里的图片
 */
public class PhotoListParser {

	/**
	 * 图集详情 {"result":{"photo":[Photo]}}(或 "list"/"content")的第一张图的大图地址(没有大图用中图)；
	 * 没有图片时返回null
	 */
	public static String parseFirstPhotoPicUrl(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			if (result == null) {
				result = json;
			}
			JSONArray array = result.optJSONArray("photo");
			if (array == null) {
				array = result.optJSONArray("list");
			}
			if (array == null) {
				array = result.optJSONArray("content");
			}
			if (array == null || array.length() == 0) {
				return null;
			}
			Photo p = Photo.createFromJSON(array.optJSONObject(0));
			// An empty big URL also falls back to the middle one: bigUrl "" returns middleUrl,
			// which may itself be null.
			return p.getBigUrl() != null && p.getBigUrl().length() > 0 ? p.getBigUrl() : p.getMiddleUrl();
		} catch (Exception e) {
			return null;
		}
	}
}

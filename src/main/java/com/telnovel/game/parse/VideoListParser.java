/*
 * Reads an array of video objects into Video items. The string and default-key overloads all
 * funnel into the listKey/JSONObject version, where the loop runs.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表解析器
 */
public class VideoListParser {

	/**
	 * 解析 json 串中 video 字段下的视频列表
	 */
	public static ArrayList<Video> parseVideoList(final String jsonStr) {
		return parseVideoList("video", jsonStr);
	}

	/**
	 * 解析 json 对象中 video 字段下的视频列表
	 */
	public static ArrayList<Video> parseVideoList(JSONObject obj) {
		return parseVideoList("video", obj);
	}

	/**
	 * Malformed JSON yields an empty list rather than null.
	 */
	public static ArrayList<Video> parseVideoList(String listKey, String jsonStr) {
		ArrayList<Video> videos = new ArrayList<Video>();

		try {
			JSONObject json = new JSONObject(jsonStr);
			videos = parseVideoList(listKey, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return videos;
	}

	/**
	 * Never returns null. A missing or non-array key gives an empty list, and any exception,
	 * including one from a null obj, stops the loop and returns the entries added so far.
	 */
	public static ArrayList<Video> parseVideoList(String listKey, JSONObject obj) {
		ArrayList<Video> videos = new ArrayList<Video>();
		try {
			JSONArray array = obj.optJSONArray(listKey);
			if (array != null) {
				final int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = array.optJSONObject(i);
					Video entity = Video.createFromJSON(jsonObj);
					videos.add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videos;
	}

}

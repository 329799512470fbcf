/*
 * Parses one page of a channel's videos in the constructor, keeping the page number, the total row
 * count and the video list; malformed content throws JSONException to the caller.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Video;

/**
 * 频道下的视频一页 {"result":{"curPage","rowCount","video"或"content":[视频]}}
 */
public class VideosSubChannelParse {

	private ArrayList<Video> videos = new ArrayList<Video>();
	private int curPage;
	private int rowCount;

	public VideosSubChannelParse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject result = json.optJSONObject("result");
		if (result == null) {
			result = json;
		}
		curPage = result.optInt("curPage");
		// "rowCount" wins, "count" is the fallback, and 0 is used when neither exists; the array
		// likewise comes from "video" first, then "content".
		rowCount = result.optInt("rowCount", result.optInt("count"));
		JSONArray array = result.optJSONArray("video");
		if (array == null) {
			array = result.optJSONArray("content");
		}
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Elements that are not objects are skipped before Video.createFromJSON is called.
				if (o != null) {
					videos.add(Video.createFromJSON(o));
				}
			}
		}
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getRowCount() {
		return rowCount;
	}
}

/*
 * Builds live-video channel entries from a "column" array, found under "result" or at the top
 * level, copying id, name and picUrl into each one.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.VideoLiveChannelInfo;

/**
 * 直播频道 {"result":{"column":[{"id","name","picUrl"}]}}
 */
public class VideoLiveChannelParser {

	/**
	 * Missing fields become "" through optString rather than null. Entries that aren't objects are
	 * skipped, and a parse error returns whatever was built so far.
	 */
	public static ArrayList<VideoLiveChannelInfo> ParserToLiveChannelList(String content) {
		ArrayList<VideoLiveChannelInfo> list = new ArrayList<VideoLiveChannelInfo>();
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			if (result == null) {
				result = json;
			}
			JSONArray array = result.optJSONArray("column");
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				VideoLiveChannelInfo c = new VideoLiveChannelInfo();
				c.setId(o.optString("id"));
				c.setName(o.optString("name"));
				c.setPicUrl(o.optString("picUrl"));
				list.add(c);
			}
		} catch (Exception e) {
			// 返回已解析的
		}
		return list;
	}
}

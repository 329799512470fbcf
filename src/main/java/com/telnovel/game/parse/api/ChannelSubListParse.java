/*
 * Parses a channel-list reply once, in the constructor, into Channel objects read back through
 * getChannelList; malformed JSON is logged and leaves the list empty instead of throwing.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Channel;

/**
 * 某一类下的频道 {"result":{"column":[频道]}}
 */
public class ChannelSubListParse {

	private ArrayList<Channel> channelList = new ArrayList<Channel>();
	private long subColumnTimeStamp;

	public ChannelSubListParse(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			// Falls back to the root object when there is no "result" object, so both wrapped and
			// bare replies are read.
			if (result == null) {
				result = json;
			}
			subColumnTimeStamp = result.optLong("subColumnTimeStamp");
			JSONArray array = result.optJSONArray("column");
			if (array != null) {
				channelList = Channel.parseList(array);
			}
		} catch (JSONException e) {
			// 内容不是JSON时列表保持为空
			e.printStackTrace();
		}
	}

	public ArrayList<Channel> getChannelList() {
		return channelList;
	}
}

/*
 * Parses one channel from the "result" object, or from the whole document when there is none.
 * Invalid JSON throws from the constructor, so no instance is created.
 */
package com.telnovel.game.parse.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Channel;

/**
 * 一个频道的信息 {"result":{频道}}
 */
public class ChannelInfoParse {

	private Channel newChannel;

	public ChannelInfoParse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject result = json.optJSONObject("result");
		newChannel = Channel.createFromJSON(result != null ? result : json);
	}

	public Channel getNewChannel() {
		return newChannel;
	}
}

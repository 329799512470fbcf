/*
 * Parses a channel with its sub-channels by passing the "result" object, or the whole document
 * when there is none, to Channel.createFromJSON. Invalid JSON makes the constructor throw.
 */
package com.telnovel.game.parse.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Channel;

/**
 * 频道和它的全部子频道 {"result":{频道,"column":[子频道]}}
 */
public class ChannelGetAllParse {

	private Channel channel;

	public ChannelGetAllParse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject result = json.optJSONObject("result");
		channel = Channel.createFromJSON(result != null ? result : json);
	}

	public Channel getChannel() {
		return channel;
	}
}

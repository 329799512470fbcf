/*
 * Static helpers that build JSON request parameters, beside the ones inherited from RequestParam.
 * Each helper creates a fresh JSONObject. If a JSONException occurs, its stack trace is printed
 * and the partly built object is still returned.
 */
package com.telnovel.game.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数封装。RequestParam 已有的方法（paramsAddSub、paramsGetVideos、paramsGetVideoNewsHeader……）直接继承使用。
 */
public class ParamParseUtil extends RequestParam {

	public static JSONObject paramsAlbumDetails(String albumId) {
		// The id string is converted to a long for the inherited overload. A non-numeric id throws
		// NumberFormatException.
		return paramsAlbumDetails(Long.parseLong(albumId));
	}

	/** 视频首页头部：频道数量不限，不带视频，取三级频道（paramsGetVideoNewsHeader 的两级下再加一级） */
	public static JSONObject paramsGetVideoNewsHeader3() {
		JSONObject jsonObj = paramsGetVideoNewsHeader();
		try {
			JSONObject column3 = new JSONObject();
			column3.put("cmax", 999);
			column3.put("vmax", 0);
			// This needs param.column.column to exist in the inherited header. Otherwise
			// getJSONObject throws, the exception is printed, and the header goes out without the
			// third level.
			jsonObj.getJSONObject("param").getJSONObject("column").getJSONObject("column").put("column", column3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/** 直播频道列表 */
	public static JSONObject paramsVideoLiveChannel() {
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			JSONObject column = new JSONObject();
			column.put("cmax", 999);
			column.put("vmax", 0);
			param.put("column", column);
			jsonObj.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/** 直播间信息 */
	public static JSONObject paramsVideoLiveInfo(String roomId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("liveRoomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/** 攻略图片列表：游戏、分类、页码、每页数量、上次更新时间 */
	public static JSONObject paramsGetStrategyImages(String gameId, String channelId, String page, String size,
			String ts) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", gameId);
			jsonObj.put("channelId", channelId);
			// All values are sent as the strings given. RequestManager.getUrl later reads id and
			// channelId from this body to build the address.
			jsonObj.put("page", page);
			jsonObj.put("size", size);
			jsonObj.put("ts", ts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
}

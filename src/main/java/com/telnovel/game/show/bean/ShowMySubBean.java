/*
 * Holds one subscribed anchor, built from a JSON object by createFromJson. Every field is read
 * with an opt getter, so a missing key gives an empty string or zero instead of throwing.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我订阅的主播
 */
public class ShowMySubBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String masterId;
	public String userImg;
	public String nickName;
	public String masterNo;
	/** 形如 "(12345)" 的房间号 */
	public String masterNoWithBrackets;
	public boolean isLive;

	/** {"masterId","icon","masterNick","masterNo","liveStatus":1 直播中} */
	public static ShowMySubBean createFromJson(JSONObject json) {
		ShowMySubBean b = new ShowMySubBean();
		b.masterId = json.optString("masterId");
		b.userImg = json.optString("icon");
		b.nickName = json.optString("masterNick");
		b.masterNo = json.optString("masterNo");
		// Built from masterNo after it has been read, so a missing masterNo yields "()".
		b.masterNoWithBrackets = "(" + b.masterNo + ")";
		// Any liveStatus other than 1 means not live, and that includes a missing key, which reads
		// as 0.
		b.isLive = json.optInt("liveStatus") == 1;
		return b;
	}
}

/*
 * Serializable ad record built from a JSON object by createFromJSON; callers read its public
 * fields directly.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * CMS配置的广告：type 4 列表图片广告，5 轮播广告；turn 轮播中的位置，position 列表中的位置(-1 不插入)
 */
public class Advertising implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public int type;
	public String picUrl;
	public String words;
	public String urlAndroid;
	public int turn = -1;
	public int position = -1;
	public long start;
	public long end;
	public String mobile;

	/**
	 * A null object yields null rather than an empty ad. A missing turn or position falls back to
	 * -1, matching the field defaults; other missing numbers become 0 and missing strings become
	 * empty.
	 */
	public static Advertising createFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		Advertising ad = new Advertising();
		ad.id = json.optLong("id");
		ad.type = json.optInt("type");
		ad.picUrl = json.optString("picUrl");
		ad.words = json.optString("words");
		ad.urlAndroid = json.optString("urlAndroid");
		ad.turn = json.optInt("turn", -1);
		ad.position = json.optInt("position", -1);
		ad.start = json.optLong("start");
		ad.end = json.optLong("end");
		ad.mobile = json.optString("mobile");
		return ad;
	}
}

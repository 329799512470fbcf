/*
 * Serializable holder for an activity link, title and picture; createFromJson returns an empty
 * bean for null JSON rather than null.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 秀场活动(列表头部的活动图)
 */
public class HuoDongBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;
	public String title;
	public String pic;

	/** {"url","title","pic"} */
	public static HuoDongBean createFromJson(JSONObject json) {
		HuoDongBean b = new HuoDongBean();
		if (json != null) {
			b.url = json.optString("url");
			b.title = json.optString("title");
			// "pic" is preferred, then "picUrl"; with neither, optString gives an empty string.
			b.pic = json.optString("pic", json.optString("picUrl"));
		}
		return b;
	}
}

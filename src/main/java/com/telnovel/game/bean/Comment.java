/*
 * Holds one comment and parses a comment-list JSON response into Comment objects. Parsing never
 * throws a JSONException to the caller; it returns whatever it managed to read.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条评论
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String authorName;
	private long time;
	private String ipLocation;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getIpLocation() {
		return ipLocation;
	}

	public void setIpLocation(String ipLocation) {
		this.ipLocation = ipLocation;
	}

	/** 畅言评论 {"comments":[{"content","create_time","ip_location","passport":{"nickname"}}]} */
	public static List<Comment> getListFromJson(String json) {
		List<Comment> list = new ArrayList<Comment>();
		try {
			// A syntax error throws here and the catch returns the empty list. A missing comments
			// array also gives an empty list, and non-object entries are skipped.
			JSONArray array = new JSONObject(json).optJSONArray("comments");
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				Comment c = new Comment();
				c.content = o.optString("content");
				c.time = o.optLong("create_time");
				c.ipLocation = o.optString("ip_location");
				JSONObject passport = o.optJSONObject("passport");
				// The nickname comes from the nested passport object when there is one, otherwise
				// from a top-level nickname. With neither, it is empty text.
				c.authorName = passport != null ? passport.optString("nickname") : o.optString("nickname");
				list.add(c);
			}
		} catch (JSONException e) {
			// 返回已解析的
		}
		return list;
	}
}

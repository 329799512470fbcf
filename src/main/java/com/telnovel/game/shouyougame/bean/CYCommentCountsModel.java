/*
 * Holds the comment count of one comment topic. parse fills only the count; the topic resource id
 * is never read from JSON and must be set by the caller.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 畅言某一话题的评论数
 */
public class CYCommentCountsModel extends BaseModel {

	private String topicResourceId;
	private int commentCount;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// optInt yields 0 when "comments" is missing or not numeric, so a topic with no data shows
		// zero.
		commentCount = json.optInt("comments");
	}

	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}

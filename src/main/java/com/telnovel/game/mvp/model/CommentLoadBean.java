/*
 * Holds a topic's comment summary: the topic id, cmt_sum as a separate total, and the CommentBean
 * list that comes with it. cmt_sum is not computed from the list.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 文章评论概要(畅言，Gson)
 */
public class CommentLoadBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topic_id;
	private int cmt_sum;
	private java.util.List<CommentBean> comments;

	public long getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(long topic_id) {
		this.topic_id = topic_id;
	}

	public int getCmt_sum() {
		return cmt_sum;
	}

	public void setCmt_sum(int cmt_sum) {
		this.cmt_sum = cmt_sum;
	}

	public java.util.List<CommentBean> getComments() {
		return comments;
	}

	public void setComments(java.util.List<CommentBean> comments) {
		this.comments = comments;
	}
}

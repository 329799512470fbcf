/*
 * Paged request mark for one topic's comments, carrying the topic id on top of the base paging
 * state.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;

/**
 * 畅言话题评论分页（topic/comments）的请求标记
 */
public class CommentListTaskMark extends APageTaskMark {

	/**
	 * Stays as given at construction unless setTopicId replaces it.
	 */
	private long topicId;

	public CommentListTaskMark(long topicId) {
		this.topicId = topicId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}

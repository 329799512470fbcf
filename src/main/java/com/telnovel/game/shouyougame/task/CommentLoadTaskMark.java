/*
 * Request mark for loading a topic by its resource id, which is fixed at construction.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

/**
 * 畅言话题首次读取（topic/load）的请求标记
 */
public class CommentLoadTaskMark extends ATaskMark {

	private String topicResourceId;

	public CommentLoadTaskMark(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public String getTopicResourceId() {
		return topicResourceId;
	}
}

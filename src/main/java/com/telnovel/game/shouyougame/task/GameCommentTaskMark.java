/*
 * Request mark for comment count and posting, carrying topic id, comment id, author, text and game
 * id. It has no constructor arguments, so fields stay null or 0 until the setters fill them.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

/**
 * 游戏评论的请求标记（评论数、发表评论）
 */
public class GameCommentTaskMark extends ATaskMark {

	/**
	 * Null until setTopicResourceId is called.
	 */
	private String topicResourceId;
	private int commentId;
	private String commentAuthor;
	private String commentContent;
	/**
	 * 0 until setGameId is called.
	 */
	private int gameId;

	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}

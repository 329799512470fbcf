/*
 * Plain serializable record of a feedback message with the same fields as FeedbackMessage, held as
 * raw values: dates as long milliseconds, deleted as an int and id as a boxed Long. It has no
 * conversion or database logic of its own.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 意见反馈的一条消息(用户的或客服回复)：id 服务器id，deleted 1 已删
 */
public class FeedbackMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it can be null, whereas FeedbackMessage uses -1 for an unsaved message.
	 */
	private Long id;
	private long preId;
	private String content;
	private String contact;
	private String token;
	private String version;
	private String channel;
	/**
	 * Plain millisecond numbers that default to 0, unlike the nullable Date fields of
	 * FeedbackMessage.
	 */
	private long createDate;
	private long replyDate;
	private int status;
	/**
	 * An int flag rather than a boolean; FeedbackMessage writes 1 for deleted and 0 otherwise.
	 */
	private int deleted;
	private int type;

	public FeedbackMessageBean() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getPreId() {
		return preId;
	}

	public void setPreId(long preId) {
		this.preId = preId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(long replyDate) {
		this.replyDate = replyDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

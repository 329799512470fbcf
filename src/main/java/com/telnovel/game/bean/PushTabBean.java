/*
 * Plain serializable holder for one message-center push, with the same message fields as PushTab
 * plus an isChecked flag. It has no cursor or ContentValues conversion of its own; values move
 * only through the getters and setters. Unlike PushTab, the id is a boxed Long that stays null
 * until set instead of starting at -1.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 消息中心的一条推送(pushTime 唯一)；reader "1" 已读，isDelete "1" 未删除
 */
public class PushTabBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String pushTime;
	private String messageTitle;
	private String messageDetail;
	/**
	 * reader and isDelete are plain strings. No method in this class checks their values.
	 */
	private String reader;
	private String isDelete;
	/**
	 * Boxed Boolean, null until set. Unboxing getIsChecked() into a boolean while it is still null
	 * throws NullPointerException.
	 */
	private Boolean isChecked;
	private String pushType;
	private String username;
	private String gameName;
	private String keyValueId;
	private String keyValueSource;
	private String keyValueTitle;
	private String keyValueType;
	private String keyValueIconUrl;
	private String keyValueDownLoadUrl;
	private String keyValueMd5;
	private String keyValuePackageName;
	private String keyValueURL;

	/**
	 * Leaves every field null, including id and isChecked.
	 */
	public PushTabBean() {
	}

	/**
	 * Returns the boxed id. Compare ids with equals, because == on Long compares references once a
	 * value is outside the small cached range.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public String getReader() {
		return reader;
	}

	public void setReader(String reader) {
		this.reader = reader;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	/**
	 * Accepts null, which returns the flag to its unset state.
	 */
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getKeyValueId() {
		return keyValueId;
	}

	public void setKeyValueId(String keyValueId) {
		this.keyValueId = keyValueId;
	}

	public String getKeyValueSource() {
		return keyValueSource;
	}

	public void setKeyValueSource(String keyValueSource) {
		this.keyValueSource = keyValueSource;
	}

	public String getKeyValueTitle() {
		return keyValueTitle;
	}

	public void setKeyValueTitle(String keyValueTitle) {
		this.keyValueTitle = keyValueTitle;
	}

	public String getKeyValueType() {
		return keyValueType;
	}

	public void setKeyValueType(String keyValueType) {
		this.keyValueType = keyValueType;
	}

	public String getKeyValueIconUrl() {
		return keyValueIconUrl;
	}

	public void setKeyValueIconUrl(String keyValueIconUrl) {
		this.keyValueIconUrl = keyValueIconUrl;
	}

	public String getKeyValueDownLoadUrl() {
		return keyValueDownLoadUrl;
	}

	public void setKeyValueDownLoadUrl(String keyValueDownLoadUrl) {
		this.keyValueDownLoadUrl = keyValueDownLoadUrl;
	}

	public String getKeyValueMd5() {
		return keyValueMd5;
	}

	public void setKeyValueMd5(String keyValueMd5) {
		this.keyValueMd5 = keyValueMd5;
	}

	public String getKeyValuePackageName() {
		return keyValuePackageName;
	}

	public void setKeyValuePackageName(String keyValuePackageName) {
		this.keyValuePackageName = keyValuePackageName;
	}

	public String getKeyValueURL() {
		return keyValueURL;
	}

	public void setKeyValueURL(String keyValueURL) {
		this.keyValueURL = keyValueURL;
	}
}

/*
 * Holds one comment read from JSON: its id, text, creation time and IP location, plus a nested
 * Passport with the author's nickname and image URL.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 一条评论(畅言，Gson)
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields use snake_case names such as comment_id. Under Gson's default field naming these
	 * names must match the JSON keys exactly, so renaming a field breaks parsing.
	 */
	private long comment_id;
	private String content;
	/**
	 * A long; this class does not fix the unit of the time.
	 */
	private long create_time;
	private String ip_location;
	private Passport passport;

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getIp_location() {
		return ip_location;
	}

	public void setIp_location(String ip_location) {
		this.ip_location = ip_location;
	}

	public Passport getPassport() {
		return passport;
	}

	public void setPassport(Passport passport) {
		this.passport = passport;
	}

	/**
	 * 评论人
	 */
	public static class Passport implements Serializable {

		private static final long serialVersionUID = 1L;

		private String nickname;
		private String img_url;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}

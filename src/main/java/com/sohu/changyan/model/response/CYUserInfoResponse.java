/*
 * Carries the logged-in user's id, nickname and avatar image address.
 */
package com.sohu.changyan.model.response;

/**
 * /user/info 的响应：当前登录用户。
 */
public class CYUserInfoResponse extends CYBaseResponse {
	public long user_id;
	public String nickname;
	public String img_url;
}

/*
 * Carries the list of comments that are replies to the current user.
 */
package com.sohu.changyan.model.response;

import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

/**
 * /user/replies 的响应：回复当前用户的评论。
 */
public class CYUserReplyResponse extends CYBaseResponse {
	public ArrayList<CYComment> comments;
}

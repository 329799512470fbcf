/*
 * Carries a loaded topic: its server id, its total comment count, and the first page of comments.
 */
package com.sohu.changyan.model.response;

import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

/**
 * /topic/load 的响应：话题 id、评论总数和第一页评论。
 */
public class CYLoadInfoResponse extends CYBaseResponse {
	public int topic_id;
	public int cmt_sum;
	public ArrayList<CYComment> comments;
}

/*
 * Carries one page of comments, parsed into the comments list.
 */
package com.sohu.changyan.model.response;

import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

/**
 * /topic/comments 的响应：一页评论。
 */
public class CYCommentsResponse extends CYBaseResponse {
	public ArrayList<CYComment> comments;
}

package com.sohu.changyan.model.response;

/**
 * /comment/submit 的响应：新评论的 id。
 */
public class CYPostCommentResponse extends CYBaseResponse {
	public long id;
}

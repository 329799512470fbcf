/*
 * Parses one page of comments for a topic into a CommentPage. Any reply with an "error_code" key
 * becomes an error with a null result. Otherwise the topic id, total count and each comment's
 * text, author nickname and creation time are copied into Comment objects.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.telnovel.game.bean.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 畅言评论列表解析（topic/load 与 topic/comments）：
 * {"topic_id":123,"cmt_sum":5,"comments":[{"content":"..","create_time":ms,"passport":{"nickname":".."}}]}；
 * 出错时畅言返回 {"error_code":..,"error_msg":".."}
 */
public class CyCommentListParser extends BaseParser<CyCommentListParser.CommentPage> {

	/** 一页评论和话题信息 */
	public static class CommentPage {
		/**
		 * Topic id and total comment count are 0 when absent from the reply.
		 */
		public long topicId;
		public int commentCount;
		public ArrayList<Comment> comments = new ArrayList<Comment>();
	}

	@Override
	protected CommentPage parseData(JSONObject dataJSON) throws Exception {
		// The presence of the key alone marks failure, whatever its value, even 0.
		if (dataJSON.has("error_code")) {
			mErrCode = dataJSON.optInt("error_code");
			mErrMsg = dataJSON.optString("error_msg", "");
			return null;
		}
		CommentPage page = new CommentPage();
		page.topicId = dataJSON.optLong("topic_id");
		page.commentCount = dataJSON.optInt("cmt_sum");
		JSONArray list = dataJSON.optJSONArray("comments");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// getJSONObject throws when an element is not an object, which aborts the whole
				// page.
				JSONObject item = list.getJSONObject(i);
				Comment comment = new Comment();
				comment.setContent(item.optString("content"));
				JSONObject passport = item.optJSONObject("passport");
				// A comment without a passport object gets an empty author name instead of null.
				comment.setAuthorName(passport == null ? "" : passport.optString("nickname"));
				comment.setTime(item.optLong("create_time"));
				page.comments.add(comment);
			}
		}
		return page;
	}
}

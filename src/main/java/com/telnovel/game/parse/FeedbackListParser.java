/*
 * Reads customer-service replies from a response whose list may be a bare array, the "result"
 * array, or result.list. Each entry becomes a reply message with its id, text, preceding id and
 * time.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.FeedbackMessage;

/**
 * 意见反馈的客服回复
 */
public class FeedbackListParser {

	/**
	 * {"result":[{"id","content","preId","replyDate"}]}(也可以是{"result":{"list":[...]}}或数组)；
	 * replyDate 为毫秒数，没有时用createDate；解析不了返回空列表
	 */
	public static ArrayList<FeedbackMessage> parseReplyToFeedbackMessageList(String content) {
		ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
		try {
			JSONArray array;
			String text = content.trim();
			// After trimming, a leading "[" selects the bare-array form. Null content throws
			// inside the try, which yields an empty list.
			if (text.startsWith("[")) {
				array = new JSONArray(text);
			} else {
				JSONObject json = new JSONObject(text);
				array = json.optJSONArray("result");
				if (array == null && json.optJSONObject("result") != null) {
					array = json.optJSONObject("result").optJSONArray("list");
				}
			}
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				// replyDate falls back to createDate and then to 0. For example, an entry with
				// neither field gets time 0 and therefore a null date.
				long time = o.optLong("replyDate", o.optLong("createDate"));
				// preId defaults to -1 when the field is absent.
				list.add(FeedbackMessage.createReplyMessage(o.optLong("id"), o.optString("content"),
						o.optLong("preId", -1), time > 0 ? new Date(time) : null));
			}
		} catch (Exception e) {
			// 返回已解析的
		}
		return list;
	}
}

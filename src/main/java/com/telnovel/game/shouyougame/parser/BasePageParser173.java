/*
 * Base parser for paged content replies. A non-zero "code" is recorded as an error with its "msg".
 * Otherwise the paging fields are read from the "result" object, and its "content" array goes to
 * the subclass.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯内容接口（BaseURL /rest/cont/...）的分页解析基类：
 * {"code":0,"result":{"curPage":1,"pageSize":10,"rowCount":30,"more":"1","content":[...]}}；
 * code 非 0 为失败，content 数组交给子类
 */
public abstract class BasePageParser173<T> extends BaseParser<T> {

	protected int curPage;
	protected int rowCount;
	protected boolean more;

	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		// A missing "code" defaults to 0, so a reply with no code counts as success.
		int code = dataJSON.optInt("code", 0);
		if (code != 0) {
			mErrCode = code;
			mErrMsg = dataJSON.optString("msg", "");
			return null;
		}
		JSONArray content = null;
		JSONObject result = dataJSON.optJSONObject("result");
		if (result != null) {
			curPage = result.optInt("curPage");
			rowCount = result.optInt("rowCount");
			// "more" is true for the string "1" or the boolean true. Anything else, including "0"
			// or absence, is false.
			more = "1".equals(result.optString("more")) || result.optBoolean("more");
			content = result.optJSONArray("content");
		} else {
			// When "result" is not an object, it is treated as the array itself. In that case
			// curPage, rowCount and more keep their earlier values.
			content = dataJSON.optJSONArray("result");
		}
		// A missing array becomes an empty JSONArray, so parseContent never receives null.
		return parseContent(content == null ? new JSONArray() : content);
	}

	protected abstract T parseContent(JSONArray dataJSONArray) throws Exception;

	public boolean hasMore() {
		return more;
	}
}

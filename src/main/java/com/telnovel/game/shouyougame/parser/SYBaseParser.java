/*
 * Common base for the game parsers. It checks the errno field and then hands the data object to
 * the subclass's parseContent.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.zenlanor.fz.syframework.utils.Logger;

import org.json.JSONObject;

/**
 * 手游基本解析类
 * 
 */
public abstract class SYBaseParser<T> extends BaseParser<T> {
	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		parseInfo(dataJSON);
		Logger.e("dataJSON:  ", dataJSON.toString());
		JSONObject contentObject = dataJSON.optJSONObject("data");
		// When data is a string, as parseInfo reads it on error, optJSONObject returns null and
		// null is returned without calling parseContent.
		return contentObject == null ? null : parseContent(contentObject);
	}

	protected abstract T parseContent(JSONObject dataJSON) throws Exception;

	protected void parseInfo(JSONObject jsonObject) throws Exception {
		// getInt throws if errno is missing; an errno of 0 leaves the inherited error fields
		// untouched.
		if (jsonObject.getInt("errno") != 0) {
			mErrCode = jsonObject.getInt("errno");
			mErrMsg = jsonObject.optString("data", null);
			mErrMsg = mErrMsg == null ? "" : mErrMsg;
		}
	}
}

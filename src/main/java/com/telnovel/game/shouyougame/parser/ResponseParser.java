/*
 * Parses replies where only status matters. parseInfo runs first, then data is returned as text.
 */
package com.telnovel.game.shouyougame.parser;

import org.json.JSONObject;

/**
 * 只看 errno 的应答解析（如发表评论）：结果为 data 的文本
 */
public class ResponseParser extends SYBaseParser<String> {

	@Override
	protected String parseData(JSONObject dataJSON) throws Exception {
		parseInfo(dataJSON);
		Object data = dataJSON.opt("data");
		// Object or array data comes back as its JSON text. A missing data key or JSON null gives
		// null.
		return data == null || data == JSONObject.NULL ? null : data.toString();
	}

	@Override
	protected String parseContent(JSONObject dataJSON) throws Exception {
		return dataJSON.toString();
	}
}

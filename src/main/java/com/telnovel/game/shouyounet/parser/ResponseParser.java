/*
 * Records errno and msg, then returns the data member as text; success is not checked here, so
 * callers check isSuccess.
 */
package com.telnovel.game.shouyounet.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只看 errno/msg 的解析器；结果为 data 的文本（没有 data 时为 null）
 */
public class ResponseParser extends ShouyouBaseParser<String> {

	@Override
	public String parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		parseError(obj);
		Object data = obj.opt("data");
		// A JSON null data counts as absent; an object or array comes back as its JSON text.
		return data == null || data == JSONObject.NULL ? null : data.toString();
	}
}

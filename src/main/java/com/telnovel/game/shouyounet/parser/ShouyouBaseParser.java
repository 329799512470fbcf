/*
 * Holds the error code and message of the last parse; subclasses call parseError and then check
 * isSuccess. The fields are per instance and overwritten on each parse.
 */
package com.telnovel.game.shouyounet.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包/用户接口应答的解析基类。应答形如 {"errno":0,"msg":"","data":...}，errno 非 0 为失败。
 */
public abstract class ShouyouBaseParser<T> {

	protected int errCode;

	protected String errMsg;

	public abstract T parse(String json) throws JSONException;

	/** 读出 errno/msg；没有 errno 视为成功 */
	protected void parseError(JSONObject obj) {
		// optInt coerces a numeric string; a missing or non-numeric errno falls back to 0 and
		// counts as success.
		errCode = obj.optInt("errno", 0);
		errMsg = obj.optString("msg", "");
	}

	public boolean isSuccess() {
		return errCode == 0;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}

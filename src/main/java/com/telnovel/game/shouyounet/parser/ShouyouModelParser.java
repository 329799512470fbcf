/*
 * Parses the reply, records errno and msg, and returns a model from createModel filled from data.
 * It returns null on a non-zero errno or a missing data object; a JSONException from bad JSON or
 * from the model's parse goes to the caller.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答 data 为单个对象的解析器
 */
public abstract class ShouyouModelParser extends ShouyouBaseParser<ShouyouBaseModel> {

	protected abstract ShouyouBaseModel createModel();

	@Override
	public ShouyouBaseModel parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		parseError(obj);
		JSONObject data = obj.optJSONObject("data");
		if (!isSuccess() || data == null) {
			return null;
		}
		ShouyouBaseModel model = createModel();
		model.parse(data);
		return model;
	}
}

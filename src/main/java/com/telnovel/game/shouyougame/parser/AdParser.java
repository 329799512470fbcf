/*
 * Turns an ad response into an AdModel from the first entry of the root array. It extends
 * BaseParser directly, so no errno check runs before reading.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.shouyougame.bean.AdModel;

import org.json.JSONObject;

/**
 * 广告解析
 */
public class AdParser extends BaseParser<AdModel> {

	@Override
	protected AdModel parseData(JSONObject dataJSON) throws Exception {
		Logger.e("dataJSON:  ", dataJSON.toString());
		// Only the first root element is read; a missing root array, chan object or custom object
		// throws.
		JSONObject chanObject = dataJSON.optJSONArray("root").getJSONObject(0)
				.getJSONObject("chan");
		JSONObject customObject = chanObject.getJSONObject("custom");
		AdModel adModel = new AdModel();
		adModel.setAdClickLink(chanObject.optString("cc"));
		adModel.setAdShowLink(chanObject.optString("sc"));
		adModel.parse(customObject);
		return adModel;
	}

}

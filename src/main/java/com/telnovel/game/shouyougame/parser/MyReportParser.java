/*
 * Parses the daily report response by the same steps as SYBaseParser. It returns an empty
 * MyReportModel instead of null when data is missing or is not an object.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.shouyougame.bean.MyReportModel;

import org.json.JSONObject;

/**
 * 我的日报解析
 * 
 */
public class MyReportParser extends SYBaseParser<MyReportModel> {

	@Override
	protected MyReportModel parseData(JSONObject dataJSON) throws Exception {
		parseInfo(dataJSON);
		Logger.e("dataJSON:  ", dataJSON.toString());
		JSONObject contentObject = dataJSON.optJSONObject("data");
		return parseContent(contentObject);
	}

	@Override
	protected MyReportModel parseContent(JSONObject dataJSON) throws Exception {
		MyReportModel myreportModel = new MyReportModel();
		// The model is filled only when data was an object; otherwise its defaults remain.
		if (dataJSON != null) {
			myreportModel.parse(dataJSON);
		}
		return myreportModel;
	}

}

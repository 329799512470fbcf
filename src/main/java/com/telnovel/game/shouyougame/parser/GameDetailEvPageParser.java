/*
 * Turns a page's JSON array of review entries into NewsDetail objects through
 * NewsDetail.newsCreateFromJSON, keeping array order. The array is supplied by BasePageParser173.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏详情评测列表解析
 * 
 */
public class GameDetailEvPageParser extends
		BasePageParser173<ArrayList<NewsDetail>> {

	@Override
	protected ArrayList<NewsDetail> parseContent(JSONArray dataJSONArray)
			throws Exception {
		Logger.e("dataJSONArray:  ", dataJSONArray.toString());
		ArrayList<NewsDetail> newsEvList = new ArrayList<NewsDetail>();
		if (dataJSONArray != null) {

			// Each element must be a JSON object; getJSONObject throws otherwise.
			for (int index = 0; index < dataJSONArray.length(); index++) {
				NewsDetail newsDetail = new NewsDetail();
				JSONObject jsonObject = dataJSONArray.getJSONObject(index);
				newsDetail = NewsDetail.newsCreateFromJSON(jsonObject);
				newsEvList.add(newsDetail);
			}
		}
		return newsEvList;
	}

}

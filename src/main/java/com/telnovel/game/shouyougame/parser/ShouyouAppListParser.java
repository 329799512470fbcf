/*
 * Turns the "list" array of a reply into AppModel objects, in reply order, each parsed by AppModel
 * itself.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用列表解析（更新检查、推荐下载、按游戏取下载地址）：data.list 为应用
 */
public class ShouyouAppListParser extends SYBaseParser<ArrayList<AppModel>> {

	@Override
	protected ArrayList<AppModel> parseContent(JSONObject dataJSON) throws Exception {
		ArrayList<AppModel> apps = new ArrayList<AppModel>();
		// A missing list gives an empty result rather than null.
		JSONArray list = dataJSON.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				AppModel app = new AppModel();
				// A non-object element makes getJSONObject throw, which fails the whole parse.
				app.parse(list.getJSONObject(i));
				apps.add(app);
			}
		}
		return apps;
	}
}

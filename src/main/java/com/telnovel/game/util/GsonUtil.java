/*
 * Turns a JSON array string into an ArrayList of StrategyMenu through Gson, returning an empty
 * list for null, empty input or a JSON null.
 */
package com.telnovel.game.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnovel.game.bean.StrategyMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 json 数组转为攻略菜单列表（SortActivity 取回保存的排序）
 */
public class GsonUtil {

	@SuppressWarnings("rawtypes")
	public static List json2List(String json) {
		if (json == null || json.length() == 0) {
			return new ArrayList<StrategyMenu>();
		}
		// The anonymous TypeToken keeps the element type, so items come back as StrategyMenu
		// rather than maps.
		List<StrategyMenu> list = new Gson().fromJson(json, new TypeToken<ArrayList<StrategyMenu>>() {
		}.getType());
		return list == null ? new ArrayList<StrategyMenu>() : list;
	}
}

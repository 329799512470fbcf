/*
 * Checks errno first, then turns data.list into models via createModel while recording page and
 * pageCount. parse(String) returns null on an error code; parse(JSONObject) skips the errno check
 * when called directly.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答 data 为分页列表的解析器：data = {"page":1,"pageCount":3 或 "total":25,"pageSize":10,"list":[...]}
 */
public abstract class ShouyouListParser extends ShouyouBaseParser<ArrayList<? extends ShouyouBaseModel>> {

	private int page;

	private int pageCount;

	protected abstract ShouyouBaseModel createModel();

	@Override
	public ArrayList<? extends ShouyouBaseModel> parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		parseError(obj);
		if (!isSuccess()) {
			return null;
		}
		return parse(obj);
	}

	/** 读出 data 里的分页信息 */
	protected void parsePage(JSONObject data) {
		if (data == null) {
			page = 0;
			pageCount = 0;
			return;
		}
		page = data.optInt("page", 1);
		int total = data.optInt("total", 0);
		int pageSize = data.optInt("pageSize", 0);
		// 没有 pageCount 时由总数和每页条数算出，都没有时当作最后一页
		int counted = total > 0 && pageSize > 0 ? (total + pageSize - 1) / pageSize : page;
		// An explicit pageCount wins over the computed one.
		pageCount = data.optInt("pageCount", counted);
	}

	public ArrayList<? extends ShouyouBaseModel> parse(JSONObject obj) {
		JSONObject data = obj.optJSONObject("data");
		parsePage(data);
		ArrayList<ShouyouBaseModel> results = new ArrayList<ShouyouBaseModel>();
		// A missing data or list gives an empty list, not null.
		JSONArray list = data == null ? null : data.optJSONArray("list");
		if (list == null) {
			return results;
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// Entries that are not JSON objects are skipped.
			if (item == null) {
				continue;
			}
			ShouyouBaseModel model = createModel();
			// An item that fails to parse is logged and dropped; the rest are kept.
			try {
				model.parse(item);
				results.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}
}

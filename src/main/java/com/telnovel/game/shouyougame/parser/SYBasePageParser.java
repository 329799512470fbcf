/*
 * Base parser for paged lists. It records page, pageSize and total from the "data" object on the
 * parser, then delegates to SYBaseParser, whose parseContent the subclass supplies for the list.
 */
package com.telnovel.game.shouyougame.parser;

import org.json.JSONObject;

/**
 * 分页列表的解析基类：data = {"page":1,"pageSize":10,"total":35,"list":[...]}，
 * 分页信息留在解析器里，列表由子类解析
 */
public abstract class SYBasePageParser<T> extends SYBaseParser<T> {

	protected int page;
	protected int pageSize;
	protected int total;

	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		JSONObject contentObject = dataJSON.optJSONObject("data");
		// Without a data object the three paging fields keep values from any earlier parse on this
		// instance.
		if (contentObject != null) {
			page = contentObject.optInt("page");
			pageSize = contentObject.optInt("pageSize");
			total = contentObject.optInt("total");
		}
		// Runs after the paging fields are stored, so they are already set while the subclass
		// parses.
		return super.parseData(dataJSON);
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotal() {
		return total;
	}
}

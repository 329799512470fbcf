/*
 * One page of events parsed from a JSON string. createFromJSON reads the success flag, page
 * number, total pages and the event list, handing each entry to EventBean.createFromJSON. It
 * returns a bean even when parsing fails.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表一页
 */
public class EventListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private int pageNo;
	private int totalPage;
	/**
	 * Starts empty and non-null, so a failed parse still returns a usable empty list.
	 */
	private List<EventBean> list = new ArrayList<EventBean>();

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<EventBean> getList() {
		return list;
	}

	public void setList(List<EventBean> list) {
		this.list = list;
	}

	/** 活动列表一页 {"success":true,"result":{"pageNo","totalPage","list":[EventBean]}}，解析不了时是空列表 */
	public static EventListBean createFromJSON(String content) {
		EventListBean b = new EventListBean();
		try {
			JSONObject json = new JSONObject(content);
			// A missing success key counts as success, and a syntax error caught below sets it
			// false.
			b.success = json.optBoolean("success", true);
			JSONObject result = json.optJSONObject("result");
			// Without a result object, the paging fields and list are read from the top level
			// instead, so both shapes parse.
			if (result == null) {
				result = json;
			}
			b.pageNo = result.optInt("pageNo");
			b.totalPage = result.optInt("totalPage");
			JSONArray array = result.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					b.list.add(new EventBean().createFromJSON(array.optJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			b.success = false;
		}
		return b;
	}
}

/*
 * Plain result holder for one page of news search: a total count and a list that starts empty and
 * non-null, so parsers can add to getResultList directly.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;

import com.telnovel.game.bean.NewsDetail;

/**
 * 资讯搜索结果一页：总数和资讯
 */
public class SearchResultNewsListInfo {

	private int count;
	private ArrayList<NewsDetail> resultList = new ArrayList<NewsDetail>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<NewsDetail> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<NewsDetail> resultList) {
		this.resultList = resultList;
	}
}

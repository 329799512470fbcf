/*
 * Holds one page of a live-stream listing: the paging values (current page, page size, row count
 * and more) kept as raw strings, plus the page's GameLiveDetailInfo entries. Nothing here parses
 * or checks the strings, so callers convert them and must allow for a null dataList.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 直播列表一页
 */
public class VideoLiveListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String curPage;
	private String pageSize;
	private String rowCount;
	private String more;
	private java.util.ArrayList<GameLiveDetailInfo> dataList;

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public java.util.ArrayList<GameLiveDetailInfo> getDataList() {
		return dataList;
	}

	public void setDataList(java.util.ArrayList<GameLiveDetailInfo> dataList) {
		this.dataList = dataList;
	}
}

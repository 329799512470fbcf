package com.telnovel.game.newsModel;

import java.io.Serializable;

/**
 * 频道资讯一页(新闻模块)：分页信息、资讯和焦点图
 */
public class RpcResultChannelInfoNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String curPage;
	private String pageSize;
	private String total;
	private String more;
	private java.util.ArrayList<DetailNews> datas;
	private java.util.ArrayList<DetailNews> topImages;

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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public java.util.ArrayList<DetailNews> getDatas() {
		return datas;
	}

	public void setDatas(java.util.ArrayList<DetailNews> datas) {
		this.datas = datas;
	}

	public java.util.ArrayList<DetailNews> getTopImages() {
		return topImages;
	}

	public void setTopImages(java.util.ArrayList<DetailNews> topImages) {
		this.topImages = topImages;
	}
}

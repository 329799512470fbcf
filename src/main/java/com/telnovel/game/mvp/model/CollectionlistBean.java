/*
 * Holds one page of collections. total is a separate count and is not derived from the size of
 * list, which holds the CollectionDetailBean items on this page.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 专题列表一页(Gson)
 */
public class CollectionlistBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private java.util.List<CollectionDetailBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.List<CollectionDetailBean> getList() {
		return list;
	}

	public void setList(java.util.List<CollectionDetailBean> list) {
		this.list = list;
	}
}

/*
 * Holds one ad slot as parsed from JSON: the slot's key and name, plus a list of DataBean entries
 * that each carry an id, a name, an image URL, a link URL and a sort value. Both classes only
 * store values and have no logic.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 广告位配置(Gson)：位置和其下的广告
 */
public class ADBean implements Serializable {

	/**
	 * Java serialization compares this id when it reads an instance back; both classes in this
	 * file use a fixed value of 1.
	 */
	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private java.util.List<DataBean> data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.util.List<DataBean> getData() {
		return data;
	}

	public void setData(java.util.List<DataBean> data) {
		this.data = data;
	}

	/**
	 * 一条广告
	 */
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String adName;
		private String picUrl;
		private String linkUrl;
		/**
		 * An int that reads as 0 when the JSON leaves it out.
		 */
		private int sort;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAdName() {
			return adName;
		}

		public void setAdName(String adName) {
			this.adName = adName;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
	}
}

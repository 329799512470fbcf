/*
 * Serializable model of one CMS-configured ad: id, name, picture and link URLs, sort order and a
 * statistics id. createFromJSON accepts alternative key names for the id, name and link.
 */
package com.telnovel.game.ad.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * CMS后台配置的一条广告
 */
public class CmsAdModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String adName;
	private String picUrl;
	private String linkUrl;
	private int sort;
	private String statisticsId;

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

	public String getStatisticsId() {
		return statisticsId;
	}

	public void setStatisticsId(String statisticsId) {
		this.statisticsId = statisticsId;
	}

	/** {"id","adName","picUrl","linkUrl","sort"}，id为空时取adId */
	public static CmsAdModel createFromJSON(JSONObject json) {
		CmsAdModel m = new CmsAdModel();
		// A null object gives a model whose fields are all null or 0.
		if (json == null) {
			return m;
		}
		// The id falls back to adId when id is JSON null or empty. For example,
		// {"id":"","adId":"7"} gives "7", and a missing adId then gives "".
		m.id = json.isNull("id") || json.optString("id").length() == 0 ? json.optString("adId") : json.optString("id");
		// The name key is tried first, then "name" when "adName" is absent.
		m.adName = json.optString("adName", json.optString("name"));
		m.picUrl = json.optString("picUrl");
		// The link follows the same pattern: "linkUrl", or "urlAndroid" when "linkUrl" is absent.
		m.linkUrl = json.optString("linkUrl", json.optString("urlAndroid"));
		// statisticsId is never read from JSON; it stays null unless setStatisticsId is called.
		m.sort = json.optInt("sort");
		return m;
	}
}

/*
 * Serializable CMS ad position: a key, a display name and the ordered list of its CmsAdModel ads.
 * createFromJSON parses every element of the "ad" array, and getDefaultAd returns the first one.
 */
package com.telnovel.game.ad.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CMS广告位：位置key、名字和其下的广告
 */
public class CmsAdPositionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String adPositionName;
	/**
	 * The list starts empty rather than null, but setCmsModels can replace it with null, which
	 * getDefaultAd allows for.
	 */
	private List<CmsAdModel> cmsModels = new ArrayList<CmsAdModel>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAdPositionName() {
		return adPositionName;
	}

	public void setAdPositionName(String adPositionName) {
		this.adPositionName = adPositionName;
	}

	public List<CmsAdModel> getCmsModels() {
		return cmsModels;
	}

	public void setCmsModels(List<CmsAdModel> cmsModels) {
		this.cmsModels = cmsModels;
	}

	/** 默认展示的广告：列表里的第一条 */
	public CmsAdModel getDefaultAd() {
		return cmsModels == null || cmsModels.isEmpty() ? null : cmsModels.get(0);
	}

	/** {"key","adPositionName","ad":[CmsAdModel...]} */
	public static CmsAdPositionModel createFromJSON(JSONObject json) {
		CmsAdPositionModel m = new CmsAdPositionModel();
		if (json == null) {
			return m;
		}
		m.key = json.optString("key");
		m.adPositionName = json.optString("adPositionName");
		// A missing or non-array "ad" leaves the list empty.
		JSONArray ads = json.optJSONArray("ad");
		if (ads != null) {
			for (int i = 0; i < ads.length(); i++) {
				// A non-object element becomes an empty CmsAdModel, because createFromJSON returns
				// defaults for null. So the list length always matches the array length.
				m.cmsModels.add(CmsAdModel.createFromJSON(ads.optJSONObject(i)));
			}
		}
		return m;
	}
}

/*
 * Wraps the GoodYe parsed from the chan child of an ad response, and yields null when that parse
 * gives null.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

/**
 * 好椰广告父对象
 */
public class GoodYeParent {
	
	private GoodYe goodYe;

	public GoodYe getGoodYe() {
		return goodYe;
	}

	public void setGoodYe(GoodYe goodYe) {
		this.goodYe = goodYe;
	}
	
	/**
	 * 解析广告父对象
	 * @param jsonObject
	 * @return GoodYeParent
	 */
	public static GoodYeParent createFromJSON(JSONObject jsonObject,String category) {
		GoodYeParent result = new GoodYeParent();
		// jsonObject must be non-null; a missing chan passes null on to GoodYe.
		GoodYe goodYe = GoodYe.createFromJSON(jsonObject.optJSONObject("chan"),category);
		if (goodYe != null) {
			result.setGoodYe(goodYe);
		} else {
			result = null;
		}
		return result;
	}
}

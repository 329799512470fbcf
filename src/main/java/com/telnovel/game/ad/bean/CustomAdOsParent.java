/*
 * Serializable wrapper around one CustomAdOs. Its factory returns null instead of an empty wrapper
 * when there is no ad, so callers can test for null.
 */
package com.telnovel.game.ad.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 自定义广告的父对象(同GoodYeParent)
 */
public class CustomAdOsParent implements Serializable {

	private static final long serialVersionUID = 1L;

	private CustomAdOs customAdOs;

	public CustomAdOs getCustomAdOs() {
		return customAdOs;
	}

	public void setCustomAdOs(CustomAdOs customAdOs) {
		this.customAdOs = customAdOs;
	}

	/** {"chan":{...}}，没有可用广告时返回null */
	public static CustomAdOsParent createFromJSON(JSONObject json, String category) {
		if (json == null) {
			return null;
		}
		// The "chan" object and the category go to CustomAdOs; a null result there means no usable
		// ad.
		CustomAdOs ad = CustomAdOs.createFromJSON(json.optJSONObject("chan"), category);
		if (ad == null) {
			return null;
		}
		CustomAdOsParent p = new CustomAdOsParent();
		p.customAdOs = ad;
		return p;
	}
}

/*
 * A game-style category for the personal report. It holds a display name and a colour parsed from
 * a hex string, and falls back to gray when the colour is absent or unparsable.
 */
package com.telnovel.game.shouyougame.bean;

import android.graphics.Color;

import com.zenlanor.fz.syframework.parser.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报告：一种游戏风格（气泡上显示的名字与颜色）
 */
public class MyreportMyGameTypeModel extends BaseModel {

	private String categoryName;
	/**
	 * Gray stays in place when the JSON has no "color" or an empty one. On a second parse, an
	 * empty colour keeps whatever value was set before.
	 */
	private int typeColor = Color.GRAY;

	@Override
	public void parse(JSONObject json) throws JSONException {
		categoryName = json.optString("categoryName");
		String color = json.optString("color");
		if (color.length() > 0) {
			try {
				// A leading '#' is added when missing, so "ff0000" is parsed as "#ff0000". Any
				// string Color.parseColor rejects resets the colour to gray.
				typeColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
			} catch (IllegalArgumentException e) {
				typeColor = Color.GRAY;
			}
		}
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getTypeColor() {
		return typeColor;
	}
}

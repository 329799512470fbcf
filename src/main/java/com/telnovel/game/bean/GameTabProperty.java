/*
 * Holds the game-tab settings: the display name for one entry and the image URL for another.
 * createFromJSON reads them from the keys "name" and "image".
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 游戏首页的配置：必玩游戏入口的名字，每日精品入口的图片
 */
public class GameTabProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameName; // 必玩游戏入口的名字，空时用默认文字
	private String imageUrl;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 游戏模块配置 {"name","image"} */
	public static GameTabProperty createFromJSON(JSONObject json) {
		GameTabProperty p = new GameTabProperty();
		if (json != null) {
			// The fallback is p.gameName, which is still null here, so a missing "name" leaves
			// gameName null. By contrast, a missing "image" makes imageUrl "".
			p.gameName = json.optString("name", p.gameName);
			p.imageUrl = json.optString("image");
		}
		return p;
	}
}

package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 游戏模块(底部标签)的名字和图标
 */
public class GameTabProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameName = "游戏";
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
			p.gameName = json.optString("name", p.gameName);
			p.imageUrl = json.optString("image");
		}
		return p;
	}
}

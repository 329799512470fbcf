/*
 * Holds one game entry for search results and the user's game list. createFromJson copies each
 * flat JSON key into the field of the same name. createFromJsonOrderGame runs that same parse and
 * then fills the name and the logo from alternate keys when the primary ones are empty. The object
 * is Serializable, so it can be passed whole between screens.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 游戏条目(搜索结果、我的游戏)
 */
public class GameDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int gameId;
	private String gameCode;
	private String gameName;
	private long strategyId;
	private String logoPicUrl;
	private String currTestName;
	private String currTestTime;
	private String gameIntro;
	private String packageUrl;
	private String packageName;
	private long heats;
	private int live;
	private int isExistGift;
	private int gameRec;
	private int giftId;
	private String giftName;
	private String addTime;
	private int type;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(long strategyId) {
		this.strategyId = strategyId;
	}

	public String getLogoPicUrl() {
		return logoPicUrl;
	}

	public void setLogoPicUrl(String logoPicUrl) {
		this.logoPicUrl = logoPicUrl;
	}

	public String getCurrTestName() {
		return currTestName;
	}

	public void setCurrTestName(String currTestName) {
		this.currTestName = currTestName;
	}

	public String getCurrTestTime() {
		return currTestTime;
	}

	public void setCurrTestTime(String currTestTime) {
		this.currTestTime = currTestTime;
	}

	public String getGameIntro() {
		return gameIntro;
	}

	public void setGameIntro(String gameIntro) {
		this.gameIntro = gameIntro;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getHeats() {
		return heats;
	}

	public void setHeats(long heats) {
		this.heats = heats;
	}

	public int getLive() {
		return live;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public int getIsExistGift() {
		return isExistGift;
	}

	public void setIsExistGift(int isExistGift) {
		this.isExistGift = isExistGift;
	}

	public int getGameRec() {
		return gameRec;
	}

	public void setGameRec(int gameRec) {
		this.gameRec = gameRec;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 搜索/订阅里的游戏 {"gameId","gameCode","gameName","strategyId","logoPicUrl","currTestName",...} */
	public static GameDetail createFromJson(JSONObject json) {
		// Returns null for a null json, unlike GameCategory and GameRankDetail, which return an
		// empty object. Callers must null-check the result.
		if (json == null) {
			return null;
		}
		GameDetail g = new GameDetail();
		// Missing keys fall back to optInt/optLong 0 and optString "". After a successful parse,
		// every String field is non-null.
		g.gameId = json.optInt("gameId");
		g.gameCode = json.optString("gameCode");
		g.gameName = json.optString("gameName");
		g.strategyId = json.optLong("strategyId");
		g.logoPicUrl = json.optString("logoPicUrl");
		g.currTestName = json.optString("currTestName");
		g.currTestTime = json.optString("currTestTime");
		g.gameIntro = json.optString("gameIntro");
		g.packageUrl = json.optString("packageUrl");
		g.packageName = json.optString("packageName");
		g.heats = json.optLong("heats");
		g.live = json.optInt("live");
		g.isExistGift = json.optInt("isExistGift");
		g.gameRec = json.optInt("gameRec");
		g.giftId = json.optInt("giftId");
		g.giftName = json.optString("giftName");
		g.addTime = json.optString("addTime");
		g.type = json.optInt("type");
		return g;
	}

	/** 我的游戏(订阅/本机安装)：同样的字段，游戏名也可能在name、图标在picUrl */
	public static GameDetail createFromJsonOrderGame(JSONObject json) {
		// Any null input comes back as null, because createFromJson already returns null for it.
		GameDetail g = createFromJson(json);
		if (g != null) {
			// gameName is never null here, since createFromJson sets it with optString. For
			// example, {"name":"X"} with no gameName gives gameName "" and then "X" after this
			// step.
			if (g.gameName.length() == 0) {
				g.gameName = json.optString("name");
			}
			// Same fallback for the icon: picUrl is used only when logoPicUrl was missing or
			// empty.
			if (g.logoPicUrl.length() == 0) {
				g.logoPicUrl = json.optString("picUrl");
			}
		}
		return g;
	}
}

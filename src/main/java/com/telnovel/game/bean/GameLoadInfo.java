/*
 * Holds one game's listing data (id, picture, score, size, developer, type, online flag, download
 * count, description, category, store and package addresses, package name, review title, version
 * and charge details) as plain properties. The static factory fills each property from a JSON
 * object by reading the key that matches the field name. The getters and setters only read or
 * replace single fields, with no checks and no shared state.
 */
package com.telnovel.game.bean;

import org.json.JSONObject;

public class GameLoadInfo {
	
	/**
	 * 游戏代码
	 */
	private int gameId;
	/**
	 * 游戏图片
	 */
	private String pic;
	
	/**
	 * 游戏评分
	 */
	private String scoreLevel;
	
	/**
	 * 游戏大小
	 */
	private long gameSize;
	/**
	 * 开发商
	 */
	private String developerCompany;
	/**
	 * 游戏类型
	 */
	private String typeId;
	/**
	 * 是否上线
	 */
	private String isOnline;
	/**
	 * 游戏名称
	 */
	private String gameName;
	/**
	 * 下载的次数
	 */
	private int downloadCount;
	/**
	 * 游戏介绍
	 */
	private String introduce;
	/**
	 * 分类的名称
	 */
	private String categoryName;
	/**
	 * 商店的地址
	 */
	private String storeUrl;
	/**
	 * 下载地址
	 */
	private String packageUrl;
	/**
	 * 游戏包名
	 */
	private String packageName;
	/**
	 * 评测标题
	 */
	private String evaluationTitle;
	/**
	 * 游戏版本
	 */
	private String version;
	/**
	 * 计费方式中文名称
	 */
	private String chargeModeName;
	/**
	 * 计费类型
	 */
	private String chargeKind;
	/**
	 * 计费模式编号
	 */
	private String chargeNode;
	
	
	
	
	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getScoreLevel() {
		return scoreLevel;
	}
	public void setScoreLevel(String scoreLevel) {
		this.scoreLevel = scoreLevel;
	}
	/**
	 * Held as a long, so sizes above the int range are kept intact; the unit is whatever the JSON
	 * source sends.
	 */
	public long getGameSize() {
		return gameSize;
	}
	public void setGameSize(long gameSize) {
		this.gameSize = gameSize;
	}
	public String getDeveloperCompany() {
		return developerCompany;
	}
	public void setDeveloperCompany(String developerCompany) {
		this.developerCompany = developerCompany;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	/**
	 * The online flag is kept as the raw text from the JSON, so callers compare strings rather
	 * than a boolean; a missing key leaves it as an empty string.
	 */
	public String getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getStoreUrl() {
		return storeUrl;
	}
	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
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
	public String getEvaluationTitle() {
		return evaluationTitle;
	}
	public void setEvaluationTitle(String evaluationTitle) {
		this.evaluationTitle = evaluationTitle;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getChargeModeName() {
		return chargeModeName;
	}
	public void setChargeModeName(String chargeModeName) {
		this.chargeModeName = chargeModeName;
	}
	public String getChargeKind() {
		return chargeKind;
	}
	public void setChargeKind(String chargeKind) {
		this.chargeKind = chargeKind;
	}
	public String getChargeNode() {
		return chargeNode;
	}
	public void setChargeNode(String chargeNode) {
		this.chargeNode = chargeNode;
	}
	
	
	/**
	 * json must be non-null, since every line calls a method on it. Each opt call tolerates a
	 * missing key: the int and long fields fall back to 0 and the text fields to an empty string.
	 * For example, {"gameId":"12"} yields gameId 12, because optInt converts a numeric string, and
	 * every other field 0 or empty.
	 */
	public static GameLoadInfo createFromJson(JSONObject json){
		GameLoadInfo gameLoadInfo = new GameLoadInfo();
		gameLoadInfo.setGameId(json.optInt("gameId"));
		gameLoadInfo.setPic(json.optString("pic"));
		gameLoadInfo.setScoreLevel(json.optString("scoreLevel"));
		// optLong is used, so a size such as 3000000000 fits, which optInt could not hold.
		gameLoadInfo.setGameSize(json.optLong("gameSize"));
		gameLoadInfo.setDeveloperCompany(json.optString("developerCompany"));
		// typeId stays text here, unlike the int typeId in GameTop10, so a non-numeric type value
		// survives parsing unchanged.
		gameLoadInfo.setTypeId(json.optString("typeId"));
		gameLoadInfo.setIsOnline(json.optString("isOnline"));
		gameLoadInfo.setGameName(json.optString("gameName"));
		// optInt gives 0 when the key is missing, so a zero download count can mean either no
		// downloads or no data.
		gameLoadInfo.setDownloadCount(json.optInt("downloadCount"));
		gameLoadInfo.setIntroduce(json.optString("introduce"));
		gameLoadInfo.setCategoryName(json.optString("categoryName"));
		gameLoadInfo.setStoreUrl(json.optString("storeUrl"));
		gameLoadInfo.setPackageUrl(json.optString("packageUrl"));
		gameLoadInfo.setPackageName(json.optString("packageName"));
		gameLoadInfo.setEvaluationTitle(json.optString("evaluationTitle"));
		gameLoadInfo.setVersion(json.optString("version"));
		gameLoadInfo.setChargeModeName(json.optString("chargeModeName"));
		gameLoadInfo.setChargeKind(json.optString("chargeKind"));
		gameLoadInfo.setChargeNode(json.optString("chargeNode"));
		return gameLoadInfo;
	}



}

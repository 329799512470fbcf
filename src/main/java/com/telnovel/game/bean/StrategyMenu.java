/*
 * Holds one menu entry with its display colours, image, links, several string fields and a list of
 * child entries, and builds entries either from a JSON object or from an Advertising record.
 * createFromJSON copies string fields from fixed keys and then fills subMenus from the "subMenus"
 * array, going one level deep. createFromAdvertising marks the entry as an ad and keeps the
 * Advertising object. Everything else is read and written through plain getters and setters. The
 * subMenus list is handed out directly by getSubMenus, so callers and createFromJSON add to it in
 * place.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyMenu implements Serializable{
	private String menuId;
	private String parentId;
	private String menuImage;
	private String menuName;
	private String bgColor;
	private String bgClickColor;
	private String nameColor;
	private String menuType;
	private String apkUrl;
	private String apkUrlZq;
	private String pageUrl;
	private String mts;
	private String subts;
	private String cts;
	private String gameCode;
	private String strategyId;
	/**
	 * Neither factory sets this flag, so it stays false until setList is called.
	 */
	private boolean isList;
	private String strategyType;
	private String newsType;
	/**
	 * createFromJSON does not read the gift fields, strategyId or gameCode; they keep their Java
	 * defaults (0 or null) unless their setters are called.
	 */
	private int giftId;
	private String giftName;
	private int giftType;
	private String menuIndex;

	/**
	 * Only setNeedUpgrade changes this flag; neither factory touches it.
	 */
	private boolean isNeedUpgrade = false;
	
	public String getStrategyType() {
		return strategyType;
	}

	public void setStrategyType(String strategyType) {
		this.strategyType = strategyType;
	}

	//广告
	public boolean ad = false;
	/**
	 * createFromAdvertising sets ad and adInfo together. An entry built by createFromJSON keeps ad
	 * false and adInfo null.
	 */
	public Advertising adInfo = null;


	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public Advertising getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(Advertising adInfo) {
		this.adInfo = adInfo;
	}

	/**
	 * 子数据
	 */
	private List<StrategyMenu> subMenus = new ArrayList<StrategyMenu>();
	

	/**
	 * Returns null for a null object. Otherwise it returns a new entry whose string fields come
	 * from optString, so a missing key gives an empty string rather than null.
	 */
	public static StrategyMenu createFromJSON(JSONObject jsonObect) {
		StrategyMenu jsonBean = null;
		
		if (jsonObect == null) {
			jsonBean = null;
		} else {
			jsonBean = new StrategyMenu();
			jsonBean.setMenuId(jsonObect.optString("id"));
			jsonBean.setParentId(jsonObect.optString("parentId"));
			jsonBean.setMenuName(jsonObect.optString("name"));
			jsonBean.setBgColor(jsonObect.optString("bgColor"));
			jsonBean.setBgClickColor(jsonObect.optString("bgClickColor"));
			jsonBean.setNameColor(jsonObect.optString("nameColor"));
			jsonBean.setMenuType(jsonObect.optString("type"));
			jsonBean.setMenuImage(jsonObect.optString("picUrl"));
			jsonBean.setApkUrl(jsonObect.optString("apkUrl"));
			jsonBean.setApkUrlZq(jsonObect.optString("apkUrlZq"));
			jsonBean.setPageUrl(jsonObect.optString("pageUrl"));
			jsonBean.setMts(jsonObect.optString("mts"));
			jsonBean.setSubts(jsonObect.optString("subts"));
			jsonBean.setCts(jsonObect.optString("cts"));
			jsonBean.setNewsType(jsonObect.optString("newsType"));
            jsonBean.setMenuIndex(jsonObect.optString("menuIndex"));

			// If the "subMenus" key is absent, or its array is empty, the entry's child list stays
			// empty.
			JSONArray jsonArry = jsonObect.optJSONArray("subMenus");
			if(jsonArry != null && jsonArry.length() > 0){
				for(int i = 0; i < jsonArry.length(); i ++){
					JSONObject tempObject = jsonArry.optJSONObject(i);
					// A child copies the same keys as the parent except newsType and menuIndex,
					// and its own "subMenus" array is not read. Example:
					// {"id":"1","subMenus":[{"id":"2"}]} gives entry "1" with one child whose id
					// is "2" and whose parentId is "".
					StrategyMenu temp = new StrategyMenu();
					temp.setMenuId(tempObject.optString("id"));
					temp.setParentId(tempObject.optString("parentId"));
					temp.setMenuName(tempObject.optString("name"));
					temp.setBgColor(tempObject.optString("bgColor"));
					temp.setBgClickColor(tempObject.optString("bgClickColor"));
					temp.setNameColor(tempObject.optString("nameColor"));
					temp.setMenuType(tempObject.optString("type"));
					temp.setMenuImage(tempObject.optString("picUrl"));
					temp.setApkUrl(tempObject.optString("apkUrl"));
					temp.setApkUrlZq(tempObject.optString("apkUrlZq"));
					temp.setPageUrl(tempObject.optString("pageUrl"));
					temp.setMts(tempObject.optString("mts"));
					temp.setSubts(tempObject.optString("subts"));
					temp.setCts(tempObject.optString("cts"));
					// Appends to the list that getSubMenus returns, which is the field created as
					// a new ArrayList with this instance.
					jsonBean.getSubMenus().add(temp);
				}
			}
		}
		return jsonBean;
	}
	

	public boolean isList() {
		return isList;
	}

	public void setList(boolean isList) {
		this.isList = isList;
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

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}
	
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getMenuImage() {
		return menuImage;
	}
	public void setMenuImage(String menuImage) {
		this.menuImage = menuImage;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getBgClickColor() {
		return bgClickColor;
	}
	public void setBgClickColor(String bgClickColor) {
		this.bgClickColor = bgClickColor;
	}
	public String getNameColor() {
		return nameColor;
	}
	public void setNameColor(String nameColor) {
		this.nameColor = nameColor;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getApkUrlZq() {
		return apkUrlZq;
	}
	public void setApkUrlZq(String apkUrlZq) {
		this.apkUrlZq = apkUrlZq;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	
	public String getMts() {
		return mts;
	}

	public void setMts(String mts) {
		this.mts = mts;
	}

	public String getSubts() {
		return subts;
	}

	public void setSubts(String subts) {
		this.subts = subts;
	}

	public String getCts() {
		return cts;
	}

	public void setCts(String cts) {
		this.cts = cts;
	}

	public String getStrategyId() {
		return strategyId;
	}
	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public boolean isNeedUpgrade() {
		return isNeedUpgrade;
	}

	public void setNeedUpgrade(boolean isNeedUpgrade) {
		this.isNeedUpgrade = isNeedUpgrade;
	}

	/**
	 * Returns the stored list itself, so additions or removals made by a caller change this
	 * entry's children.
	 */
	public List<StrategyMenu> getSubMenus() {
		return subMenus;
	}
	/**
	 * Replaces the list reference this entry holds; later getSubMenus calls return exactly the
	 * list passed here.
	 */
	public void setSubMenus(List<StrategyMenu> subMenus) {
		this.subMenus = subMenus;
	}

	/**
	 * Reads picUrl and words straight from the argument, so advertising must be non-null. The
	 * entry gets an empty-string id, menuType "12", the ad flag set and the record kept in adInfo.
	 * Every other field stays null or at its default.
	 */
	public static StrategyMenu createFromAdvertising(Advertising advertising) {
		StrategyMenu menu = new StrategyMenu();
		menu.setMenuImage(advertising.picUrl);
		menu.setMenuId("");
		menu.setMenuName(advertising.words);
		menu.setAd(true);
		menu.setAdInfo(advertising);
		menu.setMenuType("12");
		return menu;
	}

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(String menuIndex) {
        this.menuIndex = menuIndex;
    }

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}

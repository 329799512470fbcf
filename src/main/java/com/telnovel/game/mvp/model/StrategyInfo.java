/*
 * Carries one strategy section as received data: identity, texts and images, focus images, a gift
 * list and the linked MobileGameBean. Both createApp (the Downloadable entry point) and getGameApp
 * build an AppBean from that same game field. createApp additionally marks its result with type 2.
 * Both methods return null when no game is set.
 */
package com.telnovel.game.mvp.model;

import com.telnovel.game.bean.AppBean;
import com.telnovel.game.download.Downloadable;
import java.io.Serializable;
import java.util.List;

/**
 * 攻略(专区)信息(Gson)：焦点图、礼包、游戏下载
 */
public class StrategyInfo implements Serializable, Downloadable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int gameCode;
	private String iconUrl;
	private String bgiconurl;
	private String introduce;
	private List<StrategyFocusImg> focusImages;
	private List<GiftModel> giftList;
	private MobileGameBean game;
	/**
	 * This is a statistics position string. It is stored and returned unchanged.
	 */
	private String statsPos;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getBgiconurl() {
		return bgiconurl;
	}

	public void setBgiconurl(String bgiconurl) {
		this.bgiconurl = bgiconurl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public List<StrategyFocusImg> getFocusImages() {
		return focusImages;
	}

	public void setFocusImages(List<StrategyFocusImg> focusImages) {
		this.focusImages = focusImages;
	}

	public List<GiftModel> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<GiftModel> giftList) {
		this.giftList = giftList;
	}

	public MobileGameBean getGame() {
		return game;
	}

	public void setGame(MobileGameBean game) {
		this.game = game;
	}

	public String getStatsPos() {
		return statsPos;
	}

	public void setStatsPos(String statsPos) {
		this.statsPos = statsPos;
	}

	/** 攻略对应游戏的下载(攻略的应用) */
	@Override
	public AppBean createApp() {
		// Without a linked game there is nothing to download, so the caller gets null.
		if (game == null) {
			return null;
		}
		AppBean app = game.createApp();
		// Type 2 is written after MobileGameBean builds the AppBean. This is what separates this
		// download from the one getGameApp returns.
		app.setType(2);
		return app;
	}

	/** 游戏本身的下载 */
	public AppBean getGameApp() {
		// This uses the same source as createApp, but keeps whatever type MobileGameBean.createApp
		// assigned.
		return game == null ? null : game.createApp();
	}
}

/*
 * Holds a gift search result, meaning the gift list plus the game search result for the same
 * keyword. The object only stores these; the lists are filled through the setters.
 */
package com.telnovel.game.bean;

import com.telnovel.game.shouyounet.bean.GiftModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼包搜索结果：礼包列表，带同一关键词的游戏搜索结果
 */
public class GiftSearchBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private GameSearchBean mGameSearch;
	/**
	 * Starts as an empty list, so getGiftModels returns a non-null list until setGiftModels is
	 * given null.
	 */
	private List<GiftModel> giftModels = new ArrayList<GiftModel>();
	private boolean hasShowGame;

	public GameSearchBean getmGameSearch() {
		return mGameSearch;
	}

	public void setmGameSearch(GameSearchBean mGameSearch) {
		this.mGameSearch = mGameSearch;
	}

	public List<GiftModel> getGiftModels() {
		return giftModels;
	}

	public void setGiftModels(List<GiftModel> giftModels) {
		this.giftModels = giftModels;
	}

	public boolean isHasShowGame() {
		return hasShowGame;
	}

	public void setHasShowGame(boolean hasShowGame) {
		this.hasShowGame = hasShowGame;
	}

	/** 游戏数：游戏搜索结果的游戏数 */
	public int getGameCount() {
		// Returns 0 when no game search has been attached. Otherwise it returns the value from
		// mGameSearch.getGameCount().
		return mGameSearch == null ? 0 : mGameSearch.getGameCount();
	}
}

/*
 * Paged request mark for one game's review articles, keyed by game code, with a cache-bypass flag.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;

/**
 * 游戏评测文章列表的请求标记
 */
public class GameDetailEvaluatTaskMark extends APageTaskMark {

	private String gameCode;
	/**
	 * False by default, so the cache is not bypassed unless setIsIgnoreCache(true) is called.
	 */
	private boolean isIgnoreCache;

	public GameDetailEvaluatTaskMark(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameCode() {
		return gameCode;
	}

	public boolean getIsIgnoreCache() {
		return isIgnoreCache;
	}

	public void setIsIgnoreCache(boolean isIgnoreCache) {
		this.isIgnoreCache = isIgnoreCache;
	}
}

/*
 * Request mark for a single game, keyed by its id with an optional company id.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

/**
 * 单个游戏的请求标记（详情、下载统计、取下载地址）
 */
public class GameTaskMark extends ATaskMark {

	private int gameId;
	/**
	 * Null until setCompanyId is called.
	 */
	private String companyId;

	public GameTaskMark(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}

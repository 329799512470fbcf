/*
 * Paged request mark for game lists, holding four integer filters that GameFilterFragment writes
 * directly.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;

/**
 * 游戏列表的请求标记：分类 id、等级、类型、游戏类别过滤
 */
public class GameListTaskMark extends APageTaskMark {

	/**
	 * The category id. The fragment sets the server type id here, or 0 for the "all" option.
	 */
	private int id;
	/**
	 * level, type and gameClass hold the array index of the chosen option, so 0 is the first
	 * entry.
	 */
	private int level;
	private int type;
	private int gameClass;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGameClass() {
		return gameClass;
	}

	public void setGameClass(int gameClass) {
		this.gameClass = gameClass;
	}
}

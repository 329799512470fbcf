/*
 * Paged request mark for a category game list, holding sort type, category id and a crack flag.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;

/**
 * 分类游戏列表的请求标记：排序类型（1 新游 2 下载最多 3 最新 4 评分最高）、分类 id、是否破解版
 */
public class GameFilterTaskMark extends APageTaskMark {

	/**
	 * All three fields are 0 until their setters run.
	 */
	private int type;
	private int id;
	private int iscrack;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIscrack() {
		return iscrack;
	}

	public void setIscrack(int iscrack) {
		this.iscrack = iscrack;
	}
}

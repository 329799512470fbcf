/*
 * Game detail model that reuses MobileGameModel's fields and parsing unchanged.
 */
package com.telnovel.game.shouyougame.bean;

/**
 * 游戏详情模型（/game/gameInfo 的 data），字段与列表中的游戏相同
 */
public class GameDetailModel extends MobileGameModel {

	private static final long serialVersionUID = 1L;
}

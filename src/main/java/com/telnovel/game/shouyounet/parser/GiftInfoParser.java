/*
 * Supplies a new GiftModel to ShouyouModelParser's single-object parse, so a successful reply's
 * data becomes one gift.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

/**
 * 礼包状态信息应答（剩余数量、可抢/可淘等）：data 为一个礼包
 */
public class GiftInfoParser extends ShouyouModelParser {

	@Override
	protected ShouyouBaseModel createModel() {
		return new GiftModel();
	}
}

/*
 * Creates a GiftModel for each parse, which ShouyouModelParser fills from the reply's data object.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

/**
 * 礼包详情/抢号/淘号应答：data 为一个礼包
 */
public class GiftModelParser extends ShouyouModelParser {

	@Override
	protected ShouyouBaseModel createModel() {
		return new GiftModel();
	}
}

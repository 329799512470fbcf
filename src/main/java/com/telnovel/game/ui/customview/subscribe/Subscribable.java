/*
 * Lets an item build its SubscribeBean and hold a statistics position string.
 */
package com.telnovel.game.ui.customview.subscribe;

import com.telnovel.game.bean.SubscribeBean;

public interface Subscribable{
	public SubscribeBean createSubscribe(); // 将自己转为SubscribeBean
	public void setStatsPos(String pos);
	public String getStatsPos();
	
}

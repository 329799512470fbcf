/*
 * Serializable holder for a single TopLineData.AdWrapper, exposed only through a getter and
 * setter.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 首页每日推荐轮播的一项(广告位)
 */
public class DayRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	private com.telnovel.game.topline.TopLineData.AdWrapper adWrapper;

	public com.telnovel.game.topline.TopLineData.AdWrapper getAdWrapper() {
		return adWrapper;
	}

	public void setAdWrapper(com.telnovel.game.topline.TopLineData.AdWrapper adWrapper) {
		this.adWrapper = adWrapper;
	}
}

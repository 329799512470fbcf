/*
 * Holds three strings for a payment order: order info, an out trade number and a signature. They
 * are set and read as given, with no signing or checks done here.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 支付宝订单(Gson)
 */
public class PayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderInfo;
	private String outTradeNo;
	private String sign;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}

/*
 * Plain holder for a payment-status reply: an error number and message plus three int flags, with
 * getters and setters and no checks.
 */
package com.telnovel.game.pay;

/**
 * 账号验证的支付状态（PayParser.createFlagFromJSON）：weixin/alipay 为 1 表示已用该方式验证，tradeStatus 1 表示订单完成。
 */
public class PayFlagContent {

	private int errno;
	private String message;
	/**
	 * The flags are ints, not booleans, so callers compare them against 1; any other value is
	 * stored unchanged.
	 */
	private int weixin;
	private int alipay;
	private int tradeStatus;

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getWeixin() {
		return weixin;
	}

	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}

	public int getAlipay() {
		return alipay;
	}

	public void setAlipay(int alipay) {
		this.alipay = alipay;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

}

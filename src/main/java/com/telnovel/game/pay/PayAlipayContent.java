/*
 * Plain data holder for an order reply: error number, message, trade number, body and payInfo,
 * with getters and setters only and no validation.
 */
package com.telnovel.game.pay;

/**
 * 支付宝下单的回答（PayParser.createAlipayFromJSON）：payInfo 交给支付宝。
 */
public class PayAlipayContent {

	private int errno;
	private String message;
	/**
	 * The underscore name is kept, so the accessors are getOut_trade_no and setOut_trade_no.
	 */
	private String out_trade_no;
	private String body;
	private String payInfo;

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

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

}

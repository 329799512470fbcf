/*
 * Serializable payment request that PassportUILib.pay puts into the Intent. The constructor fills
 * the six core fields: order id, goods name, total price, description and the two user values
 * ppinf and pprdig. The notify and return URLs, dicId, show URL, remark, payUnid, payLimit,
 * orderUrl and bpParams keep their defaults, null or 0, until their setters are called. No field
 * is checked or converted, and the total price stays a string as given.
 */
package com.zenlanor.platformsdk.bean;

import java.io.Serializable;

/**
 * 类描述：支付参数
 */
public class OrderParams implements Serializable {

	/** 版本 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 自定义商户订单号
	 */
	private String bpOrderId;

	/**
	 * 商品名称
	 */
	private String goodsName;

	/**
	 * 开发者自订参数
	 */
	private String bpParams;

	/**
	 * 支付后的通知地址
	 */
	private String notifyUrl;
	
	/**
	 * 支付后重定向的地址
	 */
	private String returnUrl;

	/**
	 * Defaults to 0 when setDicId is never called.
	 */
	private int dicId;

	/**
	 * 商品的链接地址
	 */
	private String showUrl;

	/**
	 * 备注信息
	 */
	private String remark;

	/**
	 * 商品的总价
	 */
	private String totalPriceStr;

	/**
	 * Like payLimit and orderUrl below, this is not set by the constructor and stays null unless
	 * its setter is called.
	 */
	private String payUnid;

	private String payLimit;

	private String orderUrl;

	/**
	 * 用户的ppinf
	 */
	private String ppinf;

	/**
	 * 用户的pprdig
	 */
	private String pprdig;

	/**
	 * 商品的描述
	 */
	private String content;

	/**
	 * The argument order is pprdig then ppinf, the reverse of the field order, so callers passing
	 * these two positionally must match this order or the values swap.
	 */
	public OrderParams(String bpOrderId, String goodsName, String totalPriceStr, String content, String pprdig, String ppinf) {
		this.bpOrderId = bpOrderId;
		this.goodsName = goodsName;
		this.totalPriceStr = totalPriceStr;
		this.content = content;
		this.pprdig = pprdig;
		this.ppinf = ppinf;
	}
	
	public String getBpOrderId() {
		return bpOrderId;
	}

	public String getBpParams() {
		return bpParams;
	}

	public String getContent() {
		return content;
	}

	public int getDicId() {
		return dicId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public String getPayLimit() {
		return payLimit;
	}

	public String getPayUnid() {
		return payUnid;
	}

	public String getPpinf() {
		return ppinf;
	}

	public String getPprdig() {
		return pprdig;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getShowUrl() {
		return showUrl;
	}

	/**
	 * Returned exactly as stored; nothing here parses or checks it as a number.
	 */
	public String getTotalPriceStr() {
		return totalPriceStr;
	}

	public void setBpOrderId(String bpOrderId) {
		this.bpOrderId = bpOrderId;
	}

	public void setBpParams(String bpParams) {
		this.bpParams = bpParams;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDicId(int dicId) {
		this.dicId = dicId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public void setPayLimit(String payLimit) {
		this.payLimit = payLimit;
	}

	public void setPayUnid(String payUnid) {
		this.payUnid = payUnid;
	}

	public void setPpinf(String ppinf) {
		this.ppinf = ppinf;
	}

	public void setPprdig(String pprdig) {
		this.pprdig = pprdig;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public void setTotalPriceStr(String totalPriceStr) {
		this.totalPriceStr = totalPriceStr;
	}

}

/*
 * Serializable holder for the result of an order: the developer's order id and parameters, the
 * status, total price, payment time string, payment type, bank and payment order number. It has
 * only plain getters and setters, with no checks, and a toString that prints every field. Status
 * defaults to 0 and totalPrice to 0.0 until set.
 */
package com.zenlanor.platformsdk.bean;

import java.io.Serializable;

/**
 * 类描述：订单信息
 */
public class OrderInfo implements Serializable {
	
	/**
	 * Fixed at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 开发者订单号 */
	private String bpOrderId;
	/** 订单状态 */
	private int status;

	/** 订单总价 */
	private double totalPrice;

	/** 支付完成的时间格式 */
	private String payDateFormat;

	/** 支付类型 */
	private String payType;

	/** 支付银行带简写 */
	private String payBank;

	/** 开发者自订参数 */
	private String bpParams;

	/** 支付订单号 */
	private String payUnid;

	public String getBpOrderId() {
		return bpOrderId;
	}

	public String getBpParams() {
		return bpParams;
	}

	public String getPayBank() {
		return payBank;
	}

	public String getPayDateFormat() {
		return payDateFormat;
	}

	public String getPayType() {
		return payType;
	}

	public String getPayUnid() {
		return payUnid;
	}

	public int getStatus() {
		return status;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setBpOrderId(String bpOrderId) {
		this.bpOrderId = bpOrderId;
	}

	public void setBpParams(String bpParams) {
		this.bpParams = bpParams;
	}

	public void setPayBank(String payBank) {
		this.payBank = payBank;
	}

	public void setPayDateFormat(String payDateFormat) {
		this.payDateFormat = payDateFormat;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPayUnid(String payUnid) {
		this.payUnid = payUnid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Lists all eight fields in declaration order, with null strings printed as "null".
	 */
	@Override
	public String toString() {
		return "OrderInfo [bpOrderId=" + bpOrderId + ", status=" + status
				+ ", totalPrice=" + totalPrice + ", payDateFormat="
				+ payDateFormat + ", payType=" + payType + ", payBank="
				+ payBank + ", bpParams=" + bpParams + ", payUnid=" + payUnid
				+ "]";
	}

}

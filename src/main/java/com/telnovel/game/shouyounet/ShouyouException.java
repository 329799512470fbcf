/*
 * Carries a server error code and message set after construction; getMessage joins them with a
 * colon, e.g. code 5 and msg x give 5:x, and an unset message prints as null.
 */
package com.telnovel.game.shouyounet;

/**
 * 服务器返回的业务错误（errno 非 0）
 */
public class ShouyouException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorMsg;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String getMessage() {
		return errorCode + ":" + errorMsg;
	}
}

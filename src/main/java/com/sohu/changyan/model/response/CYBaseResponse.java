package com.sohu.changyan.model.response;

/**
 * 所有畅言响应的基类；jsonString 是解析前的原始响应体（由请求填入，不参与 JSON 解析）。
 */
public class CYBaseResponse {
	public transient String jsonString;
}

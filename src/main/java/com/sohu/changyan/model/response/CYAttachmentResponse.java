/*
 * Holds the address the server returns for an uploaded attachment, in url.
 */
package com.sohu.changyan.model.response;

/**
 * /comment/attachment 的响应：上传后附件的地址。
 */
public class CYAttachmentResponse extends CYBaseResponse {
	public String url;
}

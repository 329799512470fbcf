/*
 * Builds a GET request whose URL carries the parameters, and stores the response class in the
 * inherited field.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.util.CYUtil;

import org.apache.http.client.methods.HttpGet;

/**
 * GET 请求：参数拼在 URL 的查询串里。
 */
public class CYGetRequest<JsonClass extends CYBaseResponse> extends CYBaseRequest<JsonClass> {

	public CYGetRequest(String url, CYParameters params, Class<JsonClass> jsonClass) {
		mClass = jsonClass;
		mRequest = new HttpGet(CYUtil.getGetURL(url, params));
	}
}

/*
 * Builds a POST whose body is the parameters, form-encoded in UTF-8.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.model.response.CYBaseResponse;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import java.io.UnsupportedEncodingException;

/**
 * POST 请求：参数以表单（application/x-www-form-urlencoded, UTF-8）提交。
 */
public class CYPostRequest<JsonClass extends CYBaseResponse> extends CYBaseRequest<JsonClass> {

	public CYPostRequest(String url, CYParameters params, Class<JsonClass> jsonClass) {
		mClass = jsonClass;
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this only rethrows,
			// unchecked, an exception that does not occur in practice.
			throw new IllegalStateException(e);
		}
		mRequest = post;
	}
}

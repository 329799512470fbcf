/*
 * Holds an access token with its lifetime and type; the one-argument constructor leaves expires_in
 * at 0 and token_type null.
 */
package com.sohu.changyan.oauthapi;

import com.sohu.changyan.model.response.CYBaseResponse;

/**
 * 畅言访问令牌（/oauth2/token 的响应）。
 */
public class CYAccessToken extends CYBaseResponse {
	public String access_token;
	public long expires_in;
	public String token_type;

	public CYAccessToken() {
	}

	public CYAccessToken(String accessToken) {
		access_token = accessToken;
	}

	public CYAccessToken(String accessToken, long expiresIn, String tokenType) {
		access_token = accessToken;
		expires_in = expiresIn;
		token_type = tokenType;
	}
}

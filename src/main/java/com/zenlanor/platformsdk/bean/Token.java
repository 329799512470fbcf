/*
 * Login credential bean extending BaseBean that carries a username, three credential strings, a
 * client key and a package name. isValid accepts the token only when the inherited status is "1"
 * and all three credential strings are non-empty.
 */
package com.zenlanor.platformsdk.bean;

import android.text.TextUtils;

/**
 * 类描述：用户登录凭证
 */
public class Token extends BaseBean {

	/**
	 * Fixed id, so serialized tokens stay readable only while it is left unchanged.
	 */
	private static final long serialVersionUID = -8624072733433796598L;
    /**
     * 用户名
     */
	private String username;
	
	private String ppinf17173;
	
	private String pprdig17173;
	
	private String ppmdig17173;
	
	private String client_key;
	
	/** 包名 */
	private String packageName;

	public String getClient_key() {
		return client_key;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPpinf17173() {
		return ppinf17173;
	}

	public String getPpmdig17173() {
		return ppmdig17173;
	}

	public String getPprdig17173() {
		return pprdig17173;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public boolean isValid() {
		// Calling equals on the literal means a null status gives false instead of throwing, and
		// TextUtils.isEmpty counts both null and "" as empty; username, client_key and packageName
		// do not affect the result.
		return "1".equals(status) && !TextUtils.isEmpty(ppinf17173)
				&& !TextUtils.isEmpty(pprdig17173)
				&& !TextUtils.isEmpty(ppmdig17173);
	}

	public void setClient_key(String client_key) {
		this.client_key = client_key;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPpinf17173(String ppinf17173) {
		this.ppinf17173 = ppinf17173;
	}

	public void setPpmdig17173(String ppmdig17173) {
		this.ppmdig17173 = ppmdig17173;
	}

	public void setPprdig17173(String pprdig17173) {
		this.pprdig17173 = pprdig17173;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Prints everything except packageName.
		return "Token [username=" + username + ", ppinf17173=" + ppinf17173
				+ ", pprdig17173=" + pprdig17173 + ", ppmdig17173="
				+ ppmdig17173 + ", client_key=" + client_key + "]";
	}

}

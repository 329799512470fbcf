/*
 * Wrapper whose only field, result, holds one page of the picture-set list; result is null until
 * set.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 图集列表的返回(Gson) {"result":{...}}
 */
public class PicsBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private PicsBean result;

	public PicsBean getResult() {
		return result;
	}

	public void setResult(PicsBean result) {
		this.result = result;
	}
}

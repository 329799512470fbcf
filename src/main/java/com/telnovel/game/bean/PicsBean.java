/*
 * One page of the picture-set list. more is kept as a string, not a boolean, and content stays
 * null rather than an empty list until set.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 图集列表一页(Gson)：more 是否还有
 */
public class PicsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String more;
	private java.util.ArrayList<PicsItemBean> content;

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public java.util.ArrayList<PicsItemBean> getContent() {
		return content;
	}

	public void setContent(java.util.ArrayList<PicsItemBean> content) {
		this.content = content;
	}
}

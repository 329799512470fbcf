/*
 * Serializable holder for a single boxed _id, which is null until set_id is called.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 已设开服提醒的开服记录(_id = 开服id)
 */
public class ServeWarnMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long _id;

	public ServeWarnMessageBean() {
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
}

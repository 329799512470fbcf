/*
 * A serializable holder for one Long key, _id, with a no-argument constructor and a plain getter
 * and setter.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 已设开测提醒的开测记录(_id = 开测id)
 */
public class TestWarnMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long _id;

	public TestWarnMessageBean() {
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
}

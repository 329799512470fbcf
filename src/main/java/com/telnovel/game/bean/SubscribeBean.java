/*
 * Plain serializable holder for one subscribed game. It carries a boxed _id that stays null until
 * set, a numeric code, a name, a type, the add value, a sync flag and a subscribePosition string.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 订阅的游戏：add 1 订阅 / -1 取消，sync 是否已和服务器同步
 */
public class SubscribeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long _id;
	private long code;
	private String name;
	private int type;
	/**
	 * A plain int with no range check; any value the caller sets is kept, not only 1 or -1.
	 */
	private int add;
	/**
	 * As a primitive, a new bean starts unsynced (false).
	 */
	private boolean sync;
	private String subscribePosition;

	public SubscribeBean() {
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAdd() {
		return add;
	}

	public void setAdd(int add) {
		this.add = add;
	}

	public boolean getSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public String getSubscribePosition() {
		return subscribePosition;
	}

	public void setSubscribePosition(String subscribePosition) {
		this.subscribePosition = subscribePosition;
	}
}

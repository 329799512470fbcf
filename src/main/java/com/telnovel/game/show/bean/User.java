/*
 * Serializable holder for one room user's nickname, ids, levels and role numbers. It has no
 * behavior, and callers read and write the public fields directly.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

/**
 * 秀场房间里的一个用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	public String masterNick;
	public String masterId;
	public String masterNo;
	public int fanLevel;
	public int masterLevel;
	public int vipType;
	public int userType;
	public int roomRole;
	public int agent;
}

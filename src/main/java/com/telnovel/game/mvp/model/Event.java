package com.telnovel.game.mvp.model;

/**
 * 应用内事件：what 事件号(10002 退出登录, 10004 应用列表刷新, 10005 下载成功, 10006 下载列表变化,
 * 10007 下载出错, 10008 下载进度, 10011 订阅, 10012 取消订阅, 10013 订阅已同步)，obj 附带的数据
 */
public class Event {

	public final int what;
	public Object obj;

	public Event(int what) {
		this.what = what;
	}

	public int getWhat() {
		return what;
	}
}

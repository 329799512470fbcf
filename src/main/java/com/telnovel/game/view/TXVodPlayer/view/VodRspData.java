/*
 * Plain holder of video details. SuperVideoPlayer fills url and duration, in seconds; title is not
 * set there.
 */
package com.telnovel.game.view.TXVodPlayer.view;

/**
 * 点播视频信息（onLoadVideoInfo 回调）：标题、时长（秒）、地址。
 */
public class VodRspData {
	public String title;
	public int duration;
	public String url;
}

package com.telnovel.game.view.TXVodPlayer.view;

/**
 * 视频加载后的信息：地址、标题、时长(秒)和画面宽高。
 */
public class VodRspData {
	public String url;
	public String title;
	public float duration;
	public int width;
	public int height;
}

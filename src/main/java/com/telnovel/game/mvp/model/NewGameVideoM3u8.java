/*
 * Holds a video id with two stream address strings, a normal one and a high one, plus a play
 * count. Nothing here parses the addresses the way M3u8.createFromString does.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 新游视频的播放地址(Gson)
 */
public class NewGameVideoM3u8 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String videoId;
	private String m3u8;
	private String m3u8High;
	/**
	 * An int play count that reads 0 when unset.
	 */
	private int playedNum;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public String getM3u8High() {
		return m3u8High;
	}

	public void setM3u8High(String m3u8High) {
		this.m3u8High = m3u8High;
	}

	public int getPlayedNum() {
		return playedNum;
	}

	public void setPlayedNum(int playedNum) {
		this.playedNum = playedNum;
	}
}

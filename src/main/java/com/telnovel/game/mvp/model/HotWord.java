/*
 * Holds a hot search word from JSON along with two int flags, suggestWord and isAd, stored as
 * received; a flag missing from the JSON reads as 0.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 热词(Gson)
 */
public class HotWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String word;
	private int suggestWord;
	private int isAd;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getSuggestWord() {
		return suggestWord;
	}

	public void setSuggestWord(int suggestWord) {
		this.suggestWord = suggestWord;
	}

	public int getIsAd() {
		return isAd;
	}

	public void setIsAd(int isAd) {
		this.isAd = isAd;
	}
}

/*
 * Holds one search hot word with its flags and a sort value. The fields are set through the
 * setters, and nothing in this class uses them.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 搜索热词：suggestWord 1 推荐词，isAd 广告词
 */
public class HotWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String word;
	private int suggestWord;
	private boolean isAd;
	private int sortValue;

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

	/**
	 * This getter is named getIsAd rather than isAd, so callers and any bean-style tools must use
	 * that name.
	 */
	public boolean getIsAd() {
		return isAd;
	}

	public void setIsAd(boolean isAd) {
		this.isAd = isAd;
	}

	public int getSortValue() {
		return sortValue;
	}

	public void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}
}

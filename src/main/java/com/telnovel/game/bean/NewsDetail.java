/*
 * Extends DetailNews with list-only fields: an ad slot, the game type, a topic URL, a comment key
 * and a comment count. The factories build a DetailNews with the parent's parsers, copy its fields
 * into a new NewsDetail with copyOf, and then read the extra keys. createFromYeAd instead builds
 * an ad entry directly from a GoodYe.
 */
package com.telnovel.game.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.ad.bean.GoodYe;

/**
 * 资讯条目：DetailNews的字段，加上广告位(yeAd)、游戏类型、专题地址、评论数等列表里用到的字段
 */
public class NewsDetail extends DetailNews {

	private static final long serialVersionUID = 1L;

	/** 广告条目：1 焦点图广告, 3 列表广告 */
	public GoodYe yeAd;
	/**
	 * yeAdType tells which picture field createFromYeAd filled: 1 means the big picture, and any
	 * other value means the small one.
	 */
	private int yeAdType;
	private String gameType;
	private String topicUrl;
	private String newsKey;
	/**
	 * The comment count is kept in one String field. The CommentCount and CommentNumber accessor
	 * pairs both read and write it.
	 */
	private String commentNumber;
	private String channelTitle;

	public GoodYe getGoodYe() {
		return yeAd;
	}

	public void setYeAd(GoodYe yeAd) {
		this.yeAd = yeAd;
	}

	public int getYeAdType() {
		return yeAdType;
	}

	/** 游戏类型："1" 端游, "2" 手游 */
	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	/** 专题地址，非空时资讯是一个专题 */
	public String getTopicUrl() {
		return topicUrl;
	}

	public void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}

	/** 评论系统里的文章标识 */
	public String getNewsKey() {
		return newsKey;
	}

	public void setNewsKey(String newsKey) {
		this.newsKey = newsKey;
	}

	public String getCommentCount() {
		return commentNumber;
	}

	/**
	 * Converts the number to text, for example 12 becomes "12", and stores it in the same field as
	 * the String setter.
	 */
	public void setCommentCount(int count) {
		setCommentCount(String.valueOf(count));
	}

	public void setCommentCount(String count) {
		this.commentNumber = count;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String count) {
		this.commentNumber = count;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	/** 复制DetailNews解析出的字段 */
	private static NewsDetail copyOf(DetailNews d) {
		NewsDetail n = new NewsDetail();
		for (Field f : DetailNews.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				f.set(n, f.get(d));
			} catch (IllegalAccessException e) {
				// An access failure after setAccessible is turned into an unchecked exception
				// instead of returning a half-copied object.
				throw new IllegalStateException(e);
			}
		}
		return n;
	}

	/** 资讯JSON(见DetailNews)，另读gameType, topicUrl, newsKey, commentCount */
	public static NewsDetail newsCreateFromJSON(JSONObject json) throws JSONException {
		// Returns null whenever the base parse does, so no extra keys are read for such input.
		DetailNews d = DetailNews.newsCreateFromJSON(json);
		if (d == null) {
			return null;
		}
		NewsDetail n = copyOf(d);
		n.gameType = json.optString("gameType");
		n.topicUrl = json.optString("topicUrl");
		n.newsKey = json.optString("newsKey");
		// The JSON key is "commentCount" but the value is stored in commentNumber. Missing extra
		// keys become "".
		n.commentNumber = json.optString("commentCount");
		return n;
	}

	public static NewsDetail createFromAdvertising(Advertising advertising) {
		return copyOf(DetailNews.createFromAdvertising(advertising));
	}

	/** 广告位生成的条目：type 1 焦点图(大图), 3 列表(小图) */
	public static NewsDetail createFromYeAd(GoodYe goodYe, int type) {
		// The ad entry has an empty dates value instead of null. When goodYe or its custom part is
		// null, the title and pictures stay unset.
		NewsDetail n = new NewsDetail();
		n.setAd(true);
		n.yeAd = goodYe;
		n.yeAdType = type;
		n.setDates("");
		if (goodYe != null && goodYe.getCustom() != null) {
			n.setTitle(goodYe.getCustom().getAd_title());
			// Type 1 puts the ad image in the big picture field. Any other type, such as 3, puts
			// it in the normal picture field.
			if (type == 1) {
				n.setBigPicUrl(goodYe.getCustom().getAd_url());
			} else {
				n.setPicUrl(goodYe.getCustom().getAd_url());
			}
		}
		return n;
	}
}

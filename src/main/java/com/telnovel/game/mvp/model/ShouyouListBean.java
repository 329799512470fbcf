/*
 * Groups the static nested data holders behind mobile game home, rank and server or test lists.
 * They cover named groups of recommended games and the games inside them, a home block that holds
 * a server list and a test list together, three rank entry shapes, and the server and test entries
 * themselves. The outer class has no fields and only namespaces these types. The server and test
 * entries each carry a gift flag and a download info object that are not part of the plain list
 * data. Each also offers getGame_code as an int view of its long code.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 手游首页、排行、开服开测的列表(Gson)
 */
public class ShouyouListBean implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * 推荐游戏组
	 */
	public static class ShouyouYearGameList implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ShouyouYearGameList pairs a group name with its list of ShouyouYearGame entries.
		 */
		private String name;
		/**
		 * The getter returns the stored list itself, so changes through it affect this group. It
		 * is null until set.
		 */
		private java.util.List<ShouyouYearGame> subList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public java.util.List<ShouyouYearGame> getSubList() {
			return subList;
		}

		public void setSubList(java.util.List<ShouyouYearGame> subList) {
			this.subList = subList;
		}
	}

	/**
	 * 推荐的一个游戏
	 */
	public static class ShouyouYearGame implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ShouyouYearGame carries both an icon and a separate picUrl, each a String kept
		 * independently of the other.
		 */
		private long gameCode;
		private String gameName;
		private String icon;
		private String picUrl;
		private String introduce;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}

	/**
	 * 首页开服开测
	 */
	public static class SyouyouServerTest implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * SyouyouServerTest bundles both lists. Either one is null until set, so check each before
		 * iterating.
		 */
		private java.util.List<ShouyouServerInfo> server;
		private java.util.List<ShouyouTestInfo> test;

		public java.util.List<ShouyouServerInfo> getServer() {
			return server;
		}

		public void setServer(java.util.List<ShouyouServerInfo> server) {
			this.server = server;
		}

		public java.util.List<ShouyouTestInfo> getTest() {
			return test;
		}

		public void setTest(java.util.List<ShouyouTestInfo> test) {
			this.test = test;
		}
	}

	/**
	 * 榜单游戏
	 */
	public static class ShouyouRank99 implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ShouyouRank99 holds score as text and an int rank. The rank is stored as given and never
		 * checked against list position.
		 */
		private long gameCode;
		private String gameName;
		private String icon;
		private String gameScore;
		private int rank;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getGameScore() {
			return gameScore;
		}

		public void setGameScore(String gameScore) {
			this.gameScore = gameScore;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}
	}

	/**
	 * 期待榜游戏
	 */
	public static class ShouyouRankAwait implements Serializable {

		private static final long serialVersionUID = 1L;

		private long gameCode;
		private String gameName;
		private String icon;
		/**
		 * ShouyouRankAwait replaces the score with an int subscribe count that reads 0 when unset.
		 */
		private int subscribeCount;
		private int rank;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getSubscribeCount() {
			return subscribeCount;
		}

		public void setSubscribeCount(int subscribeCount) {
			this.subscribeCount = subscribeCount;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}
	}

	/**
	 * 上升榜游戏
	 */
	public static class ShouyouRankRise implements Serializable {

		private static final long serialVersionUID = 1L;

		private long gameCode;
		private String gameName;
		private String icon;
		/**
		 * ShouyouRankRise keeps an int rise value. Nothing here bounds it, so it may be zero or
		 * negative.
		 */
		private int rise;
		private int rank;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getRise() {
			return rise;
		}

		public void setRise(int rise) {
			this.rise = rise;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}
	}

	/**
	 * 开服
	 */
	public static class ShouyouServerInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private long gameCode;
		private String gameName;
		private String icon;
		private String serverName;
		/**
		 * The accessors follow the field's spelling as getsTime and setsTime, so renaming either
		 * the field or the methods changes what callers and reflective mapping must use.
		 */
		private long sTime;
		private String cnt;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public long getsTime() {
			return sTime;
		}

		public void setsTime(long sTime) {
			this.sTime = sTime;
		}

		public String getCnt() {
			return cnt;
		}

		public void setCnt(String cnt) {
			this.cnt = cnt;
		}

		/** 有没有礼包、下载信息：列表取回后由 ParseUtil 填上 */
		private boolean hasGift;
		/**
		 * This download info is null until setDownloadInfo runs, so check it before reading from
		 * it.
		 */
		private CollectionDetailBean.DownloadInfoByGamecodesBean downloadInfo;

		public int getGame_code() {
			// A narrowing cast keeps only the low 32 bits, so 2147483648 comes back as
			// -2147483648. getGameCode still returns the full long.
			return (int) gameCode;
		}

		/**
		 * Reads false until setHasGift runs, since a boolean field starts out false.
		 */
		public boolean isHasGift() {
			return hasGift;
		}

		public void setHasGift(boolean hasGift) {
			this.hasGift = hasGift;
		}

		public CollectionDetailBean.DownloadInfoByGamecodesBean getDownloadInfo() {
			return downloadInfo;
		}

		public void setDownloadInfo(CollectionDetailBean.DownloadInfoByGamecodesBean downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
	}

	/**
	 * 开测
	 */
	public static class ShouyouTestInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ShouyouTestInfo repeats ShouyouServerInfo with testName in place of serverName,
		 * including the gift flag, the download info and the int code view.
		 */
		private long gameCode;
		private String gameName;
		private String icon;
		private String testName;
		private long sTime;
		private String cnt;

		public long getGameCode() {
			return gameCode;
		}

		public void setGameCode(long gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getTestName() {
			return testName;
		}

		public void setTestName(String testName) {
			this.testName = testName;
		}

		public long getsTime() {
			return sTime;
		}

		public void setsTime(long sTime) {
			this.sTime = sTime;
		}

		public String getCnt() {
			return cnt;
		}

		public void setCnt(String cnt) {
			this.cnt = cnt;
		}

		/** 有没有礼包、下载信息：列表取回后由 ParseUtil 填上 */
		private boolean hasGift;
		/**
		 * Null until setDownloadInfo runs, as in the server entry.
		 */
		private CollectionDetailBean.DownloadInfoByGamecodesBean downloadInfo;

		public int getGame_code() {
			// The same narrowing as the server entry: only the low 32 bits of gameCode survive the
			// cast.
			return (int) gameCode;
		}

		public boolean isHasGift() {
			return hasGift;
		}

		public void setHasGift(boolean hasGift) {
			this.hasGift = hasGift;
		}

		public CollectionDetailBean.DownloadInfoByGamecodesBean getDownloadInfo() {
			return downloadInfo;
		}

		public void setDownloadInfo(CollectionDetailBean.DownloadInfoByGamecodesBean downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
	}
}

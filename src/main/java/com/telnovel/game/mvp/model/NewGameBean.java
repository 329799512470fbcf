/*
 * Groups the data holders for new-game screens as static nested classes. They cover list items,
 * rank filter options with their query values, videos, logos, albums, details, gifts, news, rank
 * entries, and server and test schedules. The outer class has no fields and serves only as a
 * namespace, so each nested type is built on its own without an outer instance. Every nested type
 * is Serializable with its own serialVersionUID and stores values without checks. Game codes here
 * are ints, unlike the long codes in the other game beans.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 新游(端游新品)的各种数据(Gson)
 */
public class NewGameBean implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * 新游列表项
	 */
	public static class GameListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * GameListBean holds an int game code, a name, a logo, test time and test name as text,
		 * and an int vote count.
		 */
		private int gameCode;
		private String gameName;
		private String logo;
		/**
		 * The test time is a String, not a timestamp, so sorting or comparing by it means parsing
		 * it first.
		 */
		private String testTime;
		private String testName;
		private int voteNum;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTestTime() {
			return testTime;
		}

		public void setTestTime(String testTime) {
			this.testTime = testTime;
		}

		public String getTestName() {
			return testName;
		}

		public void setTestName(String testName) {
			this.testName = testName;
		}

		public int getVoteNum() {
			return voteNum;
		}

		public void setVoteNum(int voteNum) {
			this.voteNum = voteNum;
		}
	}

	/**
	 * 排行筛选项
	 */
	public static class GameRankOption implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A rank filter option: a display name plus a Param that carries the filter values.
		 */
		private String name;
		/**
		 * Null until set, so callers reading getParam().getRankType() must check for null first.
		 */
		private Param param;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Param getParam() {
			return param;
		}

		public void setParam(Param param) {
			this.param = param;
		}

		public static class Param implements Serializable {

			private static final long serialVersionUID = 1L;

			/**
			 * Param has getters but no setters. Its three strings are filled only by
			 * reflection-based mapping or Java deserialization, and otherwise stay null.
			 */
			private String rankType;
			private String features;
			private String types;

			public String getRankType() {
				return rankType;
			}

			public String getFeatures() {
				return features;
			}

			public String getTypes() {
				return types;
			}
		}
	}

	/**
	 * 首页视频
	 */
	public static class HomeVideo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * HomeVideo keeps the video id as a String next to an int game code. Its fields match
		 * NewGameVideo one for one, but the two types cannot be assigned to each other.
		 */
		private String videoId;
		private String title;
		private String picUrl;
		private int gameCode;

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}
	}

	/**
	 * 游戏图标
	 */
	public static class LogoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * LogoBean pairs an int game code with a logo string.
		 */
		private int gameCode;
		private String logo;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}

	/**
	 * 图集
	 */
	public static class NewGameAlbum implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewGameAlbum holds an id, a title, a cover picture URL and an int count that reads 0
		 * when unset.
		 */
		private int id;
		private String title;
		private String picUrl;
		private int count;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * 新游详情
	 */
	public static class NewGameDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewGameDetail adds an introduction text, a test time string and a list of demo strings
		 * to the game's code, name and logo.
		 */
		private int gameCode;
		private String gameName;
		private String logo;
		private String intro;
		private String testTime;
		/**
		 * The getter returns the stored list itself, so edits through it change this object. It is
		 * null until set.
		 */
		private java.util.List<String> demoList;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getTestTime() {
			return testTime;
		}

		public void setTestTime(String testTime) {
			this.testTime = testTime;
		}

		public java.util.List<String> getDemoList() {
			return demoList;
		}

		public void setDemoList(java.util.List<String> demoList) {
			this.demoList = demoList;
		}
	}

	/**
	 * 新游礼包
	 */
	public static class NewGameDetailGift implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewGameDetailGift keeps its end time as text rather than a number, so comparing end
		 * times means parsing the string first.
		 */
		private int giftId;
		private String giftName;
		private String endTime;

		public int getGiftId() {
			return giftId;
		}

		public void setGiftId(int giftId) {
			this.giftId = giftId;
		}

		public String getGiftName() {
			return giftName;
		}

		public void setGiftName(String giftName) {
			this.giftName = giftName;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}

	/**
	 * 新游资讯
	 */
	public static class NewGameNewsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * In NewGameNewsBean both the id and the time are Strings, unlike the int ids of the album
		 * types.
		 */
		private String id;
		private String title;
		private String picUrl;
		private String time;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	/**
	 * 新游排行项
	 */
	public static class NewGameRankBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private int gameCode;
		private String gameName;
		private String logo;
		/**
		 * The rank is stored as given and is never checked against voteNum or against the entry's
		 * position in a list.
		 */
		private int rank;
		private int voteNum;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public int getVoteNum() {
			return voteNum;
		}

		public void setVoteNum(int voteNum) {
			this.voteNum = voteNum;
		}
	}

	/**
	 * 开服
	 */
	public static class NewGameServerInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private int gameCode;
		private String gameName;
		private String serverName;
		/**
		 * The server time is a long here, whereas the list items keep their test time as text.
		 */
		private long time;
		/**
		 * An int total that reads 0 when unset.
		 */
		private int total;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	/**
	 * 开测
	 */
	public static class NewGameTestInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewGameTestInfo mirrors NewGameServerInfo with testName in place of serverName. The two
		 * are separate types and cannot be assigned to each other.
		 */
		private int gameCode;
		private String gameName;
		private String testName;
		private long time;
		private int total;

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getTestName() {
			return testName;
		}

		public void setTestName(String testName) {
			this.testName = testName;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	/**
	 * 新游视频
	 */
	public static class NewGameVideo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewGameVideo holds a String video id, a title, a picture URL and an int game code that
		 * reads 0 when unset.
		 */
		private String videoId;
		private String title;
		private String picUrl;
		private int gameCode;

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getGameCode() {
			return gameCode;
		}

		public void setGameCode(int gameCode) {
			this.gameCode = gameCode;
		}
	}

	/**
	 * 号召
	 */
	public static class SummonBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * SummonBean repeats NewGameAlbum's id, title, picUrl and count fields under a separate
		 * type.
		 */
		private int id;
		private String title;
		private String picUrl;
		private int count;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}

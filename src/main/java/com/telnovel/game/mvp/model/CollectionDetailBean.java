/*
 * Describes one collection read from JSON: its id, title, picture and description, plus a list of
 * RelatedGamesBean entries. Each related game can carry a DownloadInfoByGamecodesBean with package
 * and version details and a list of per-platform InfoDownurlBean URLs. One object therefore holds
 * what is needed to show the games in a collection and fetch them.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 专题详情(Gson)
 */
public class CollectionDetailBean implements Serializable {

	/**
	 * A fixed serialization id, also used by the two nested classes. Changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String picUrl;
	private String description;
	/**
	 * Null when the JSON has no relatedGames field.
	 */
	private java.util.List<RelatedGamesBean> relatedGames;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.util.List<RelatedGamesBean> getRelatedGames() {
		return relatedGames;
	}

	public void setRelatedGames(java.util.List<RelatedGamesBean> relatedGames) {
		this.relatedGames = relatedGames;
	}

	/**
	 * 专题里的游戏
	 */
	public static class RelatedGamesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A long here, unlike the int gameCode in ChannelBean.
		 */
		private long gameCode;
		private String gameName;
		private String icon;
		private String introduce;
		/**
		 * The score is kept as text and is not parsed as a number.
		 */
		private String gameScore;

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

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getGameScore() {
			return gameScore;
		}

		public void setGameScore(String gameScore) {
			this.gameScore = gameScore;
		}

		/**
		 * An ordinary field, though it is declared after the methods. It is filled through its
		 * setter, or under Gson's default field naming by a JSON key of the same name.
		 */
		private DownloadInfoByGamecodesBean downloadInfoByGamecodesBean;

		public DownloadInfoByGamecodesBean getDownloadInfoByGamecodesBean() {
			return downloadInfoByGamecodesBean;
		}

		public void setDownloadInfoByGamecodesBean(DownloadInfoByGamecodesBean downloadInfoByGamecodesBean) {
			this.downloadInfoByGamecodesBean = downloadInfoByGamecodesBean;
		}
	}

	/**
	 * 游戏的下载信息
	 */
	public static class DownloadInfoByGamecodesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Repeats the code of the owning game; nothing here keeps the two values in step.
		 */
		private long gameCode;
		private String gameName;
		private String packageName;
		private String packageUrl;
		private String icon;
		private long size;
		private String version;
		/**
		 * A numeric version code kept separately from the version text.
		 */
		private int versionCode;
		/**
		 * A list of InfoDownurlBean entries; null when the JSON has no downurl field.
		 */
		private java.util.List<InfoDownurlBean> downurl;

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

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageUrl() {
			return packageUrl;
		}

		public void setPackageUrl(String packageUrl) {
			this.packageUrl = packageUrl;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public long getSize() {
			return size;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public java.util.List<InfoDownurlBean> getDownurl() {
			return downurl;
		}

		public void setDownurl(java.util.List<InfoDownurlBean> downurl) {
			this.downurl = downurl;
		}

		/** 游戏编号的文字形式 */
		public String getGame_code() {
			// String.valueOf on the long: gameCode 10234 gives "10234", and an unset code gives
			// "0", never null.
			return String.valueOf(gameCode);
		}
	}
}

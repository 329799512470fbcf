/*
 * Represents one video built in one of three ways: from a server JSON object, from an ad through
 * createFromYeAd or createFromAdvertising (both set ad), or from a row of the local video table
 * through createFromCursor. buildContentValues writes the fields the table stores, serializing
 * m3u8List as JSON text in the url column, and createFromCursor reads them back. bigImg, bigTitle,
 * gameType, the ad fields, channel, isInHistory and the selection and time fields are not stored,
 * so they are lost on a round trip through the table. Equality is by id and excludes ad entries.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.db.VideoProvider;

/**
 * 视频：服务器的视频JSON、本地video表(收藏/历史/离线)的一行
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public String info;
	public String img;
	public String bigImg;
	public String bigTitle;
	public String authorInfo;
	public int pnum;
	public long vts;
	public long length;
	public long cid;
	public String httpUrl;
	public String apkUrl;
	public String uri;
	public String gameCode;
	public String gameName;
	public String gameType;
	public String addTime;
	/**
	 * Starts as an empty list, so a JSON object without m3u8Info leaves an empty list rather than
	 * null.
	 */
	public ArrayList<M3u8> m3u8List = new ArrayList<M3u8>();
	/** 所在频道(列表里点击播放时带上) */
	public Channel channel;
	public boolean isInHistory;
	/** 广告条目 */
	public boolean ad;
	public Advertising adInfo;
	public GoodYe yeAd;

	/**
	 * selectedState, totalTime and haveTime are held only in memory; buildContentValues does not
	 * write them and createFromCursor does not read them.
	 */
	private boolean selectedState;
	private long totalTime;
	private long haveTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns name, so title and name are always the same value.
	 */
	public String getTitle() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getBigTitle() {
		return bigTitle;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public int getPnum() {
		return pnum;
	}

	public long getVts() {
		return vts;
	}

	public String getGameCode() {
		return gameCode;
	}

	public ArrayList<M3u8> getM3u8List() {
		return m3u8List;
	}

	public void setM3u8List(ArrayList<M3u8> m3u8List) {
		this.m3u8List = m3u8List;
	}

	public boolean isSelectedState() {
		return selectedState;
	}

	public void setSelectedState(boolean selectedState) {
		this.selectedState = selectedState;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getHaveTime() {
		return haveTime;
	}

	public void setHaveTime(long haveTime) {
		this.haveTime = haveTime;
	}

	public boolean isAd() {
		return ad;
	}

	public GoodYe getGoodYe() {
		return yeAd;
	}

	/** 服务器视频JSON：id, name/title, picUrl, bigPicUrl, content, playedTimes, duration, videoTimeStamp, m3u8Info... */
	public static Video createFromJSON(JSONObject json) throws JSONException {
		Video v = new Video();
		v.id = json.optLong("id");
		v.name = json.optString("name");
		// optString returns an empty string for a missing key, so an empty name falls back to the
		// "title" key; if both keys are missing, name is empty rather than null.
		if (v.name.length() == 0) {
			v.name = json.optString("title");
		}
		v.info = json.optString("content");
		v.img = json.optString("picUrl");
		v.bigImg = json.optString("bigPicUrl");
		v.bigTitle = json.optString("bigPicTitle");
		v.authorInfo = json.optString("createUser");
		v.pnum = json.optInt("playedTimes");
		v.length = json.optLong("duration");
		v.vts = json.optLong("videoTimeStamp");
		v.httpUrl = json.optString("videoUrl");
		v.apkUrl = json.optString("androidUrl");
		v.uri = json.optString("uri");
		v.gameCode = json.optString("gameCode");
		v.gameName = json.optString("gameName");
		v.gameType = json.optString("gameType");
		v.addTime = json.optString("addTime");
		// m3u8Info may arrive as a JSON array or as a string; any other type, or a missing key,
		// keeps the default empty list.
		Object m3u8 = json.opt("m3u8Info");
		if (m3u8 instanceof JSONArray) {
			v.m3u8List = M3u8.createFromJSONArray((JSONArray) m3u8);
		} else if (m3u8 instanceof String) {
			v.m3u8List = M3u8.createFromString((String) m3u8);
		}
		return v;
	}

	/** 视频位的广告(点击走广告跳转) */
	public static Video createFromYeAd(GoodYe goodYe) {
		Video v = new Video();
		v.ad = true;
		v.yeAd = goodYe;
		// A null goodYe or a null custom part still yields an ad entry, with name, bigTitle and
		// both images left null.
		if (goodYe != null && goodYe.getCustom() != null) {
			v.name = goodYe.getCustom().getAd_title();
			v.img = goodYe.getCustom().getAd_url();
			v.bigImg = v.img;
			v.bigTitle = v.name;
		}
		return v;
	}

	public static Video createFromAdvertising(Advertising advertising) {
		Video v = new Video();
		v.ad = true;
		v.adInfo = advertising;
		// advertising must not be null; its words fill both titles and its picUrl fills both
		// images.
		v.name = advertising.words;
		v.bigTitle = advertising.words;
		v.img = advertising.picUrl;
		v.bigImg = advertising.picUrl;
		return v;
	}

	/**
	 * A null list gives "[]"; an entry whose put throws JSONException is skipped, so the result
	 * can hold fewer entries than the list.
	 */
	private static String m3u8ListToString(ArrayList<M3u8> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (M3u8 m : list) {
				JSONObject o = new JSONObject();
				try {
					o.put("quality", m.getQuality());
					o.put("url", m.getM3u8Url());
				} catch (JSONException e) {
					continue;
				}
				array.put(o);
			}
		}
		return array.toString();
	}

	/** video表的一行；m3u8列表以JSON文本存在url列 */
	public static ContentValues buildContentValues(Video v) {
		ContentValues cv = new ContentValues();
		cv.put(VideoProvider.Columns.vid, v.id);
		cv.put(VideoProvider.Columns.name, v.name);
		// Only the quality and url of each M3u8 are kept, as the JSON text that createFromCursor
		// later passes to M3u8.createFromString.
		cv.put(VideoProvider.Columns.url, m3u8ListToString(v.m3u8List));
		cv.put(VideoProvider.Columns.info, v.info);
		cv.put(VideoProvider.Columns.img, v.img);
		cv.put(VideoProvider.Columns.authorInfo, v.authorInfo);
		cv.put(VideoProvider.Columns.pnum, v.pnum);
		cv.put(VideoProvider.Columns.vts, v.vts);
		cv.put(VideoProvider.Columns.length, v.length);
		cv.put(VideoProvider.Columns.cid, v.cid);
		cv.put(VideoProvider.Columns.httpUrl, v.httpUrl);
		cv.put(VideoProvider.Columns.apkUrl, v.apkUrl);
		cv.put(VideoProvider.Columns.uri, v.uri);
		cv.put(VideoProvider.Columns.gameCode, v.gameCode);
		cv.put(VideoProvider.Columns.gameName, v.gameName);
		cv.put(VideoProvider.Columns.addTime, v.addTime);
		return cv;
	}

	/**
	 * getColumnIndex returns -1 for a column the cursor lacks, such as a join that omits it, and
	 * the field then becomes null.
	 */
	private static String str(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		return i < 0 ? null : c.getString(i);
	}

	/**
	 * A missing column reads as 0.
	 */
	private static long lng(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		return i < 0 ? 0 : c.getLong(i);
	}

	/** 从video表(或带video列的join)当前行读出 */
	public static Video createFromCursor(Cursor c) {
		Video v = new Video();
		v.id = lng(c, VideoProvider.Columns.vid);
		v.name = str(c, VideoProvider.Columns.name);
		v.m3u8List = M3u8.createFromString(str(c, VideoProvider.Columns.url));
		v.info = str(c, VideoProvider.Columns.info);
		v.img = str(c, VideoProvider.Columns.img);
		v.authorInfo = str(c, VideoProvider.Columns.authorInfo);
		// pnum is an int field, so the stored long is narrowed by the cast.
		v.pnum = (int) lng(c, VideoProvider.Columns.pnum);
		v.vts = lng(c, VideoProvider.Columns.vts);
		v.length = lng(c, VideoProvider.Columns.length);
		v.cid = lng(c, VideoProvider.Columns.cid);
		v.httpUrl = str(c, VideoProvider.Columns.httpUrl);
		v.apkUrl = str(c, VideoProvider.Columns.apkUrl);
		v.uri = str(c, VideoProvider.Columns.uri);
		v.gameCode = str(c, VideoProvider.Columns.gameCode);
		v.gameName = str(c, VideoProvider.Columns.gameName);
		v.addTime = str(c, VideoProvider.Columns.addTime);
		return v;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Video)) {
			return false;
		}
		Video other = (Video) o;
		// Two non-ad videos with the same id are equal; an ad entry equals only itself, even when
		// compared with another ad that has the same id.
		return id == other.id && !ad && !other.ad;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the way Long.hashCode does; for id 4294967298 (2^32 +
		// 2), 2 xor 1 gives 3. Equal videos share an id, so they also share a hash.
		return (int) (id ^ (id >>> 32));
	}
}

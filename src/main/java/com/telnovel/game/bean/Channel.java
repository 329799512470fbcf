/*
 * Video channel model used in three ways. createFromJSON and parseList build it from server JSON,
 * recursing into nested column arrays. createFromCursor reads a local channel row, optionally
 * joined with subscribe. The buildContent*Values family writes it back, and both the full-row and
 * the news-count builders start from the description-only builder. Equality and hashing combine id
 * with channelType, and the class also provides its id and name as a scrollable-header item.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.telnovel.game.db.ChannelProvider;
import com.telnovel.game.db.SubscribeProvider;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 视频频道(栏目)：服务器的column JSON、本地channel表的一行(订阅时join subscribe)。
 * channelType: 1 普通频道, 2 攻略, 4 游戏详情, 5/6 搜索结果, 7 相关视频 ...
 */
public class Channel implements Serializable, ScrollableHeader.HeaderObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Subscription kinds held in sType. A new Channel starts as STYPE_NONE, and createFromCursor
	 * replaces that only when the cursor has the subscribe table's sType column.
	 */
	public static final int STYPE_TOP = 100;
	public static final int STYPE_SUB = 200;
	public static final int STYPE_SUGEST = 201;
	public static final int STYPE_NONE = 202;

	private long id;
	private String name;
	private String pyname;
	private String info;
	private String img;
	private int snum;
	private String authorInfo;
	private int unum;
	private long cts;
	private long ccts;
	private long vts;
	private String platform;
	private long sType = STYPE_NONE;
	private boolean property;
	private int firstIndex;
	/**
	 * Defaults to true. createFromJSON sets it false only when isSubs is exactly "0", so a missing
	 * key keeps the channel subscribable.
	 */
	private boolean subable = true;
	/**
	 * Neither parser nor the cursor reader sets this, so it stays 1 unless setChannelType changes
	 * it. It takes part in equals and hashCode.
	 */
	private int channelType = 1;
	private String strategyId;
	private String videoId;
	private boolean relatedVideo;
	private List<Video> videos;
	private ArrayList<Channel> channels;
	/**
	 * Public as well as reachable through its getter. createFromJSON fills it, but no cursor or
	 * ContentValues method reads or writes it.
	 */
	public String gameCode;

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

	public String getPyname() {
		return pyname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getSnum() {
		return snum;
	}

	public void setSnum(int snum) {
		this.snum = snum;
	}

	public String getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}

	public int getUnum() {
		return unum;
	}

	public void setUnum(int unum) {
		this.unum = unum;
	}

	public long getCts() {
		return cts;
	}

	public void setCts(long cts) {
		this.cts = cts;
	}

	public long getCcts() {
		return ccts;
	}

	public void setCcts(long ccts) {
		this.ccts = ccts;
	}

	public long getVts() {
		return vts;
	}

	public void setVts(long vts) {
		this.vts = vts;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public long getsType() {
		return sType;
	}

	public void setsType(long sType) {
		this.sType = sType;
	}

	public boolean isProperty() {
		return property;
	}

	public void setProperty(boolean property) {
		this.property = property;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public boolean isSubable() {
		return subable;
	}

	public void setSubable(boolean subable) {
		this.subable = subable;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isRelatedVideo() {
		return relatedVideo;
	}

	public void setRelatedVideo(boolean relatedVideo) {
		this.relatedVideo = relatedVideo;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	@Override
	public String getHeaderId() {
		// The header id is the numeric id as text, e.g. 42 gives "42". channelType plays no part
		// here, unlike in equals.
		return String.valueOf(id);
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}

	/** column JSON: id, name, namePinyin, columnContent, picUrl, subscribers, columnInfoTimeStamp, subColumnTimeStamp, column[] */
	public static Channel createFromJSON(JSONObject json) {
		if (json == null) {
			// A null element yields null, which parseList drops.
			return null;
		}
		Channel c = new Channel();
		// The opt* getters never throw. A missing number becomes 0 and a missing string becomes
		// empty text, not null.
		c.id = json.optLong("id");
		c.name = json.optString("name");
		c.pyname = json.optString("namePinyin");
		c.info = json.optString("columnContent");
		c.img = json.optString("picUrl");
		c.snum = json.optInt("subscribers");
		c.unum = json.optInt("updateNum");
		c.authorInfo = json.optString("authorInfo");
		c.cts = json.optLong("columnInfoTimeStamp");
		c.ccts = json.optLong("subColumnTimeStamp");
		c.vts = json.optLong("videoTimeStamp");
		c.firstIndex = json.optInt("isFirstword");
		// property is true only for the string "1"; any other value or a missing key gives false.
		c.property = "1".equals(json.optString("property"));
		c.subable = !"0".equals(json.optString("isSubs"));
		c.platform = json.optString("gamePlatform");
		c.gameCode = json.optString("gameCode");
		JSONArray sub = json.optJSONArray("column");
		// Nested channels are parsed recursively through parseList. Without a column array,
		// channels stays null rather than empty, so getChannels can return null.
		if (sub != null) {
			c.channels = parseList(sub);
		}
		return c;
	}

	public static ArrayList<Channel> parseList(JSONArray array) {
		// Always returns a list, empty for a null array. Elements that are not JSON objects are
		// dropped, so the result can be shorter than the array.
		ArrayList<Channel> list = new ArrayList<Channel>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Channel c = createFromJSON(array.optJSONObject(i));
				if (c != null) {
					list.add(c);
				}
			}
		}
		return list;
	}

	private static int col(Cursor c, String name) {
		return c.getColumnIndex(name);
	}

	/** channel表(或channel inner join subscribe)的当前行 */
	public static Channel createFromCursor(Cursor c) {
		Channel ch = new Channel();
		int i;
		// Each column is read only if present, so the same method serves the plain channel table
		// and the join with subscribe. Absent columns keep their defaults, such as sType
		// STYPE_NONE and subable true.
		if ((i = col(c, ChannelProvider.Columns.cid)) >= 0) ch.id = c.getLong(i);
		if ((i = col(c, ChannelProvider.Columns.name)) >= 0) ch.name = c.getString(i);
		if ((i = col(c, ChannelProvider.Columns.pyname)) >= 0) ch.pyname = c.getString(i);
		if ((i = col(c, ChannelProvider.Columns.info)) >= 0) ch.info = c.getString(i);
		if ((i = col(c, ChannelProvider.Columns.img)) >= 0) ch.img = c.getString(i);
		if ((i = col(c, ChannelProvider.Columns.snum)) >= 0) ch.snum = c.getInt(i);
		if ((i = col(c, ChannelProvider.Columns.unum)) >= 0) ch.unum = c.getInt(i);
		if ((i = col(c, ChannelProvider.Columns.authorInfo)) >= 0) ch.authorInfo = c.getString(i);
		if ((i = col(c, ChannelProvider.Columns.cts)) >= 0) ch.cts = c.getLong(i);
		if ((i = col(c, ChannelProvider.Columns.ccts)) >= 0) ch.ccts = c.getLong(i);
		if ((i = col(c, ChannelProvider.Columns.vts)) >= 0) ch.vts = c.getLong(i);
		// Any nonzero integer means subscribable, matching the 1/0 written by buildContentValues.
		if ((i = col(c, ChannelProvider.Columns.subable)) >= 0) ch.subable = c.getInt(i) != 0;
		if ((i = col(c, SubscribeProvider.Columns.sType)) >= 0) ch.sType = c.getLong(i);
		return ch;
	}

	/** channel表的整行 */
	public static ContentValues buildContentValues(Channel c) {
		// Starts from the description columns, which are empty when name is empty, then adds id,
		// update count, timestamps and subable. platform, property and sType are not part of these
		// values.
		ContentValues v = buildContentNewInfoValues(c);
		v.put(ChannelProvider.Columns.cid, c.id);
		v.put(ChannelProvider.Columns.unum, c.unum);
		v.put(ChannelProvider.Columns.ccts, c.ccts);
		v.put(ChannelProvider.Columns.vts, c.vts);
		v.put(ChannelProvider.Columns.subable, c.subable ? 1 : 0);
		return v;
	}

	/** 更新数 + 描述列(有名字时) */
	public static ContentValues buildContentNewsCountValues(Channel c) {
		// Only the update count is added to the description columns, so for a nameless channel the
		// values hold unum alone.
		ContentValues v = buildContentNewInfoValues(c);
		v.put(ChannelProvider.Columns.unum, c.unum);
		return v;
	}

	/** 描述列；没有名字的频道给空的值 */
	public static ContentValues buildContentNewInfoValues(Channel c) {
		ContentValues v = new ContentValues();
		// Without a name, none of the seven description columns is put, so an update built from
		// these values leaves the stored description as it was.
		if (!TextUtils.isEmpty(c.name)) {
			v.put(ChannelProvider.Columns.name, c.name);
			v.put(ChannelProvider.Columns.pyname, c.pyname);
			v.put(ChannelProvider.Columns.info, c.info);
			v.put(ChannelProvider.Columns.img, c.img);
			v.put(ChannelProvider.Columns.snum, c.snum);
			v.put(ChannelProvider.Columns.authorInfo, c.authorInfo);
			v.put(ChannelProvider.Columns.cts, c.cts);
		}
		return v;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Channel)) {
			return false;
		}
		// Two channels are equal when both id and channelType match. Other fields are ignored, so
		// a copy with a different name still counts as the same channel.
		return id == ((Channel) o).id && channelType == ((Channel) o).channelType;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the way Long.hashCode does, then mixes in channelType;
		// e.g. id 5 with type 1 gives 5 * 31 + 1 = 156.
		return (int) (id ^ (id >>> 32)) * 31 + channelType;
	}
}

/*
 * Models one game guide entry and converts it between three forms: createFromJSON parses a server
 * JSON object, buildContentValues turns an instance into a database row, and createFromCursor
 * rebuilds an instance from such a row. The column names written by buildContentValues must match
 * those read by createFromCursor. md5 and the gameRec value come only from JSON and are not
 * stored. sTime, topTime, desktopTime, orderindex and bCount are read from the cursor but never
 * written here. Equality and hashing both depend solely on sid, so hash-based collections treat
 * entries with the same sid as one guide.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Strategy implements Serializable {

    private static final long serialVersionUID = 1072625212468316443L;

    /**
     * Identity of the guide: equals and hashCode compare only this value, and createFromJSON fills
     * it from the id key.
     */
    private String sid = ""; // 攻略id
    private String name = ""; // 攻略名字
    private String namezq = ""; // 攻略简称
    /**
     * Defaults to a single space rather than empty text; createFromCursor keeps that default when
     * the namePinyin column is absent.
     */
    private String namePinyin = " ";//攻略拼音
    private String gamecode = ""; // 游戏gamecode
    private String isRecommend = ""; // 是否为推荐游戏
    
    /**
     * 是否为新攻略 true：新攻略，false：老攻略
     */
    private Boolean isNew = false;
    
   
    private String actualSub = ""; // 攻略入口是否有二级
    private String externalSub = ""; // 外部二级类型
    private String sort = ""; // 攻略排序规则
    private String type = ""; // 攻略类型
    private String alias = ""; // 游戏本地名字简写
    private String liveUrl = ""; // 直播url
    private String isRed = "0"; //是否为有开服和更新信息标
    private String isHasLive = "";//是否显示直播标
    private String isHasGift = ""; //是否有礼包标
    private String isReco = "0"; //是否为有推荐
    
    private String menuStyle = ""; // 菜单栏样式		
    private String bgiconurl = ""; // 内页查攻略图片	
    private String iconUrl = ""; // 首页列表查攻略图片	
    private String channel = "";  //子频道
    private String bubble = "";  // 消息气泡数量	
    /**
     * Read and written under the strategyTimeStamp column and JSON key.
     */
    private String ts = "0"; // 攻略时间戳
    /**
     * When "0" or empty, buildContentValues writes a value derived from the current time instead,
     * so the stored bts is never empty.
     */
    private String bts = "0";		

    private String introduce = ""; //游戏介绍
    /**
     * These four are filled only from a cursor; sTime, topTime and desktopTime are read only when
     * an sTime column exists. Instances built from JSON keep 0.
     */
    private long sTime = 0;//开服时间
    private long topTime = 0;//置顶时间
    private long desktopTime = 0;//添加到桌面时间
    private int orderIndex = 0;//排序索引
    

    private String androidUrl = ""; //游戏下载地址
    private String itunesUrl = "";  //itunes地址
    private String updateInfo = ""; //安卓更新信息
    private String androidPackageName = ""; //安卓包名
    private String itunesPackageName = ""; //itunes包名
    
    /**
     * Read from the optional bCount column; stays "0" when that column is absent.
     */
    private String bubbleCount = "0"; //气泡数量
    /**
     * Not filled by any of the conversions here; it starts as an empty list.
     */
    private ArrayList<Bubble> bubbleList = new ArrayList<Bubble>();//消息气泡记录
    private String androidVersion = ""; //android系统版本控制--字符串传递。 例如挨个数字： "2.3.3,4.0.3"
    
    /**
     * Set only from JSON and not written by buildContentValues.
     */
    private String md5 = ""; // md5码
    private boolean isEnd = false;
    
   

    /**
     * 从缓存中构造攻略实例
     * 
     * @param c
     *            游标
     * @return 攻略实例
     */
    public static Strategy createFromCursor(Cursor c) {
        Strategy strategy = null;
        // A null cursor yields null; otherwise the current row is read, so the caller must have
        // positioned the cursor first.
        if (c == null) {
            return strategy;
        } else {
            strategy = new Strategy();
            // These columns are read without checking that they exist, unlike the optional ones
            // tested against -1 below.
            strategy.setSid(c.getString(c
                    .getColumnIndex("sid")));
            strategy.setName(c.getString(c
                    .getColumnIndex("name")));
            strategy.setNamezq(c.getString(c
                    .getColumnIndex("namezq")));
            strategy.setGamecode(c.getString(c
            		.getColumnIndex("gameCode")));
            strategy.setIsRecommend(c.getString(c
            		.getColumnIndex("isRecommend")));
            strategy.setActualSub(c.getString(c
            		.getColumnIndex("actualSub")));
            strategy.setExternalSub(c.getString(c
            		.getColumnIndex("externalSub")));
            strategy.setSort(c.getString(c
            		.getColumnIndex("sort")));
            strategy.setType(c.getString(c
            		.getColumnIndex("type")));
            strategy.setAlias(c.getString(c
            		.getColumnIndex("alias")));
            strategy.setLiveUrl(c.getString(c
            		.getColumnIndex("liveurl")));
            strategy.setMenuStyle(c.getString(c
            		.getColumnIndex("menustyle")));
            strategy.setBgiconurl(c.getString(c
            		.getColumnIndex("bgiconurl")));
            strategy.setIconUrl(c.getString(c
            		.getColumnIndex("iconUrl")));
            strategy.setChannel(c.getString(c
            		.getColumnIndex("channel")));
            strategy.setBubble(c.getString(c
            		.getColumnIndex("bubble")));
            // The strategyTimeStamp column maps to the ts field.
            strategy.setTs(c.getString(c
            		.getColumnIndex("strategyTimeStamp")));
            strategy.setBts(c.getString(c
            		.getColumnIndex("bts")));
            strategy.setIntroduce(c.getString(c
            		.getColumnIndex("introduce")));
            strategy.setAndroidUrl(c.getString(c
            		.getColumnIndex("androidUrl")));
            strategy.setItunesUrl(c.getString(c
            		.getColumnIndex("itunesUrl")));
            strategy.setUpdateInfo(c.getString(c
            		.getColumnIndex("androidUpdateInfo")));
            strategy.setAndroidPackageName(c.getString(c
            		.getColumnIndex("androidPackageName")));
            strategy.setItunesPackageName(c.getString(c
            		.getColumnIndex("itunesPackageName")));
            strategy.setAndroidVersion(c.getString(c
            		.getColumnIndex("androidVersion")));
            // namePinyin is optional when reading even though buildContentValues always writes it.
            if (c.getColumnIndex("namePinyin") != -1) {
                strategy.setNamePinyin(c.getString(c
                        .getColumnIndex("namePinyin")));
            }
            // The presence of sTime gates topTime and desktopTime as well. A cursor with sTime
            // must also carry both of those columns, and one without it leaves all three at 0.
            if (c.getColumnIndex("sTime") != -1) {
                strategy.setsTime(c.getLong(c
                        .getColumnIndex("sTime")));
                strategy.setTopTime(c.getLong(c
                        .getColumnIndex("topTime")));
                strategy.setDesktopTime(c.getLong(c.getColumnIndex("desktopTime")));
            }
            // orderindex is read unconditionally, unlike the optional columns around it.
            strategy.setOrderIndex(c.getInt(c.getColumnIndex("orderindex")));
            if (c.getColumnIndex("bCount") != -1) {
                strategy.setBubbleCount(c.getString(c
                        .getColumnIndex("bCount")));
            }


         
        }
        return strategy;
    }

    /**
     * 创建一个ContentValues
     * 
     * @param strategy
     *            攻略对象
     * @return ContentValues
     */
    public static ContentValues buildContentValues(Strategy strategy) {
        // Covers every column createFromCursor reads except sTime, topTime, desktopTime,
        // orderindex and bCount, which are not included in these values.
        ContentValues cv = new ContentValues();
        cv.put("sid",
        		strategy.getSid());
        cv.put("name", strategy.getName());
        cv.put("namezq", strategy.getNamezq());
        
        cv.put("namePinyin", strategy.getNamePinyin());
        cv.put("gameCode", strategy.getGamecode());
        cv.put("isRecommend", strategy.getIsRecommend());
        cv.put("actualSub", strategy.getActualSub());
        cv.put("externalSub", strategy.getExternalSub());
        cv.put("sort", strategy.getSort());
        cv.put("type", strategy.getType());
        cv.put("alias", strategy.getAlias());
        cv.put("liveurl", strategy.getLiveUrl());
        cv.put("menustyle", strategy.getMenuStyle());
        cv.put("bgiconurl", strategy.getBgiconurl());
        cv.put("iconUrl", strategy.getIconUrl());
        cv.put("channel", strategy.getChannel());
        cv.put("bubble", strategy.getBubble());
        cv.put("strategyTimeStamp", strategy.getTs());
        // A bts of "0" or empty is replaced by the current time in tenths of a second, using
        // integer division. For example, 123456 ms gives "1234". Any other value is kept as given.
        if ("0".equals(strategy.getBts()) || TextUtils.isEmpty(strategy.getBts())) {
            cv.put("bts", System.currentTimeMillis() / 100 + "");
        } else {
            cv.put("bts", strategy.getBts());
        }
        // Goes through getIntroduce, so an empty or "null" introduction is stored as empty text.
        cv.put("introduce", strategy.getIntroduce());
        cv.put("androidUrl", strategy.getAndroidUrl());
        cv.put("itunesUrl", strategy.getItunesUrl());
        // updateInfo is stored under androidUpdateInfo, the same name the JSON uses.
        cv.put("androidUpdateInfo", strategy.getUpdateInfo());
        cv.put("androidPackageName", strategy.getAndroidPackageName());
        cv.put("itunesPackageName", strategy.getItunesPackageName());
        
        cv.put("androidVersion", strategy.getAndroidVersion());
        return cv;
    }

    /**
     * 创建一个攻略实例
     * @param json
     *            解析攻略列表的包含攻略详情的json
     * @return 攻略实例
     */
    public static Strategy createFromJSON(JSONObject json)
            throws JSONException {
        // A null object yields null. Otherwise each field comes from optString, which gives an
        // empty string for a missing key. A missing key therefore replaces the default with empty
        // text, including the "0" defaults of ts, bts and isReco and the single-space namePinyin.
        Strategy strategy = null;
        if (json == null) {
            return strategy;
        } else {
            strategy = new Strategy();

            // The server key is id, stored as sid.
            strategy.setSid(json.optString("id"));
            strategy.setName(json.optString("name"));
            strategy.setNamezq(json.optString("namezq"));
            strategy.setNamePinyin(json.optString("namePinyin"));
            strategy.setGamecode(json.optString("gameCode"));
            strategy.setIsRecommend(json.optString("isRecommend"));
            strategy.setActualSub(json.optString("actualSub"));
            strategy.setExternalSub(json.optString("externalSub"));
            strategy.setSort(json.optString("sort"));
            strategy.setType(json.optString("type"));
            strategy.setAlias(json.optString("alias"));
            strategy.setLiveUrl(json.optString("liveurl"));
            strategy.setMenuStyle(json.optString("menustyle"));
            strategy.setBgiconurl(json.optString("bgiconurl"));
            strategy.setIconUrl(json.optString("iconUrl"));
            strategy.setChannel(json.optString("channel"));
            strategy.setBubble(json.optString("bubble"));
            strategy.setTs(json.optString("strategyTimeStamp"));
            strategy.setBts(json.optString("bts"));
            strategy.setIntroduce(json.optString("introduce"));
            strategy.setMd5(json.optString("md5"));
            // The gameRec key sets isReco.
            strategy.setIsReco(json.optString("gameRec"));
            
            strategy.setAndroidUrl(json.optString("androidUrl"));
            strategy.setItunesUrl(json.optString("itunesUrl"));
            strategy.setUpdateInfo(json.optString("androidUpdateInfo"));
            strategy.setAndroidPackageName(json.optString("androidPackageName"));
            strategy.setItunesPackageName(json.optString("itunesPackageName"));
            strategy.setAndroidVersion(json.optString("androidVersion"));

        }
        return strategy;
    }

    /**
     * 创建攻略消息气泡数量的ContentValues
     * 
     * @param sid
     * @param bubbleCount
     * @return ContentValues
     */
    public static ContentValues buildContentNewsCountValues(String sid,
                                                            String bubbleCount) {
        // The result holds just the bubble column, set to bubbleCount.
        ContentValues cv = new ContentValues();
        cv.put("bubble", bubbleCount);
        return cv;
    }

    /**
     * 重写equals方法用于判断攻略是否是同一个攻略
     */
    @Override
    public boolean equals(Object o) {
        // Two guides are equal when their sid strings are equal, regardless of every other field.
        // For example, objects with sid "12" but different names are equal. A null or non-Strategy
        // argument gives false.
        boolean result = false;
        if (o == null) {
            // Do nothing
        } else if (this == o) {
            result = true;
        } else if (o instanceof Strategy) {
            Strategy strategy = (Strategy) o;
            if (strategy.sid.equals(sid)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes sid alone so it agrees with equals, with 0 for a null sid.
        return sid == null ? 0 : sid.hashCode();
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamezq() {
        return namezq;
    }

    public void setNamezq(String namezq) {
        this.namezq = namezq;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getActualSub() {
        return actualSub;
    }

    public void setActualSub(String actualSub) {
        this.actualSub = actualSub;
    }
    
    public String getExternalSub() {
        return externalSub;
    }

    public void setExternalSub(String externalSub) {
        this.externalSub = externalSub;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
    
    /**
     * Boxed Boolean that starts false; none of the conversions here set it.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getMenuStyle() {
        return menuStyle;
    }

    public void setMenuStyle(String menuStyle) {
        this.menuStyle = menuStyle;
    }

    public String getBgiconurl() {
        return bgiconurl;
    }

    public void setBgiconurl(String bgiconurl) {
        this.bgiconurl = bgiconurl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getBts() {
        return bts;
    }

    public void setBts(String bts) {
        this.bts = bts;
    }

    public String getIntroduce() {
    	// Empty text and the literal text "null" both read as an empty string. The field itself is
    	// not changed.
    	if(TextUtils.isEmpty(introduce) || introduce.equals("null")) {
    		return "";
    	}
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
    
    public long getDesktopTime() {
        return desktopTime;
    }
    
    public void setDesktopTime(long desktopTime) {
        this.desktopTime = desktopTime;
    }
    
    public String getAndroidUrl() {
        return androidUrl;
    }
    
    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
    public String getItunesUrl() {
		return itunesUrl;
	}

	public void setItunesUrl(String itunesUrl) {
		this.itunesUrl = itunesUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getAndroidPackageName() {
		return androidPackageName;
	}

	public void setAndroidPackageName(String androidPackageName) {
		this.androidPackageName = androidPackageName;
	}

	public String getItunesPackageName() {
		return itunesPackageName;
	}

	public void setItunesPackageName(String itunesPackageName) {
		this.itunesPackageName = itunesPackageName;
	}

	public String getBubbleCount() {
		return bubbleCount;
	}

	public void setBubbleCount(String bubbleCount) {
		this.bubbleCount = bubbleCount;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public ArrayList<Bubble> getBubbleList() {
		return bubbleList;
	}
	public void setBubbleList(ArrayList<Bubble> bubbleList) {
		this.bubbleList = bubbleList;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public String getNamePinyin() {
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	/**
	 * isRed, isHasLive and isHasGift are not set by the conversions here; isRed starts as "0" and
	 * the other two as empty text.
	 */
	public String getIsRed() {
		return isRed;
	}

	public void setIsRed(String isRed) {
		this.isRed = isRed;
	}

	public String getIsHasLive() {
		return isHasLive;
	}

	public void setIsHasLive(String isHasLive) {
		this.isHasLive = isHasLive;
	}

	public String getIsHasGift() {
		return isHasGift;
	}

	public void setIsHasGift(String isHasGift) {
		this.isHasGift = isHasGift;
	}

	public String getIsReco() {
		return isReco;
	}

	public void setIsReco(String isReco) {
		this.isReco = isReco;
	}

	/**
	 * Comes from the orderindex column; it is 0 for instances built from JSON.
	 */
	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
}

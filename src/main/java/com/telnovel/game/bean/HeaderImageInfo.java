/*
 * Describes one header or banner image item: title, image address, type, link data, sort key and
 * count, plus optional advertising, game and bitmap attachments. Static factories build it from
 * several sources: plain, recommendation and strategy JSON, an Advertising object, a GoodYe ad, or
 * a list of Album objects. Each factory maps a different set of source keys onto the same fields.
 * createFromSquareJiong may start network requests that fill imageUrl later, after the item has
 * been returned.
 */
package com.telnovel.game.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.PhotoListParser;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.DataManagerImpl;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HeaderImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 标题 */
	private String title;
	/** 图片url */
	private String imageUrl;
	/**
	 * 内容ID
	 */
	private String id;
	/**
	 * 内容数量
	 */
	private int count;
	/** 类型 */
	private String type;
	/** 图片Imgdata */
	private String imageData;
	/** 攻略ID */
	private String strategyId;
	
	/**
	 * 广告对象
	 */
	private Advertising adInfo = null;
	/**
	 * Only set through its setter; none of the factories here fill it.
	 */
	private Bitmap defaultBitmap = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 排序
	 */
	private String sort;
	
	/** 是否是广告 */
	private boolean ad = false;
	
	/**是否是游戏**/
	private boolean isGame = false;
	
	/**
	 * 游戏数据
	 */
	public MobileGameModel gameModel;
	
	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns null for a null json. Reads the lowercase keys imagedata and imageurl, unlike the
	 * camelCase keys in the other factories; missing keys give empty strings.
	 */
	public static HeaderImageInfo createFromJSON(JSONObject json) {
		if (json != null) {
			HeaderImageInfo bean = new HeaderImageInfo();
			bean.setTitle(json.optString("title"));
			bean.setType(json.optString("type"));
			bean.setImageData(json.optString("imagedata"));
			bean.setImageUrl(json.optString("imageurl"));
			return bean;
		}
		return null;
	}
	
	/**
	 * The link value goes into both strategyId and imageData, and linkType becomes the type, so
	 * code reading either field sees the same link.
	 */
	public static HeaderImageInfo createFromCmmdJSON(JSONObject json) {
		if (json != null) {
			HeaderImageInfo bean = new HeaderImageInfo();
			bean.setTitle(json.optString("title"));
			bean.setImageUrl(json.optString("imageUrl"));
			bean.setType(json.optString("linkType"));
			bean.setStrategyId(json.optString("link"));
			bean.setImageData(json.optString("link"));
			bean.setSort(json.optString("sort"));
			return bean;
		}
		return null;
	}
	
	/**
	 * Unlike createFromCmmdJSON, strategyId and imageData come from separate keys here,
	 * description becomes the title and id is also filled.
	 */
	public static HeaderImageInfo createFromStrategyJSON(JSONObject json) {
		if (json != null) {
			HeaderImageInfo bean = new HeaderImageInfo();
			bean.setTitle(json.optString("description"));
			bean.setType(json.optString("linkType"));
			bean.setImageData(json.optString("linkData"));
			bean.setImageUrl(json.optString("picUrl"));
			bean.setStrategyId(json.optString("strategyId"));
			bean.setImageUrl(json.optString("picUrl"));
			bean.setId(json.optString("id"));
			bean.setSort(json.optString("sort"));
			return bean;
		}
		return null;
	}
	
	/**
	 * ad must be non-null. The item is marked as an ad with type "1" and keeps the Advertising
	 * object for later lookup. turn is turned into text by concatenation, so a turn of 3 becomes
	 * "3".
	 */
	public static HeaderImageInfo createFromAdvertising(Advertising ad) {
		HeaderImageInfo hii = new HeaderImageInfo();
		hii.setTitle(ad.words);
		hii.setType("1");
		hii.setImageData(ad.urlAndroid);
		hii.setImageUrl(ad.picUrl);
		hii.setSort(ad.turn + "");
		hii.setAd(true);
		hii.setAdInfo(ad);
		return hii;
	}

	/**
	 * Returns an empty list for a null or empty input; otherwise one item per album in the same
	 * order, each with the album's count and title.
	 */
	public static ArrayList<HeaderImageInfo> createFromSquareJiong(ArrayList<Album> jionglist,final Context context) {
		ArrayList<HeaderImageInfo> headerImageInfos = new ArrayList<HeaderImageInfo>();
		if (jionglist == null || jionglist.size() == 0) {
			return headerImageInfos;
		}
		for (int i = 0; i < jionglist.size(); i++) {
			final HeaderImageInfo info = new HeaderImageInfo();
			Album album = jionglist.get(i);
			String url = album.getMiddleCover();
			// A cover counts as missing when it is empty or holds the literal text "null".
			// middleCover is preferred, then bigCover.
			if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null")) {
				// middle 为空时 再判断bigCover
				url = album.getBigCover();
				// If neither cover is usable and the album is already marked hasCover, nothing is
				// requested and imageUrl stays unset.
				if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
					info.setImageUrl(url);
				} else if (!album.isHasCover()) {
					// 没有封面时请求专辑详情，取第一张图片作封面
					album.setHasCover(true);
					JSONObject params = ParamParseUtil.paramsAlbumDetails(String.valueOf(album.getId()));
					String bodyContent = params.toString();
					// The request is asynchronous, so the item is added to the returned list with
					// imageUrl still unset. onSuccess or onCacheLoaded sets it later when the
					// parsed first photo address is non-null; a failure leaves it unset.
					RequestManager.getInstance(context).requestData(DataManagerImpl.REQ_TYPE_JIONG_DETAILS, bodyContent,
						new RequestManager.DataLoadListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								String url = PhotoListParser.parseFirstPhotoPicUrl(content);
								if (url != null) {
									info.setImageUrl(url);
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
							}

							@Override
							public void onCacheLoaded(String content) {
								String url = PhotoListParser.parseFirstPhotoPicUrl(content);
								if (url != null) {
									info.setImageUrl(url);
								}
							}
					}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
				}
			} else {
				info.setImageUrl(url);
			}
			info.setCount(album.getCount());
			info.setTitle(album.getTitle());
			headerImageInfos.add(info);
		}
		return headerImageInfos;
	}
	
	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public Advertising getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(Advertising adInfo) {
		this.adInfo = adInfo;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
	public MobileGameModel getGameModel() {
		return gameModel;
	}

	public void setGameModel(MobileGameModel gameModel) {
		this.gameModel = gameModel;
	}

	public boolean isGame() {
		return isGame;
	}

	public void setGame(boolean isGame) {
		this.isGame = isGame;
	}
	
	/** 广告统计信息 */
	public String adStatisInfo = null;
	public GoodYe yeAd = null;

	public String getAdStatisInfo() {
		return adStatisInfo;
	}

	public void setAdStatisInfo(String adStatisInfo) {
		this.adStatisInfo = adStatisInfo;
	}

	public GoodYe getYeAd() {
		return yeAd;
	}

	public void setYeAd(GoodYe yeAd) {
		this.yeAd = yeAd;
	}
	

	
	/**
	 * yeAd and its custom part must be non-null. Only title and imageUrl are filled, from the
	 * custom part, and the GoodYe object is kept. Unlike createFromAdvertising, the ad flag stays
	 * false and type is not set.
	 */
	public static HeaderImageInfo createFromYeAd(GoodYe yeAd){
		HeaderImageInfo header=new HeaderImageInfo();
		header.setTitle(yeAd.getCustom().getAd_title());
		header.setImageUrl(yeAd.getCustom().getAd_url());
		header.setYeAd(yeAd);
		return header;
	}
	
}

/*
 * Holds one 好椰 ad parsed from JSON: its click target, app details and device identifiers.
 * createFromJSON copies each field and rewrites the image address through createPicUrl according
 * to the ad slot name. It builds a GameLoadInfo when a non-zero download count is present, then
 * hands the result to setAdInfo. setAdInfo checks the slot against MainApplication.adInfos and
 * either sets isShow and position or drops the ad by returning null. The slot name and category
 * passed in steer both the image scaling and the visibility check.
 */
package com.telnovel.game.ad.bean;

import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.GameLoadInfo;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.L;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 好椰广告扩展信息
 */
public class GoodYeCustomInfo implements Serializable{
	
	/** 广告位置*/
	private int position = 1;
	
	/** [true]显示，[false]不显示 */
	private boolean isShow;//是否显示
	private static final long serialVersionUID = 1L;
	/** 广告格式*/
	private String ad_fmt;
	/** 广告类型*/
	private int ad_type;
	/** 广告标题*/
	private String ad_title;
	/** 广告图片地址*/
	private String ad_url;
	/** 广告显示时长*/
	private String ad_duration;
	/** 点击类型*/
	private int redirect_type;
	/** 点击地址*/
	private String redirect_url;
	/** 应用名称*/
	private String app_name;
	/** 应用icon*/
	private String app_icon;
	/** 应用包名识别表*/
	private String bundle_identifer;
	/** 应用文件大小*/
	private String app_size;
	/** udid*/
	private String udid;
	/** openudid*/
	private String openudid;
	/**  mac_address*/
	private String mac_address;
	/** idfa*/
	private String idfa;
	/** 下载数*/
	public String downLoad_count;
	
	/** 广告为游戏广告*/
	private GameLoadInfo gameLoadInfo;
	
	/**
	 * Null unless createFromJSON saw a download count that is non-empty and not "0".
	 */
	public GameLoadInfo getGameLoadInfo() {
		return gameLoadInfo;
	}

	public void setGameLoadInfo(GameLoadInfo gameLoadInfo) {
		this.gameLoadInfo = gameLoadInfo;
	}

	public String getDownLoad_count() {
		return downLoad_count;
	}

	public void setDownLoad_count(String downLoad_count) {
		this.downLoad_count = downLoad_count;
	}

	/**
	 * True only after setAdInfo found an enabled config entry for this slot.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getAd_fmt() {
		return ad_fmt;
	}

	public void setAd_fmt(String ad_fmt) {
		this.ad_fmt = ad_fmt;
	}

	public int getAd_type() {
		return ad_type;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getAd_duration() {
		return ad_duration;
	}

	public void setAd_duration(String ad_duration) {
		this.ad_duration = ad_duration;
	}

	public int getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getBundle_identifer() {
		return bundle_identifer;
	}

	public void setBundle_identifer(String bundle_identifer) {
		this.bundle_identifer = bundle_identifer;
	}

	public String getApp_size() {
		return app_size;
	}

	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getOpenudid() {
		return openudid;
	}

	public void setOpenudid(String openudid) {
		this.openudid = openudid;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getIdfa() {
		return idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}
	
	
	/** 广告点击的一个动作*/
	public final static int ACTION_INSTALL = 1;

	
	/**
	 * 解析好椰广告扩展信息
	 * @param jsonObject
	 * @return GoodYeCustomInfo
	 */
	public static GoodYeCustomInfo createFromJSON(JSONObject jsonObject,String adNums,String category) {
		// A null object yields null before any work; otherwise a new object is created, and the
		// method returns either it or the null that setAdInfo gives back.
		if(jsonObject == null) {
			return null;
		}
		GoodYeCustomInfo goodYeCustomInfo = new GoodYeCustomInfo();
		try {
			// optString and optInt do not throw on missing keys, so an absent value leaves an
			// empty string or 0 here rather than an exception.
			goodYeCustomInfo.setAd_fmt(jsonObject.optString("ad_fmt"));
			goodYeCustomInfo.setAd_type(jsonObject.optInt("ad_type"));
			// The raw ad_url is replaced by the slot-scaled address from createPicUrl, so
			// getAd_url does not return the unscaled server value for a scaled slot.
			goodYeCustomInfo.setAd_url(createPicUrl(jsonObject.optString("ad_url"), adNums, category));
			goodYeCustomInfo.setAd_duration(jsonObject.optString("ad_duration"));
			goodYeCustomInfo.setRedirect_type(jsonObject.optInt("redirect_type"));
			goodYeCustomInfo.setRedirect_url(jsonObject.optString("redirect_url"));
			goodYeCustomInfo.setApp_name(jsonObject.optString("app_name"));
			goodYeCustomInfo.setApp_icon(jsonObject.optString("app_icon"));
			goodYeCustomInfo.setApp_size(jsonObject.optString("app_size"));
			goodYeCustomInfo.setBundle_identifer(jsonObject.optString("bundle_identifer"));
			goodYeCustomInfo.setUdid(jsonObject.optString("udid"));
			goodYeCustomInfo.setOpenudid(jsonObject.optString("openudid"));
			goodYeCustomInfo.setMac_address(jsonObject.optString("mac_address"));
			goodYeCustomInfo.setIdfa(jsonObject.optString("idfa"));
			goodYeCustomInfo.setAd_title(jsonObject.optString("ad_title"));
			// The JSON key is download_count while the field is downLoad_count.
			goodYeCustomInfo.setDownLoad_count(jsonObject.optString("download_count"));
			// A GameLoadInfo is attached only for a non-empty count other than the literal "0";
			// for example "1200" builds one, while "" or "0" leaves gameLoadInfo null, and "00"
			// still passes this test.
			if(!TextUtils.isEmpty(goodYeCustomInfo.downLoad_count) && !"0".equals(goodYeCustomInfo.downLoad_count)){
				GameLoadInfo gameLoadInfo = new GameLoadInfo();
				// The ad supplies no game id, so -1 is set; the install target comes from
				// bundle_identifer and redirect_url.
				gameLoadInfo.setGameId(-1);
				gameLoadInfo.setGameName(goodYeCustomInfo.getApp_name());
				gameLoadInfo.setPackageName(goodYeCustomInfo.getBundle_identifer());
				gameLoadInfo.setPackageUrl(goodYeCustomInfo.getRedirect_url());
				gameLoadInfo.setPic(goodYeCustomInfo.getApp_icon());
				
				// Each parse has its own try, so a non-numeric app_size does not skip the download
				// count. gameLoadInfo is still attached either way.
				try {
					// A size such as "12.5MB" throws NumberFormatException here and leaves the
					// game size at GameLoadInfo's default.
					gameLoadInfo.setGameSize(Long.parseLong(goodYeCustomInfo.getApp_size()));
				} catch (Exception e) {
				}
				try {
					// A count beyond int range, such as "3000000000", fails here even though it
					// passed the check above.
					gameLoadInfo.setDownloadCount(Integer.parseInt(goodYeCustomInfo.getDownLoad_count()));
				} catch (Exception e) {
				}
				
				goodYeCustomInfo.setGameLoadInfo(gameLoadInfo);
			}
			// Runs last so that its null result replaces the parsed object when the slot is
			// switched off or no ad config is loaded.
			goodYeCustomInfo = setAdInfo(goodYeCustomInfo, adNums, category);
		} catch (Exception e) {
			// Any other failure is only logged, and the partly filled object is still returned
			// without passing through setAdInfo.
			L.e("createFromJSON", e.getMessage());
		}
		return goodYeCustomInfo;
	}
	
	/**
	 * 设置显示数据返回
	 * @param goodYeCustomInfo
	 * @return 不显示时返回null
	 */
	private static GoodYeCustomInfo setAdInfo(GoodYeCustomInfo goodYeCustomInfo,String adNums,String category){
		// Only these slots are checked against the server ad config; any other slot is returned
		// unchanged, with isShow false and position 1.
		if("news_focus_AD_0010".equals(adNums) || "video_focus_AD_0016".equals(adNums) || 
				"home_focus_AD_0001".equals(adNums) || "home_focus_AD_0002".equals(adNums)
				|| "home_banner_AD_0005".equals(adNums) || "home_banner_AD_0069".equals(adNums)
				|| "home_banner_AD_0070".equals(adNums) || "home_banner_AD_0071".equals(adNums)
				|| "news_banner_AD_0012".equals(adNums) || "video_banner_AD_0017".equals(adNums)
				|| "newsDS_banner_AD_0014".equals(adNums)){
		
			// Reads the config list through a static field of MainApplication, so it must be
			// loaded before parsing for these slots to be shown.
			ArrayList<AdInfo> adInfos = MainApplication.adInfos;
			// With the config list absent or empty, ads for these slots are dropped.
			if(adInfos!= null && adInfos.size()>0){
				// The first matching entry decides; if none matches, the info is returned with
				// isShow still false.
				for(AdInfo adInfo:adInfos){
					String adNum = adInfo.getAdNums();
					if(adNums.equals(adNum)){
						// These two slots can have several config entries, so the entry's idenNums
						// must also equal the category; a null category never matches, and the ad
						// stays hidden but not null.
						if("news_banner_AD_0012".equals(adNum) || "newsDS_banner_AD_0014".equals(adNum)){
							if(category != null && category.equals(adInfo.getIdenNums())){
								if(adInfo.isShow()){
									goodYeCustomInfo.setShow(true);
									// The config sequence overrides the default position of 1.
									goodYeCustomInfo.setPosition(adInfo.getSequence());
								}else{
									// The config marks the slot hidden, so the caller gets null
									// instead of an ad.
									goodYeCustomInfo = null;
								}
								// Breaks only after a category match; entries for other categories
								// are skipped and the loop goes on.
								break;
								
							}
						}else{
							if(adInfo.isShow()){
								goodYeCustomInfo.setShow(true);
								goodYeCustomInfo.setPosition(adInfo.getSequence());
							}else{
								goodYeCustomInfo = null;
							}
							break;
						}
					}
				}
			}else{
				goodYeCustomInfo = null;
			}
		}
		return goodYeCustomInfo;
	}
	
	/** 按广告位缩放图片地址 */
	private static String createPicUrl(String imgUrl,String num,String category) {
		// A null address gives null; an empty string goes on to the slot checks below.
		if(imgUrl == null){
			return null;
		}
		
		String url = null;
		// Each branch maps a slot name to a fixed pair of size strings handed to ImageUtils; for
		// example home_banner_AD_0003 gives "456" and "540".
		if("home_focus_AD_0001".equals(num) || "home_focus_AD_0002".equals(num) 
				|| "game_focus_AD_0027".equals(num) || "tips_focus_AD_0029".equals(num) 
				|| "tips_focus_AD_0030".equals(num) || "home_banner_AD_0004".equals(num) 
				|| "news_focus_AD_0010".equals(num) || "news_focus_AD_0010".equals(num)
				|| "video_focus_AD_0016".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1080", "422");
		} else if("home_banner_AD_0003".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "456", "540");
		} else if("home_banner_AD_0005".equals(num) || "home_banner_AD_0069".equals(num)
				|| "home_banner_AD_0070".equals(num) || "home_banner_AD_0071".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "238", "170");
		} else if("home_banner_AD_0006".equals(num) || "news_banner_AD_0012".equals(num) 
				|| "libraryDS_banner_AD_0031".equals(num) || "game_focus_AD_0068".equals(num) 
				|| "live_banner_AD_0022".equals(num) || "picture_banner_AD_0021".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1032", "422");
		} else if("home_alert_AD_0007".equals(num) || "home_alert_AD_0008".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "946", "396");
		} else if("home_full_AD_0009".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1080", "1920");  
		} else if("tipsDS_focus_AD_0028".equals(num)){  
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1080", "540");  
		} else if("newsDS_banner_AD_0015".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1032", "202");  
		} else if("video_banner_AD_0017".equals(num) || "videoDS_banner_AD_0064".equals(num)){
			url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "494", "274");
		} else if("newsDS_banner_AD_0014".equals(num)){
			// This slot has two sizes: the videoDetails_list category gets the 494/274 pair, and
			// any other or null category gets 1032/422.
			if(category != null && "videoDetails_list".equals(category)){
				url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "494", "274");
			}else{
				url = ImageUtils.getGoodYeAdImageScaleUrl(imgUrl, "1032", "422");
			}
		}else{
			// Slots with no size rule keep the server address unchanged.
			url = imgUrl;
		}
		return url;
	}
	
	/**
	 * Leaves out position, isShow, downLoad_count and gameLoadInfo, so its output does not show
	 * the visibility result.
	 */
	@Override
	public String toString() {
		return "GoodYeCustomInfo [ad_fmt=" + ad_fmt + ", ad_type=" + ad_type
				+ ", ad_title=" + ad_title + ", ad_url=" + ad_url
				+ ", ad_duration=" + ad_duration + ", redirect_type="
				+ redirect_type + ", redirect_url=" + redirect_url
				+ ", app_name=" + app_name + ", app_icon=" + app_icon
				+ ", bundle_identifer=" + bundle_identifer + ", app_size="
				+ app_size + ", udid=" + udid + ", openudid=" + openudid
				+ ", mac_address=" + mac_address + ", idfa=" + idfa + "]";
	}	
}

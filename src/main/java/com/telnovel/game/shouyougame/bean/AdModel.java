/*
 * Holds one ad slot parsed from JSON: image and redirect links, source app name, icon, package
 * name and size, a title and a device id key. Every field is read with optString, so a missing key
 * gives an empty string. When the device id key is non-empty, parse appends that key and
 * MainApplication.IMEI as a query pair to both the show link and the click link.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;
import com.telnovel.game.MainApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModel extends BaseModel implements Serializable {

	/**
	 * 广告位图片链接
	 */
	private String adImageUrl;

	/**
	 * 广告位点击事件链接
	 */
	private String adLinkUrl;

	/**
	 * 广告来源APP名字
	 */
	private String adappName;
	/**
	 * 广告来源APP ICON
	 */
	private String adappIcon;
	/**
	 * 广告来源APP包名
	 */
	private String adappPackageName;
	/**
	 * 广告来源APP SIZE
	 */
	private String adappSize;
	/**
	 * 广告位显示链接
	 */
	private String adShowLink;
	
	/**
	 * 第二个广告位显示链接
	 */
	private String adShowLink2;
	
	/**
	 * 广告点击链接
	 */
	private String adClickLink;
	
	/**
	 * 二个广告SDK点击链接
	 */
	private String adClickLink2;
	
	/**
	 * 设备号类型
	 */
	private String adDeviceIdKey;
	
	/**
	 * 广告标题
	 */
	private String adTitle;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		// 解析广告model
		setAdTitle(json.optString("ad_title"));
		setAdImageUrl(json.optString("ad_url"));
		setAdLinkUrl(json.optString("redirect_url"));
		setAdappName(json.optString("app_name"));
		setAdappIcon(json.optString("app_icon"));
		setAdappSize(json.optString("app_size"));
		// The package name comes from the key bundle_identifer exactly as spelled; changing the
		// spelling breaks the mapping.
		setAdappPackageName(json.optString("bundle_identifer"));
		// udid holds the name of the query parameter used below, not a device id value.
		setAdDeviceIdKey(json.optString("udid"));

		// parse reads neither link from the JSON, so the pair is added to whatever the link held
		// before the call. Example: link a?x=1 with key k becomes a?x=1&k= followed by the IMEI
		// value.
		if(this.getAdDeviceIdKey()!=null&&!this.getAdDeviceIdKey().equals("")){
			String showLink = this.getAdShowLink() + "&" + this.getAdDeviceIdKey() + "=" + MainApplication.IMEI;
		    this.setAdShowLink(showLink);
		}
		
		// Each call to parse appends again, so parsing twice into one object adds the pair twice.
		if(this.getAdDeviceIdKey()!=null&&!this.getAdDeviceIdKey().equals("")){
			String clickLink = this.getAdClickLink() + "&" + this.getAdDeviceIdKey() + "=" + MainApplication.IMEI;
			this.setAdClickLink(clickLink);
		}
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public String getAdappName() {
		return adappName;
	}

	public void setAdappName(String adappName) {
		this.adappName = adappName;
	}

	public String getAdappIcon() {
		return adappIcon;
	}

	public void setAdappIcon(String adappIcon) {
		this.adappIcon = adappIcon;
	}

	public String getAdappPackageName() {
		return adappPackageName;
	}

	public void setAdappPackageName(String adappPackageName) {
		this.adappPackageName = adappPackageName;
	}

	public String getAdappSize() {
		return adappSize;
	}

	public void setAdappSize(String adappSize) {
		this.adappSize = adappSize;
	}

	public String getAdShowLink() {
		return adShowLink;
	}

	public void setAdShowLink(String adShowLink) {
		this.adShowLink = adShowLink;
	}

	public String getAdClickLink() {
		return adClickLink;
	}

	public void setAdClickLink(String adClickLink) {
		this.adClickLink = adClickLink;
	}

	/**
	 * Neither second link is filled by parse; both are set only through their setters.
	 */
	public String getAdClickLink2() {
		return adClickLink2;
	}

	public void setAdClickLink2(String adClickLink2) {
		this.adClickLink2 = adClickLink2;
	}

	public String getAdDeviceIdKey() {
		return adDeviceIdKey;
	}

	public void setAdDeviceIdKey(String adDeviceIdKey) {
		this.adDeviceIdKey = adDeviceIdKey;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdShowLink2() {
		return adShowLink2;
	}

	public void setAdShowLink2(String adShowLink2) {
		this.adShowLink2 = adShowLink2;
	}
	
}

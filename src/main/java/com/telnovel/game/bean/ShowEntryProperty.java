/*
 * Plain holder for a downloadable app's package name, download URL, image URL, size and name,
 * filled from a JSON object by createFromJSON.
 */
package com.telnovel.game.bean;

import org.json.JSONObject;

public class ShowEntryProperty {
	
	/**
	 * 视秀直播浏览器App包名
	 */
	public String packageName = "com.zenlanor.mobileshow";
	
	/**
	 * 视秀直播浏览器App Http/Market下载地址
	 */
	public String packageUrl;
	
	/**
	 * 视秀直播浏览器App 图片 
	 */
	public String imageUrl;
	
	/**
	 * 视秀直播浏览器App 文件大小
	 */
	public String size;
	
	/**
	 * 视秀直播浏览器App 应用名称
	 */
	public String appName;
	
	/**
	 * 从JSON对象创建实例
	 * @param jsonObj json数据对象
	 * @return 对象
	 */
	public static ShowEntryProperty createFromJSON(JSONObject jsonObj){
		ShowEntryProperty se = new ShowEntryProperty();  
		if(jsonObj != null){
			// optString returns an empty string for a missing key, so the default package name
			// survives only when jsonObj is null.
			se.packageName = jsonObj.optString("packageName");
			se.packageUrl = jsonObj.optString("packageUrl");
			se.imageUrl = jsonObj.optString("imageUrl");
			se.size = jsonObj.optString("size");
			se.appName = jsonObj.optString("appName");
		}
		return se;
	}

}

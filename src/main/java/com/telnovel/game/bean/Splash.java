/*
 * Describes a splash advertisement: createFromJson reads its timestamp, display window, image URL,
 * display seconds and name from JSON, and getImageFile maps an ad's URL to a local cache file.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.StorageUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class Splash {

	private String name = "";
	private String url = ""; // 图片地址
	private long pb; // 广告 开始时间
	private long pe; // 广告 结束时间
	private long ts; // 时间戳
	private int showTime; // 显示时间

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public long getPb() {
		return pb;
	}

	public void setPb(long pb) {
		this.pb = pb;
	}

	public long getPe() {
		return pe;
	}

	public void setPe(long pe) {
		this.pe = pe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 生成对象
	public static Splash createFromJson(JSONObject json) {

		Splash splash = new Splash();
		try {
			// ====================== 获取column根节点后单个值 ======================
			splash.setTs(json.optLong("columnInfoTimeStamp"));

			// Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss and stored as epoch
			// milliseconds. Any exception here or below is printed, and the object is returned
			// with only the fields set so far; the rest keep their defaults.
			Date date = DateUtil.stringtoDate(
					json.optString("effectiveTime"), "yyyy-MM-dd HH:mm:ss");
			splash.setPb(date.getTime());

			date = DateUtil.stringtoDate(json.optString("deadTime"),
					"yyyy-MM-dd HH:mm:ss");
			splash.setPe(date.getTime());
			
			//===========获取pic===========
			String pic = json.optString("pic");
			if (TextUtils.isEmpty(pic)) {
				pic = "";
			}
			splash.setUrl(pic);

			// 显示时间最多9
			int showLongTime = json.optInt("showLongTime");
			// Caps the display time at 9: 15 becomes 9, while 0 (also the value for a missing key)
			// and negatives pass unchanged.
			if (showLongTime > 9) {
				showLongTime = 9;
			}
			splash.setShowTime(showLongTime);
			splash.setName(json.optString("name"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return splash;
	}

	/**
	 * 获取图片
	 * 
	 * @param goodYe
	 * @return 本地图片文件
	 */
	public static File getImageFile(GoodYe goodYe) {
		// The file is named ad_ plus the hash code of the ad URL under the AD2 folder, so equal
		// URLs share one file name. The returned File only names the path and may not exist yet.
		String imageType = goodYe.getCustom().getAd_url()
				.split("\\.")[goodYe.getCustom().getAd_url().split("\\.").length - 1];
		// 本地文件路径
		File SplashImage = new File(StorageUtil.getFileDir() + "/AD2/ad_"
				+ goodYe.getCustom().getAd_url().hashCode());
		return SplashImage;
	}

}

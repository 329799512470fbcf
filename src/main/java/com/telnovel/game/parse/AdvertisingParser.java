/*
 * Turns JSON ad responses into lists of ad beans; each method parses one top-level array and hands
 * every element to the bean's createFromJSON. Each list is created before parsing starts and is
 * returned whatever happens: any exception is printed and ends the parse, so callers get either an
 * empty list or the entries parsed before the failure, never null.
 */
package com.telnovel.game.parse;

import com.telnovel.game.ad.bean.AdInfo;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.CustomAdOsParent;
import com.telnovel.game.ad.bean.GoodYeParent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：所有广告类型的Parser
 */
public class AdvertisingParser {

	/**
	 * 
	 * 方法描述：获得CMS广告位数据
	 * 
	 * @return List<CmsAdPositionModel>
	 */
	public static List<CmsAdPositionModel> parserAdCMS(String jsonStr) {
		List<CmsAdPositionModel> ads = new ArrayList<CmsAdPositionModel>();
		try {
			JSONObject o = new JSONObject(jsonStr);
			// A missing "ad" array leaves as null; the length call then throws, and the catch
			// returns the empty list. Elements are added without a null check, unlike in the
			// GoodYe and custom parsers.
			JSONArray as = o.optJSONArray("ad");
			for (int i = 0; i < as.length(); i++) {
				CmsAdPositionModel ad = CmsAdPositionModel
						.createFromJSON(as.optJSONObject(i));
				ads.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}

	/**
	 * 
	 * 方法描述：获得GoodYe广告数据
	 * 
	 * @return List<GoodYeParent>
	 */
	public static List<GoodYeParent> parserGoodYeAd(String jsonStr) {
		List<GoodYeParent> ads = new ArrayList<GoodYeParent>();
		try {
			JSONObject o = new JSONObject(jsonStr);
			JSONArray a = o.optJSONArray("root");
			if (a != null) {
				int len = a.length();
				for (int i = 0; i < len; i++) {
					// The category is passed as null here, while the two-argument overload passes
					// the caller's value. Null results from createFromJSON are skipped.
					final GoodYeParent parent = GoodYeParent.createFromJSON(
							a.optJSONObject(i), null);
					if (parent != null) {
						ads.add(parent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}
	
	/**
	 * 
	 * 方法描述：获得GoodYe广告数据, 带category
	 * 
	 * @return List<GoodYeParent>
	 */
	public static List<GoodYeParent> parserGoodYeAd(String jsonStr, String category) {
		List<GoodYeParent> ads = new ArrayList<GoodYeParent>();
		try {
			JSONObject o = new JSONObject(jsonStr);
			JSONArray a = o.optJSONArray("root");
			if (a != null) {
				int len = a.length();
				for (int i = 0; i < len; i++) {
					final GoodYeParent parent = GoodYeParent.createFromJSON(
							a.optJSONObject(i), category);
					if (parent != null) {
						ads.add(parent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}

	/**
	 * 
	 * 方法描述：获得广告位列表
	 * @param jsonStr
	 * @return
	 * ArrayList<AdInfo>
	 */
	public static ArrayList<AdInfo> parserAdInfo(String jsonStr) {
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		try {
			JSONObject o = new JSONObject(jsonStr);
			// Same handling as parserAdCMS, reading "adList": a missing array yields an empty list
			// through the caught exception.
			JSONArray as = o.optJSONArray("adList");
			for (int i = 0; i < as.length(); i++) {
				AdInfo ad = AdInfo.createFromJSON(as.optJSONObject(i));
				ads.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}

	/**
	 * 
	 * 方法描述：获得自定义的广告 标记：category
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<CustomAdOsParent> parserCustomAdOs(String jsonStr,
			String category) {
		List<CustomAdOsParent> ads = new ArrayList<CustomAdOsParent>();
		try {
			JSONObject o = new JSONObject(jsonStr);
			// A missing "root" array is checked explicitly and gives an empty list; null beans are
			// dropped.
			JSONArray a = o.optJSONArray("root");
			if (a != null) {
				int len = a.length();
				for (int i = 0; i < len; i++) {
					final CustomAdOsParent parent = CustomAdOsParent
							.createFromJSON(a.optJSONObject(i), category);
					if (parent != null) {
						ads.add(parent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}

}

/*
 * Reads splash-screen data from responses shaped as {"result":{"ts":…,"list":[…]}}.
 * parseSplashList builds Splash beans from the list, parseSplashTs takes the timestamp, and
 * parseSplash reads a single splash from a "result" object. getTestData builds a sample string in
 * the list shape. Parse failures are printed and give null, an empty list or 0 rather than an
 * exception.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Splash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：启动界面Parser（Json解析）
 */
public class GetSplashParser {

	/**
	 * Takes an already parsed object; a missing "result" object gives null, and so does a null
	 * splashObj, through the caught exception.
	 */
	public static Splash parseSplash(JSONObject splashObj) {
		Splash splashEntity = null;
		
		try {
			JSONObject jsonObj = splashObj.optJSONObject("result");
			if (jsonObj == null) { // 对错误数据的修复
				splashEntity = null;
				
			} else {
				splashEntity = Splash.createFromJson(jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return splashEntity;
	}
	
	public static List<Splash> parseSplashList(String splashResult) {
		List<Splash> splashList = new ArrayList<Splash>();
		try {
			JSONObject result = new JSONObject(splashResult);
			// getJSONObject and getJSONArray throw when "result" or "list" is missing, so those
			// cases end in the catch with an empty list.
			JSONObject resultList = result.getJSONObject("result");
			JSONArray splashArray = resultList.getJSONArray("list");
			if (splashArray != null && splashArray.length() > 0) {
				for (int i = 0; i < splashArray.length(); i++) {
					Splash splash = Splash.createFromJson(splashArray.optJSONObject(i));
					splashList.add(splash);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return splashList;
	}
	
	public static long parseSplashTs(String splashResult) {
		long ts = 0;
		try {
			JSONObject result = new JSONObject(splashResult);
			JSONObject resultList = result.getJSONObject("result");
			// Returns 0 when the string, "result" or "ts" is missing or malformed.
			ts = resultList.getLong("ts");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ts;
	}
	
	/**
	 * 测试代码
	 * @return
	 */
	public static String getTestData() {
		JSONObject jsonOb = new JSONObject();
		try {
			JSONObject jsonResult = new JSONObject();
			// Sample with ts 123456 and two entries, shown for 6000 and 2000.
			jsonResult.put("ts", 123456);

			JSONArray jsonSplashes = new JSONArray();
			JSONObject jsonSplash1 = new JSONObject();
			jsonSplash1.put("effectiveTime", "2014-03-05 00:00:00");
			jsonSplash1.put("deadTime", "2014-03-08 00:00:00");
			jsonSplash1.put("pic", "http://images.example/2014/mobileme/ipic.v/pic/cms/2014/02/14/4986.png?1392349328960");
			jsonSplash1.put("columnInfoTimeStamp", 123456);
			jsonSplash1.put("showLongTime", 6000);

			JSONObject jsonSplash2 = new JSONObject();
			jsonSplash2.put("effectiveTime", "2014-03-05 00:00:00");
			jsonSplash2.put("deadTime", "2014-03-08 00:00:00");
			jsonSplash2.put("pic", "http://c.hiphotos.baidu.com/image/w%3D2048/sign=c93d3312d60735fa91f049b9aa690eb3/f703738da9773912d13e1468fa198618367ae29b.jpg");
			jsonSplash2.put("columnInfoTimeStamp", 123456);
			jsonSplash2.put("showLongTime", 2000);

			jsonSplashes.put(jsonSplash1);
			jsonSplashes.put(jsonSplash2);

			jsonResult.put("list", jsonSplashes);
			jsonOb.put("result", jsonResult);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonOb.toString();

	}
}

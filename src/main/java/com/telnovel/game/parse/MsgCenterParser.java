/*
 * Builds PushTab message records from a paged message-center response, reading each entry of
 * page.content and tagging it with the caller's user name and push type.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.PushTab;
import com.telnovel.game.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：消息中心的解析类
 */
public class MsgCenterParser {
	public static List<PushTab> createFromJSON(String jsonStr, String userName, long pushType) {
		List<PushTab> pushTabs = new ArrayList<PushTab>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// No "page" object gives an empty list; a page without "content" throws at length, and
			// the catch returns the empty list too.
			JSONObject jsonPage = jsonObject.optJSONObject("page");
			if (jsonPage != null) {
				JSONArray jsonArray = jsonPage.optJSONArray("content");
				for (int i = 0; i < jsonArray.length(); i++) {
					PushTab pushTab = new PushTab();
						JSONObject jo = jsonArray.optJSONObject(i);
						pushTab.setMessageTitle(jo.optString("title"));
						pushTab.setMessageDetail(jo.optString("content"));
						//推送数据中的时间为String 类型，此处需转为long 类型的时间戳
						String strTime = jo.optString("sendDate");
						pushTab.setPushTime(PhoneUtils.date2TimeStamp(strTime));
						// Every new record gets reader "0", and pushType is stored as its decimal
						// string, so 3 becomes "3".
						pushTab.setReader("0");
						pushTab.setPushType(""+pushType);
						pushTab.setUsername(userName);
						JSONObject jsonKeyValue = jo.optJSONObject("keyValue");
						// A missing keyValue becomes an empty object, so each optString below
						// yields "" instead of failing.
						if (jsonKeyValue == null) {
							jsonKeyValue = new JSONObject();
						}
						pushTab.setKeyValueId(jsonKeyValue.optString("i"));
						pushTab.setKeyValueSource(jsonKeyValue.optString("s"));
						pushTab.setKeyValueTitle(jsonKeyValue.optString("t"));
						pushTab.setKeyValueType(jsonKeyValue.optString("p"));
						pushTab.setKeyValueIconUrl(jsonKeyValue.optString("c"));
						pushTab.setKeyValueDownLoadUrl(jsonKeyValue.optString("u"));
						pushTab.setKeyValueMd5(jsonKeyValue.optString("m"));
						pushTab.setKeyValuePackageName(jsonKeyValue.optString("k"));
						pushTab.setKeyValueURL(jsonKeyValue.optString("URL"));
						// A record is added only after all its fields are set; a non-object entry
						// throws at jo, which stops the loop and keeps the earlier records.
						pushTabs.add(pushTab);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushTabs;
	}
}

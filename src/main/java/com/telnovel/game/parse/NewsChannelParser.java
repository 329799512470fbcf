/*
 * Parses news-channel responses into NewsChannelInfo pages and NewsDetail items. The two page
 * parsers read the paging fields and the result.content array the same way; the refresh variant
 * also pulls up to four headline items into a separate top-image list. The remaining methods parse
 * a single detail, or a news array under a given key. The shared instance holds no state.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：频道查询资讯解析
 */
public class NewsChannelParser {
	/**
	 * Created eagerly; newInstance returns this same object, and the private constructor stops
	 * other instances being made.
	 */
	public static final NewsChannelParser newslistparser = new NewsChannelParser();

	private NewsChannelParser() {

	}

	public static NewsChannelParser newInstance() {
		return newslistparser;
	}

	/**
	 * Null input gives null. A missing "result" or "content" throws JSONException, which is
	 * caught, so the returned info may have its paging fields set but no data list.
	 */
	public NewsChannelInfo ParserToResultInfoLode(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		NewsChannelInfo resultInfo = new NewsChannelInfo();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONObject result = object.getJSONObject("result");
			resultInfo.setCurPage(result.optString("curPage"));
			resultInfo.setPageSize(result.optString("pageSize"));
			resultInfo.setTotal(result.optString("rowCount"));
			resultInfo.setMore(result.optString("more"));
			JSONArray array = result.getJSONArray("content");
			ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();
			if (array != null) {
				int arrayLen = array.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject newsObj = array.optJSONObject(i);
					NewsDetail news = NewsDetail.newsCreateFromJSON(newsObj);
					datas.add(news);
				}
			}
			resultInfo.setDatas(datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;

	}

	public static final int topImageMaxLen = 20;

	/**
	 * Each item goes to exactly one list. Of the first 20 items, those with a big picture and no
	 * topic URL become top images until four are taken. For example, if items 1, 3, 5, 7 and 9
	 * qualify, items 1, 3, 5 and 7 become top images and item 9 stays in datas.
	 */
	public NewsChannelInfo ParserToResultInfoRefresh(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		NewsChannelInfo resultInfo = new NewsChannelInfo();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONObject result = object.getJSONObject("result");
			resultInfo.setCurPage(result.optString("curPage"));
			resultInfo.setPageSize(result.optString("pageSize"));
			resultInfo.setTotal(result.optString("rowCount"));
			resultInfo.setMore(result.optString("more"));
			JSONArray array = result.getJSONArray("content");
			ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();
			ArrayList<NewsDetail> topImage = new ArrayList<NewsDetail>();
			if (array != null) {
				int arrayLen = array.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject newsObj = array.optJSONObject(i);
					NewsDetail news = NewsDetail.newsCreateFromJSON(newsObj);
					// 前20条中最多取4条有大图且非专题的资讯作为头图
					if (i < topImageMaxLen && topImage.size() < 4) {
						if (TextUtils.isEmpty(news.getTopicUrl())
								&& !TextUtils.isEmpty(news.getBigPicUrl())) {
							topImage.add(news);
							continue;
						}
					}
					datas.add(news);
				}
			}
			resultInfo.setDatas(datas);
			resultInfo.setTopImages(topImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	public NewsDetail parserToNewsDetailResult(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		NewsDetail news = null;
		try {
			JSONObject newsObj = new JSONObject(jsonStr);
			JSONObject result = newsObj.optJSONObject("result");
			news = NewsDetail.newsCreateFromJSON(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * 方法描述：从jsonobj中解析news
	 * 
	 * @return
	 */
	public static ArrayList<NewsDetail> parseNewsList(JSONObject jsonObj) {
		// Returns null, not an empty list, when parsing under "news" throws; a missing "news"
		// array gives an empty list.
		ArrayList<NewsDetail> list = null;
		try {
			list = parseNewsList("news", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<NewsDetail> parseNewsList(String key, JSONObject jsonObj)
			throws Exception {
		ArrayList<NewsDetail> newsList = new ArrayList<NewsDetail>();
		JSONArray jsonList = jsonObj.optJSONArray(key);
		if (jsonList != null) {
			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject jsonObject = jsonList.optJSONObject(i);
				NewsDetail news = NewsDetail
						.newsCreateFromJSON(jsonObject);
				newsList.add(news);
			}
		}
		return newsList;
	}

}

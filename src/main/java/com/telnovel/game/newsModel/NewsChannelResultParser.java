/*
 * Turns JSON responses whose data sits under a result object into a paged RpcResultChannelInfoNews
 * or a single DetailNews, handing each item to DetailNews.newsCreateFromJSON. The shared instance
 * holds no state, so newInstance always returns the same object. ParserToResultInfoRefresh differs
 * from ParserToResultInfoLode in splitting picture-bearing leading items into a separate top-image
 * list and in returning null on a parse error.
 */
package com.telnovel.game.newsModel;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsChannelResultParser {
	
	/**
	 * Only items at positions below this are considered for the top-image list.
	 */
	public static final int topImageMaxLen = 10;
	
	private NewsChannelResultParser(){
		
	}
	public final static NewsChannelResultParser newslistparser=new NewsChannelResultParser();
	
	public static NewsChannelResultParser newInstance(){
		return newslistparser;
	}
	
	/**
	 * getJSONObject and getJSONArray throw when result or content is missing, so those cases end
	 * in the catch. There the error is printed and the partly filled object, possibly without
	 * datas, is still returned. An array element that is not an object becomes a null entry.
	 */
	public RpcResultChannelInfoNews ParserToResultInfoLode(String content){
		RpcResultChannelInfoNews resultInfo=null;
		if(content!=null){
			resultInfo=new RpcResultChannelInfoNews();
			try {
				JSONObject jsonObject = new JSONObject(content);
				JSONObject result = jsonObject.getJSONObject("result");
				resultInfo.setCurPage(result.optString("curPage"));
				resultInfo.setPageSize(result.optString("pageSize"));
				resultInfo.setTotal(result.optString("rowCount"));
				resultInfo.setMore(result.optString("more"));
				JSONArray jsonArray = result.getJSONArray("content");
				ArrayList<DetailNews> datas = new ArrayList<DetailNews>();
				if (jsonArray != null) {
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonArr = jsonArray.optJSONObject(i);
						DetailNews shopInfo = (DetailNews) DetailNews
								.newsCreateFromJSON(jsonArr);
						datas.add(shopInfo);
					}
				}
				resultInfo.setDatas(datas);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			resultInfo=null;
		}
		return resultInfo;
	}
	
	public RpcResultChannelInfoNews ParserToResultInfoRefresh(String content){
		RpcResultChannelInfoNews resultInfo = new RpcResultChannelInfoNews();
		if (content == null) {
			resultInfo=null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(content);
				JSONObject result = jsonObject.getJSONObject("result");
				resultInfo.setCurPage(result.optString("curPage"));
				resultInfo.setPageSize(result.optString("pageSize"));
				resultInfo.setTotal(result.optString("rowCount"));
				resultInfo.setMore(result.optString("more"));
				JSONArray jsonArray = result.getJSONArray("content");
				ArrayList<DetailNews> datas = new ArrayList<DetailNews>();
				ArrayList<DetailNews> topImage = new ArrayList<DetailNews>();
				if (jsonArray != null) {
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonArr = jsonArray.optJSONObject(i);
						DetailNews shopInfo = (DetailNews) DetailNews
								.newsCreateFromJSON(jsonArr);
						// An item becomes a top image when it sits in the first topImageMaxLen
						// positions, fewer than 5 have been taken, and it has a big picture, a
						// picture or a non-empty content picture list. For example, if only items
						// 0, 2 and 3 have pictures, topImages is [0, 2, 3] and datas holds item 1
						// and then items 4 onward; items from position 10 on always go to datas.
						if(i<topImageMaxLen && topImage.size() < 5){//选择topImage
							if (!TextUtils.isEmpty(shopInfo.getBigPicUrl()) || !TextUtils.isEmpty(shopInfo.getPicUrl()) 
									|| (shopInfo.getContentPicList()!=null && shopInfo.getContentPicList().size()!=0) ) {//topImage
								topImage.add(shopInfo);
							} else {//datas
								datas.add(shopInfo);
							}
						}else{
							datas.add(shopInfo);
						}
						
					}
				
				}
				resultInfo.setDatas(datas);
				resultInfo.setTopImages(topImage);
			} catch (JSONException e) {
				e.printStackTrace();
				resultInfo = null;
			}
		}
		return resultInfo;
	}
	
	/**
	 * Uses optJSONObject, so a missing result gives null from newsCreateFromJSON; unparsable text
	 * also returns null.
	 */
	public DetailNews parserToNewsDetailResult(String content) {
		DetailNews detailNews = null;
		if (content == null) {
			detailNews = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject result = jsonObject.optJSONObject("result");
			
				detailNews = DetailNews.newsCreateFromJSON(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return detailNews;
	}
}

/*
 * Reads comment counts from a response whose result object is keyed by topic resource ID, using
 * the comma-separated ID string held by the instance. parseData builds one count model per ID.
 * parseCommentData and parseDaysNewsCommentData instead write each count into the matching items
 * of a caller's list. The ID string must be set through the constructor or setter before any parse
 * call, and every ID in it is looked up under result.
 */
package com.telnovel.game.shouyougame.parser;

import android.text.TextUtils;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.shouyougame.bean.CYCommentCountsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析畅言评论数
 * 
 */
public class CYCommentCountsParser extends
		BaseParser<ArrayList<CYCommentCountsModel>> {

	/**
	 * 话题资源 ID，多个以逗号分隔
	 */
	private String topicResourceId;

	public CYCommentCountsParser(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	@Override
	public ArrayList<CYCommentCountsModel> parseData(JSONObject dataJSON)
			throws Exception {
		Logger.e("dataJSON:  ", dataJSON.toString());
		// Splitting "a,b" gives ["a","b"]; the result keeps this order with one entry per ID, so a
		// repeated ID gives repeated entries.
		String[] topicResourceIdArray = topicResourceId.split(",");
		JSONObject rsObject = dataJSON.getJSONObject("result");
		ArrayList<CYCommentCountsModel> countsList = new ArrayList<CYCommentCountsModel>();
		for (int i = 0; i < topicResourceIdArray.length; i++) {
			// getJSONObject throws when an ID has no entry under result, which ends the whole
			// parse with an exception.
			JSONObject countObject = rsObject
					.getJSONObject(topicResourceIdArray[i]);
			CYCommentCountsModel commentCountsModel = new CYCommentCountsModel();
			commentCountsModel.setTopicResourceId(topicResourceIdArray[i]);
			commentCountsModel.parse(countObject);
			countsList.add(commentCountsModel);
		}
		return countsList;
	}

	public void parseCommentData(JSONObject dataJSON,
			List<NewsDetail> mDataList) throws Exception {
		Logger.e("dataJSON:  ", dataJSON.toString());
		// Returns with no change on a null list, null JSON or empty ID string, so existing comment
		// numbers stay as they were.
		if (mDataList == null || dataJSON == null
				|| TextUtils.isEmpty(topicResourceId)) {
			return;
		}
		String[] topicResourceIdArray = topicResourceId.split(",");
		JSONObject rsObject = dataJSON.getJSONObject("result");
		if (topicResourceIdArray != null && topicResourceIdArray.length > 0
				&& rsObject != null) {
			for (int i = 0; i < topicResourceIdArray.length; i++) {
				// optInt gives 0 when the comments field is absent, so such a topic shows "0".
				int count = rsObject
						.getJSONObject(topicResourceIdArray[i]).optInt(
								"comments");
				// Only the first item whose Cyan topic equals the ID is updated; later items with
				// the same topic keep their old number.
				for (NewsDetail newsDetail : mDataList) {
					String mTopic = CyanUtil.getCyanParamsFromNews(newsDetail);
					if (mTopic.equals(topicResourceIdArray[i])) {
						newsDetail.setCommentNumber("" + count);
						break;
					}
				}
			}
		}
	}

	public void parseDaysNewsCommentData(JSONObject dataJSON,
			List<DaysNews> mDataList) throws Exception {
		Logger.e("dataJSON:  ", dataJSON.toString());
		if (mDataList == null || dataJSON == null
				|| TextUtils.isEmpty(topicResourceId)) {
			return;
		}
		String[] topicResourceIdArray = topicResourceId.split(",");
		JSONObject rsObject = dataJSON.getJSONObject("result");
		if (topicResourceIdArray != null && topicResourceIdArray.length > 0
				&& rsObject != null) {
			for (int i = 0; i < topicResourceIdArray.length; i++) {
				int count = rsObject
						.getJSONObject(topicResourceIdArray[i]).optInt(
								"comments");
				// Same matching as parseCommentData, but each item's topic comes from
				// getCyanParamsFromDaysNews.
				for (DaysNews newsDetail : mDataList) {
					String mTopic = CyanUtil
							.getCyanParamsFromDaysNews(newsDetail);
					if (mTopic.equals(topicResourceIdArray[i])) {
						newsDetail.setCommentNumber("" + count);
						break;
					}
				}
			}
		}
	}

	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}
}

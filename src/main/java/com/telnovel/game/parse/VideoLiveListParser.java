/*
 * Builds a paged VideoLiveListInfo of live-stream entries. The input is either a full response
 * string, whose paging fields and "content" sit under "result", or an object that already holds
 * those fields.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.VideoLiveListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveListParser {

	public static VideoLiveListInfo parserToChannelInfo(final String jsonStr) {
		VideoLiveListInfo channelInfo = null;
		// Null input gives null. Here "result" and "content" are required: if either is missing,
		// getJSONObject or getJSONArray throws and the exception is printed. The returned object
		// then has no data list set, though any paging fields read before the failure remain.
		if (jsonStr == null) {
			channelInfo = null;
		} else {
			channelInfo = new VideoLiveListInfo();
			try {
				JSONObject json = new JSONObject(jsonStr);
				JSONObject result = json.getJSONObject("result");

				channelInfo.setCurPage(result.optString("curPage"));
				channelInfo.setPageSize(result.optString("pageSize"));
				channelInfo.setRowCount(result.optString("rowCount"));

				JSONArray array = result.getJSONArray("content");
				ArrayList<GameLiveDetailInfo> liveDetailList = new ArrayList<GameLiveDetailInfo>();
				if (array != null) {
					int arrayLen = array.length();
					for (int i = 0; i < arrayLen; i++) {
						JSONObject liveObj = array.optJSONObject(i);
						GameLiveDetailInfo liveDetail = GameLiveDetailInfo.createLiveInfoFromJSON(liveObj);
						liveDetailList.add(liveDetail);
					}
				}

				channelInfo.setDataList(liveDetailList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return channelInfo;
	}

	public static VideoLiveListInfo parserToChannelInfo(final JSONObject jo) {
		VideoLiveListInfo channelInfo = null;
		if (jo == null) {
			channelInfo = null;
		} else {
			channelInfo = new VideoLiveListInfo();
			try {
				// curPage and more are set only when present. pageSize and rowCount are always
				// set, to an empty string when absent.
				if (jo.has("curPage")) {
					channelInfo.setCurPage(jo.optString("curPage"));
				}

				if (jo.has("more")) {
					channelInfo.setMore(jo.optString("more"));
				}

				channelInfo.setPageSize(jo.optString("pageSize"));
				channelInfo.setRowCount(jo.optString("rowCount"));

				JSONArray array = jo.optJSONArray("content");

				// A missing content array counts as zero entries, giving an empty data list.
				int size = array == null ? 0 : array.length();

				ArrayList<GameLiveDetailInfo> liveDetailList = new ArrayList<GameLiveDetailInfo>();
				for (int i = 0; i < size; i++) {

					// A JSONException from any entry ends the loop before setDataList, so none of
					// the parsed entries are stored; the same holds in the string overload.
					GameLiveDetailInfo liveDetail = GameLiveDetailInfo.createLiveInfoFromJSON(array.optJSONObject(i));

					liveDetailList.add(liveDetail);
				}

				channelInfo.setDataList(liveDetailList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return channelInfo;
	}
}

/*
 * Parses one page of a video list from the "result" object: the paging numbers, a row count, a
 * more flag, and Video objects built by Video.createFromJSON. The raw text is kept for getJsonStr.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: <p> 视频列表的Json解析类
 * @Package com.telnovel.game.parse.api
 */
public class VideoListResult {
	private int curPage = 0;
	private int pageSize = 0;
	private int rowCount = 0;
	private int more = 0;
	private String jsonStr;
	private ArrayList<Video> videos;

	public VideoListResult(String jsonStr) {
		this.jsonStr = jsonStr;
		// The list is created before parsing, so it is empty rather than null when the JSON is
		// invalid or "result" is missing. In that case every number stays 0.
		videos = new ArrayList<Video>();
		try {
			JSONObject result = new JSONObject(jsonStr)
				.optJSONObject("result");
			curPage = result.optInt("curPage");
			pageSize = result.optInt("pageSize");
			// "count" wins when it is present. Otherwise "rowCount" is read, and if neither key
			// exists the value is 0.
			if(result.has("count")) {
				rowCount = result.optInt("count");
			} else {
				rowCount = result.optInt("rowCount");
			}

			more = result.optInt("more");
			JSONArray contentArray = result.optJSONArray("content");
			// Items come from "content", or from "video" when "content" is absent or is not an
			// array.
			if(contentArray==null) {
				contentArray = result.optJSONArray("video");
			}

			if (contentArray != null) {
				int vCount = contentArray.length();
				for (int i = 0; i < vCount; i++) {
					Video video = Video.createFromJSON(contentArray
						.optJSONObject(i));
					videos.add(video);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<Video> videos) {
		this.videos = videos;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public String getJsonStr() {
		return jsonStr;
	}
}

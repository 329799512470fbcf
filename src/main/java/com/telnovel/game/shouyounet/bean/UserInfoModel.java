/*
 * Parses a user's point total, a map of per-task point entries and payment account verification
 * flags from JSON. parse reads the top-level point, then turns each entry under tasks into a
 * PointInfoModel keyed by its JSON name. The pay flags are read only inside that same branch, so a
 * response without a tasks object leaves the map and verification fields as they were. isVerify is
 * derived: it is true when either the weixin or the alipay flag equals 1.
 */
package com.telnovel.game.shouyounet.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分对象
 */
public class UserInfoModel extends ShouyouBaseModel{
	
	private int point;
	/**
	 * Null until parse meets a tasks object; each parse replaces it with a new map instead of
	 * merging into it.
	 */
	private Map<String, PointInfoModel> map;

	private int weixinVerify;
	private int aliPayVerify;
	private boolean isVerify;//是否有第三方支付账号验证

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public Map<String, PointInfoModel> getMap() {
		return map;
	}

	public void setMap(Map<String, PointInfoModel> map) {
		this.map = map;
	}

	public int getWeixinVerify() {
		return weixinVerify;
	}

	public void setWeixinVerify(int weixinVerify) {
		this.weixinVerify = weixinVerify;
	}

	public int getAliPayVerify() {
		return aliPayVerify;
	}

	public void setAliPayVerify(int aliPayVerify) {
		this.aliPayVerify = aliPayVerify;
	}

	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if(json != null) {
			// Prints the whole incoming JSON to standard output on every parse.
			System.out.println("UserPointInfoModel.parse(json)----json: " + json.toString());
			setPoint(json.optInt("point"));
			try {
				JSONObject jsonObject = json.optJSONObject("tasks");
				if(jsonObject != null) {
					Map<String, PointInfoModel> valueMap = new HashMap<String, UserInfoModel.PointInfoModel>();
					Iterator<String> keyIter = jsonObject.keys();
					while(keyIter.hasNext()) {
						String key = keyIter.next();
						// Each value under tasks must be a JSON object for this cast to succeed.
						JSONObject value = (JSONObject)jsonObject.get(key);
						PointInfoModel pointInfoModel = new PointInfoModel();
						pointInfoModel.parse(value);
						valueMap.put(key, pointInfoModel);
					}
					// The map is set only after every entry has parsed, so a JSONException part
					// way through keeps the previous map.
					setMap(valueMap);

					// A missing pay object is treated as empty, giving 0 for both flags and so
					// isVerify false.
					JSONObject jsonObject1 = json.optJSONObject("pay") != null ? json.optJSONObject("pay") : new JSONObject();
					setWeixinVerify(jsonObject1.optInt("weixin"));
					setAliPayVerify(jsonObject1.optInt("alipay"));
					if(getWeixinVerify() == 1 || getAliPayVerify() == 1) {
						setVerify(true);
					} else {
						setVerify(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing UserInfoModel; the outer parse
	 * creates them.
	 */
	public class PointInfoModel{
		/**每个任务，它对应的积分是多少*/
		private String point;
		/**每个任务，它对应的任务信息，不同的任务，有不同的信息*/
		private String title;
		/**这个任务，是天天做，还是一次性任务*/
		private String frequency;
		/**这个任务，今天，去做了几次了*/
		private int finishNum;
		/**这个任务，它的id*/
		private String setId;

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFrequency() {
			return frequency;
		}

		public void setFrequency(String frequency) {
			this.frequency = frequency;
		}

		public int getFinishNum() {
			return finishNum;
		}

		public void setFinishNum(int finishNum) {
			this.finishNum = finishNum;
		}

		public String getSetId() {
			return setId;
		}

		public void setSetId(String setId) {
			this.setId = setId;
		}

		/**
		 * The one-argument optString yields an empty string for a missing key, and optInt yields
		 * 0.
		 */
		public void parse(JSONObject json) throws JSONException {
			setPoint(json.optString("point"));
			setTitle(json.optString("title"));
			setFrequency(json.optString("frequency"));
			setFinishNum(json.optInt("finishNum"));
			setSetId(json.optString("setId"));
		}
	}
}

/*
 * Records user actions as JSON records and sends them to GlobleConstant.URL_DATA_COLLECTION,
 * keeping unsent records in SharedPreferences. setV3Data builds one record and starts a thread
 * running collectData. Under the class lock, collectData takes and clears the stored backlog, then
 * appends the new record and sends the whole batch as {"logs":[...]}. If the request fails,
 * handleResponseError merges the batch back into storage, so it goes out with the next event.
 * setTalkingData reports a single key and value through TCAgent instead.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.net.RequestManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalDataUtil {
	private static final int notNetFlag = 800;
	private static final int haveNetFlag = 1;
	private static final String STATISTICAL_DATA = "statistical_data";
	private static final String PREFERENCES_NAME_STATISTICAL_DATA = "com_zenlanor_statistical_data";

	// 操作类型枚举
	public enum OperatorType {
		/**
		 * The index, not the label, is what setV3Data sends; some labels end with a space, so
		 * getIndex needs that exact string.
		 */
		VIEW("查看内容", 0), DOWNLOAD("下载", 1), SHARE("分享", 2), FAVORITE("收藏", 3), CANCEL_FAVORITE("取消收藏", 4), 
		SUBSCRIBE("订阅", 5), CANCEL_SUBSCRIBE("取消订阅", 6), LEAVE_COMMENTS("发表内容", 7), TOP("置顶攻略", 8), 
		CANCEL_TOP("取消置顶栏目", 9), INSTALL("安装", 10), UNINSTALL("卸载 ", 11), BIND("绑定手机号 ", 12),
		UNBIND("解除绑定", 13), RECEIVE("领取", 14), RANDOM("抽取", 15), DESKTOP("添加至桌面", 16), SEARCH("搜索", 17)
		;
		private String name;
		private int index;

		private OperatorType(String name, int index) {
			this.name = name;
			this.index = index;
		}

		/**
		 * Linear scan of values(); returns null when no constant has the index.
		 */
		public static String getName(int index) {
			for (OperatorType s : OperatorType.values()) {
				if (s.getIndex() == index) {
					return s.name;
				}
			}
			return null;
		}

		/**
		 * Returns 0 when no label matches, which is also VIEW's index, so an unknown label cannot
		 * be told apart from VIEW.
		 */
		public static int getIndex(String name) {
			for (OperatorType s : OperatorType.values()) {
				if (s.getName().equals(name)) {
					return s.index;
				}
			}
			return 0;
		}

		public String getName() {
			return name;
		}

		/**
		 * Enum constants are shared across the whole app, so a setter here changes the label or
		 * index for every later caller.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	// 栏目类型枚举
	public enum ItemType {
		/**
		 * Indices are not contiguous (5 jumps to 9, 22 to 24, then 28, 40004, 40005), so they
		 * cannot be used as array positions.
		 */
		COLUMN("栏目", 0), VIDEO("视频", 1), JIONG("囧图", 2), NEWS("新闻", 3), PICS("(囧图帖子)图册", 4), SEARCH("搜索", 5),
		LIVE("直播", 9), APP("用户应用", 10), WALKTHROUGH("攻略", 11), PICTURE("图片", 12), GIFT("礼包", 13), ADV("广告", 14),
		RANK("排行榜", 15), FEEDBACK("用户反馈", 16), WALKTHROUGH_CONTENT("攻略内容", 17), TOOL("辅助工具", 18),
		PHONE_BIND("手机绑定", 19), APP_REC("应用推荐", 20),ACT_CENTER("活动中心", 21),NEWS_COLUMN("新闻专题", 22)
		,GAME("游戏", 24), SHOW("秀场", 28)
		,NEW_MOBILE("手游", 40004),NEW_PC("端游", 40005)
		;
		private String name;
		private int index;

		private ItemType(String name, int index) {
			this.name = name;
			this.index = index;
		}

		public static String getName(int index) {
			for (ItemType s : ItemType.values()) {
				if (s.getIndex() == index) {
					return s.name;
				}
			}
			return null;
		}

		/**
		 * Returns 0, COLUMN's index, when no label matches.
		 */
		public static int getIndex(String name) {
			for (ItemType s : ItemType.values()) {
				if (s.getName().equals(name)) {
					return s.index;
				}
			}
			return 0;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	public static final int SY = 1;
	public static final int DY = 2;

	public static void setTalkingData(String eventName, String label, String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		// The single key and value become a one-entry map; the label is passed as given.
		TCAgent.onEvent(MainApplication.context, eventName, label, map);
	}
	/**
	 * 统计数据收集V3
	 * 
	 * @param serviceName
	 *            栏目/内容名称
	 * @param serviceId
	 *            栏目ID/内容ID
	 * @param gameCode
	 *            所属游戏的ID
	 * @param itemType
	 *            栏目类型
	 * @param operatorType
	 *            操作类型
	 */
	public static void setV3Data(final String serviceName, final String serviceId, final String gameCode,
			final ItemType itemType, final OperatorType operatorType) {
		// If any put throws, for example on a null itemType, the trace is printed and the partly
		// filled object is still sent.
		JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("serviceName", setNull(serviceName));
				object.put("serviceId", setNull(serviceId));
				// Both indices go out as strings; VIDEO with SHARE gives "1" and "2".
				object.put("itemType", itemType.index + "");
				object.put("operatorType", operatorType.index + "");
				// Milliseconds since the epoch, taken when the event is recorded rather than when
				// it is sent.
				object.put("operatorDate", System.currentTimeMillis() + "");
				object.put("gameCode", setNull(gameCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
			final JSONObject ob = object;
			// Each event is sent on its own thread, so sends from several events may interleave;
			// storage updates are synchronized on the class.
			new Thread() {
				public void run() {
					collectData(ob);
				}

			}.start();
	}

	/**
	 * 统计数据收集V2，不做任何处理
	 */
	public static void setV2Data(final String serviceName, final String serviceId, final ItemType itemType,
			final OperatorType operatorType, final String gameCode, final String gamePlatForm, final String keyWord,
			final String otherWay, final String keyWord2) {
	}

	private static String setNull(String param) {
		// org.json drops a key whose value is null, so mapping null and empty to "" keeps every
		// field present in the record.
		return TextUtils.isEmpty(param) ? "" : param;
	}

	/**
	 * 把单条统计数据包装成"{logs: [...]}"格式并发送
	 * 
	 * @param data
	 */
	private static void collectData(JSONObject data) {
		try {
			JSONObject obj = new JSONObject(); // 最后要发送给服务器的数据格式
			JSONArray array = new JSONArray();
			// Reading and clearing happen under the same lock that handleResponseError holds, so
			// two threads never take the same backlog.
			synchronized (StatisticalDataUtil.class) {
				try {
					String record = readStatisticalData();
					if (!TextUtils.isEmpty(record)) {
						// Storage may hold either a {"logs":[...]} object or a bare array; the
						// first non-blank character picks the parser. Example: stored [a,b] and
						// new record c give the body {"logs":[a,b,c]}.
						JSONArray stored = record.trim().startsWith("{") ? new JSONObject(record).getJSONArray("logs") : new JSONArray(record);
						for (int i = 0; i < stored.length(); i++) {
							array.put(stored.get(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even if the stored text failed to parse, so an unreadable backlog is
				// dropped at this point.
				clearData();
			}
			// The new record is appended outside the lock, after the backlog, so it is always last
			// in the batch.
			array.put(data);
			obj.put("logs", array);
			String dataNew = obj.toString();
			sendDataToServer(dataNew, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 读出保存的统计数据
	 */
	private static String readStatisticalData() {
		return SharedPreferenceManager.read(MainApplication.context, PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA, "");
	}
	
	/**
	 * 保存统计数据  statistical_data
	 */
	private static void keepStatisticalData(String statistical_data) {
		SharedPreferenceManager.write(MainApplication.context, PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA, statistical_data);
	}
	
	/**
	 * 发送统计数据到服务器
	 */
	private static void sendDataToServer(final String data, final JSONObject dataNew) {
		// Stored records were taken into the body and cleared before sending. On failure the
		// body's records are written back to storage.
		RequestManager rm = RequestManager.getInstance(MainApplication.context);
		RequestManager.Request request = new RequestManager.Request();
		request.body = data;
		request.reqMethod = 2;
		request.url = GlobleConstant.URL_DATA_COLLECTION;
		rm.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Success only logs; storage is not touched because the backlog was already
				// cleared in collectData.
				TestUtils.logI("requestStatisticalData 成功的状态码是： " + statusCode + ",  内容是： " + content);
				// 请求服务器成功
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				TestUtils.logI("requestStatisticalData 失败的状态码是： " + error.getMessage() + ",  内容是： " + errMsg);
				// 请求服务器失败
				handleResponseError(data, dataNew);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * On failure the saved array holds the stored records, then the records in the sent body.
	 * With nothing stored and a body of {"logs":[r]}, the saved value is [r].
	 */
	private static synchronized void handleResponseError(String data, JSONObject dataNew) {
		// 读出之前统计数据
		String record = readStatisticalData();
		// static synchronized locks the class, the same monitor as collectData's block, so a
		// write-back cannot interleave with another thread taking and clearing the backlog.
		if (!TextUtils.isEmpty(record)) {
			try {
				JSONArray array;
				// Stored data may be a {"logs":[...]} object or a bare array, and a
				// leading "{" picks the parser. A parse failure is only logged and nothing is saved.
				if (record.trim().startsWith("{")) { //读出的数据是"{logs: [...]}"格式
					array = new JSONObject(record).getJSONArray("logs");
				} else { //读出的数据是"[ ...]"格式
					array = new JSONArray(record);
				}
				JSONArray arrayData;
				// Bodies built by collectData always contain "logs", so the object branch is the
				// one they take. Example: stored [a] and a failed body {"logs":[b,c]} save
				// [a,b,c].
				if (data.contains("logs")) { //发送的数据是"{logs: [...]}"格式
					arrayData = new JSONObject(data).getJSONArray("logs");
				} else {
					arrayData = new JSONArray(data);
				}
				for (int i = 0; i < arrayData.length(); i++) {
					array.put(arrayData.get(i));
				}
				// 重新保存统计数据
				keepStatisticalData(array.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleResponseError record 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			try {
				JSONArray arrayData;
				if (data.contains("logs")) { //发送的数据是"{logs: [...]}"格式
					arrayData = new JSONObject(data).getJSONArray("logs");
				} else { //发送的数据是"[ ...]"格式
					arrayData = new JSONArray(data);
				}

				keepStatisticalData(arrayData.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleResponseError dataNew 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	private static void handleCorrectResponse(JSONObject data) {
		// 读出之前统计数据
		String record = readStatisticalData();
		if (!TextUtils.isEmpty(record)) {
			try {
				JSONArray array;
				if (record.contains("logs")) { //读出的数据是"{logs: [...]}"格式
					array = new JSONObject(record).getJSONArray("logs");
				} else { //读出的数据是"[ ...]"格式
					array = new JSONArray(record);
				}
				array.put(data);
				// 重新保存统计数据
				keepStatisticalData(array.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleCorrectResponse 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			JSONArray array = new JSONArray();
			array.put(data);
			keepStatisticalData(array.toString());
		}
	}
	
	private static void clearData() {
		// Called only from collectData while it holds the class lock.
		SharedPreferenceManager.clear(MainApplication.context, PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA);
	}

}

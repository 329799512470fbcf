/*
 * Builds the JSON request bodies for the app's server calls, with one static method per endpoint.
 * Each method fills a new JSONObject from its arguments, logs and swallows any JSONException, and
 * returns the object, so callers always get a non-null, possibly partial, body. The shared uid
 * field supplies the device identifier to the activation and tracking bodies.
 */
package com.telnovel.game.net;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.util.MD5;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParam {
	/* 动作类型 */
	public final static String ACTION_TYPE_VIEW = "VIEW";
	/**
	 * Copied once when the class is initialized, so a later change to MainApplication.IMEI is not
	 * seen here unless uid is reassigned.
	 */
	public static String uid = MainApplication.IMEI;

	/********************************************** 接口参数封装 ************************************************/
	/**
	 * 激活接口
	 * 
	 * @param os
	 * @param ua
	 * @param res
	 * @return
	 */
	public static JSONObject paramsActivate(String os, String ua, String res) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Android's JSONObject.put removes the key for a null value, so a null argument leaves
			// that key out of the body.
			jsonObj.put("uid", uid);
			jsonObj.put("os", os);
			jsonObj.put("ua", ua);
			jsonObj.put("res", res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 首卡接口
	 * 
	 * @param ts
	 * @return
	 */
	public static JSONObject paramsSplash(String ts) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ts", ts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 推荐列表接口
	 * 
	 * @param ccts
	 * @return
	 */
	public static JSONObject paramsRecommend(String ccts) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ccts", ccts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;

	}

	/**
	 * 版本更新接口
	 * 
	 * @param ver
	 * @return
	 */
	public static JSONObject paramsVersion(String ver) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ver", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 订阅列表接口
	 * 
	 * @return
	 */
	public static JSONObject paramsSubcenter(String ccts) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ccts", ccts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 新内容列表上报接口
	 * 
	 * @return
	 */

	public static JSONObject paramsChannelNew(List<Channel> idlst) {
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray idArray = new JSONArray();
			// idlst must not be null; the resulting NullPointerException is not a JSONException,
			// so it is not caught here.
			for (Channel channel : idlst) {
				JSONObject id_obj = new JSONObject();
				// Each value is turned into a string by concatenation, so a number such as 5 goes
				// out as "5".
				id_obj.put("id", "" + channel.getId());
				id_obj.put("cts", "" + channel.getCts());
				id_obj.put("vts", "" + channel.getVts());
				idArray.put(id_obj);
			}
			jsonObj.put("idlist", idArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 频道内容信息获取（类似于频道截图信息获取接口）
	 * 
	 * @return
	 */

	public static JSONObject paramsChannelInfo(String cts, String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cts", cts);
			jsonObj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 订阅内容列表（频道列表）
	 */

	public static JSONObject paramsGetChannel(String ccts, String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ccts", ccts);
			jsonObj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONObject paramsGetAll(String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			// This string is overwritten at the end, where the nested column object is put under
			// the same key, so the "param" that is sent is always the object.
			jsonObj.put("param", id);
			// The nested param describes three column levels, each with cmax and vmax limits given
			// as strings; the third level sets cmax to "0".
			JSONObject param = new JSONObject();
			JSONObject column1 = new JSONObject();
			column1.put("cmax", "200");// 订阅单位数量
			column1.put("vmax", "1");// 视频类型内容数量上限
			// 2级
			JSONObject column11 = new JSONObject();
			column11.put("cmax", "200");
			column11.put("vmax", "1");
			// 3级
			JSONObject column111 = new JSONObject();
			column111.put("cmax", "0");
			column111.put("vmax", "1");
			// Levels are linked by putting each deeper object under its parent's "column" key,
			// giving param.column.column.column.
			column11.put("column", column111);
			column1.put("column", column11);
			param.put("column", column1);
			jsonObj.put("param", param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取资讯频道
	 * 
	 * @return
	 */
	public static JSONObject paramsGetZixun() {
		JSONObject jsonObj = new JSONObject();
		try {
			/************** 资讯channel **************/
			JSONObject param = new JSONObject();
			JSONObject column1 = new JSONObject();
			// Unlike paramsGetAll, the limits here are JSON numbers rather than strings, and there
			// are only two levels.
			column1.put("cmax", 200);// 内容数量上限
			column1.put("vmax", 9);// 视频类型内容数量上限
			// 2级
			JSONObject column2 = new JSONObject();
			column2.put("cmax", 200);
			column2.put("vmax", 9);
			column1.put("column", column2);
			param.put("column", column1);
			jsonObj.put("param", param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取视频新闻头部
	 * 
	 * @return
	 */
	public static JSONObject paramsGetVideoNewsHeader() {
		JSONObject jsonObj = new JSONObject();
		try {
			/************** 资讯channel **************/
			JSONObject param = new JSONObject();
			JSONObject column1 = new JSONObject();
			// Same two-level shape as paramsGetZixun, but with cmax 999 and vmax 0 at both levels.
			column1.put("cmax", 999);// 内容数量上限
			column1.put("vmax", 0);// 视频类型内容数量上限
			// 2级
			JSONObject column2 = new JSONObject();
			column2.put("cmax", 999);
			column2.put("vmax", 0);
			column1.put("column", column2);
			param.put("column", column1);
			jsonObj.put("param", param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取头条频道
	 * 
	 * @return
	 */
	public static JSONObject paramsGetNews() {
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			JSONObject column1 = new JSONObject();
			// Only cmax is set at each level, so no vmax key is sent.
			column1.put("cmax", 200);// 内容数量上限
			// 2级
			JSONObject column2 = new JSONObject();
			column2.put("cmax", 200);
			column1.put("column", column2);
			param.put("column", column1);
			jsonObj.put("param", param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 头条列表
	 * 
	 * @return
	 */
	public static JSONObject paramsGetNewsList(String orderts, String page,
			String size, String id) {
		JSONObject jsonObj = new JSONObject();
		try {

			// Values pass through as given, so page and size stay strings, unlike the numeric
			// limits built elsewhere.
			jsonObj.put("id", id);// 频道id
			jsonObj.put("orderts", orderts);// 发布时间
			jsonObj.put("page", page);// 页码
			jsonObj.put("size", size);// 每页显示的条数

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 头条详情
	 * 
	 * @return
	 */
	public static JSONObject paramsGetNewsDetail(String nts, String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);// id
			jsonObj.put("nts", nts);// nts

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 搜索关键字列表
	 * 
	 * @return
	 */
	public static JSONObject paramsSearchKey(String type, String page,
			String size) {
		JSONObject jsonObj = new JSONObject();
		return jsonObj;
	}

	/**
	 * 搜索
	 * 
	 * @return
	 */
	public static JSONObject paramsSearch(String key, String page, String size) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("keyword", key);
			// TextUtils.isEmpty covers both null and "", so a search with page "" sends only
			// keyword and, if given, size.
			if (!TextUtils.isEmpty(page)) {
				jsonObj.put("page", page);
			}
			if (!TextUtils.isEmpty(size)) {
				jsonObj.put("size", size);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
 
	/**
	 * 视频列表
	 * 
	 * @return
	 */
	public static JSONObject paramsGetVideos(String id, String vts,
			String page, String size) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("vts", vts);
			jsonObj.put("page", page);
			jsonObj.put("size", size);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 手机截图默认拉取数量 App 类型接口
	 * 
	 * @param ts
	 * @return
	 */
	public static JSONObject paramsGetApp(String ts) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ts", ts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 添加/删除订阅接口
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public static JSONObject paramsAddSub(String id, String status) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			// status is sent exactly as given; this method does not check its value.
			jsonObj.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/********************************************** 接口参数封装 END
	 ************************************************/

	public static JSONObject paramsRelationVideo(String cid, String vid) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cid", cid);
			jsonObj.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * vloger作者接口
	 * 
	 * @return
	 */
	public static JSONObject paramsVloger(String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			/************** vloger channel **************/
			jsonObj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONObject paramsSections(Context context) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("platCode", "ANDROID");
			// pageSize is sent as the number -1.
			jo.put("pageSize", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 获取频道内容详情参数
	 * 
	 * @param sectionId
	 * @param maxPublicDate
	 * @param context
	 * @return
	 */
	public static JSONObject paramsAlbums(long sectionId, long maxPublicDate,
			Context context) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("platCode", "ANDROID");
			// A maxPublicDate of 0 and a sectionId of -1 mean "not set", so paramsAlbums(-1L, 0,
			// ctx) sends only platCode.
			if (maxPublicDate != 0) {
				jo.put("maxPublicDate", maxPublicDate);
			}

			if (sectionId != -1L) {
				jo.put("sections", sectionId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public static JSONObject paramsAlbumDetails(long albumId) {
		JSONObject jo = new JSONObject();
		try {
			// photosID carries the album id as a JSON number.
			jo.put("photosID", albumId);
			jo.put("platCode", "ANDROID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/********************************************** 埋点参数封装 ************************************************/
	/**
	 * 游戏深度埋点接口参数封装
	 * 
	 * @param objectId
	 * @param objectType
	 * @param actionType
	 * @param context
	 * @return
	 */
	public static JSONObject paramsTrack(long objectId, String objectType,
			String actionType, Context context) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("objectID", objectId);
			jo.put("objectType", objectType);
			jo.put("actionType", actionType);
			// The tracking body labels the device identifier "uuid", while paramsActivate sends it
			// as "uid".
			jo.put("uuid", uid);
			jo.put("client", "app");
			jo.put("platCode", "ANDROID");
			// The sign is the MD5 of "app", uid, objectType and actionType joined with a fixed
			// suffix, with no separators. objectId is not part of it, so two events that differ
			// only in objectId get the same sign.
			String md5 = MD5.toMd5("app" + uid + objectType + actionType
					+ "YOUR_SIGN_SECRET");
			jo.put("sign", md5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/********************************************** 埋点参数封装 end ************************************************/

}

/*
 * Merges side data into lists of game beans in place and returns the same list. Gift flags come
 * from the keys of a JSON object keyed by game code, and download info is matched to each game by
 * its code string. It also reads the type options from the JSON in GlobleConstant.NewGameOptions,
 * writes comment counts from a comment response into news beans, and picks the download entry
 * whose platform is "1". Most list methods return null, not an empty list, for null or empty
 * input.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.mvp.model.CollectionDetailBean.DownloadInfoByGamecodesBean;
import com.telnovel.game.mvp.model.CollectionDetailBean.RelatedGamesBean;
import com.telnovel.game.mvp.model.InfoDownurlBean;
import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.mvp.model.ShouyouListBean.ShouyouServerInfo;
import com.telnovel.game.mvp.model.ShouyouListBean.ShouyouTestInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 */

public class ParseUtil {

    /**
     * 检查手游测试列表有无礼包
     */
    public static List<ShouyouTestInfo> checkShouyouTestHasGiftByGameCode(String giftJSON,
    List<ShouyouTestInfo> list) {
        // A null or empty list yields null rather than an empty list.
        if (list == null || list.size() == 0) {
            return null;
        }
        try {
            // Only the keys of giftJSON are read. For example, with {"123":{...}} a game whose
            // code is 123 gets hasGift true. Games whose code is absent keep their previous flag.
            // Invalid JSON is swallowed, and the list comes back with no flags changed.
            JSONObject object = new JSONObject(giftJSON);
            for (ShouyouTestInfo shouyouInfo : list) {
                if (object != null) {
                    String game_code = String.valueOf(shouyouInfo.getGame_code());
                    if (object.has(game_code)) {
                        shouyouInfo.setHasGift(true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    /**
     * 手游测试列表添加下载信息
     */
    public static List<ShouyouTestInfo> addDownloadInfoToTest(List<ShouyouTestInfo> data,
    List<DownloadInfoByGamecodesBean> list) {
        if (data == null || data.size() == 0) {
            return null;
        }
        // Each game gets the first download entry whose code string equals its own code; for
        // example, game 42 matches the entry "42". Games with code 0, or with no match, keep their
        // old download info. A null or empty download list returns the data untouched.
        if (list != null && list.size() != 0) {
            for (ShouyouTestInfo shouyouTestInfo : data) {
                for (DownloadInfoByGamecodesBean downloadInfo : list) {
                    if (!TextUtils.isEmpty(downloadInfo.getGame_code()) && Integer.valueOf(shouyouTestInfo.getGame_code
                            ()) != 0 && downloadInfo.getGame_code().equals(shouyouTestInfo.getGame_code() + "")) {
                        shouyouTestInfo.setDownloadInfo(downloadInfo);
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * 开服列表检查有没有礼包
     */
    public static List<ShouyouServerInfo> chechShouyouServerHasGiftByGameCode(String giftJSON,
    List<ShouyouServerInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        try {
            // Same key check as checkShouyouTestHasGiftByGameCode, applied to open-server entries.
            JSONObject object = new JSONObject(giftJSON);
            for (ShouyouServerInfo shouyouInfo : list) {
                if (object != null) {
                    String game_code = String.valueOf(shouyouInfo.getGame_code());
                    if (object.has(game_code)) {
                        shouyouInfo.setHasGift(true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    /**
     * 开服列表添加下载信息
     */
    public static List<ShouyouServerInfo> addDownloadInfoToServer(List<ShouyouServerInfo> data, List<DownloadInfoByGamecodesBean> list) {
        if (data == null || data.size() == 0) {
            return null;
        }
        if (list != null && list.size() != 0) {
            // Same first-match rule and code-0 skip as addDownloadInfoToTest.
            for (ShouyouServerInfo shouyouServerInfo : data) {
                for (DownloadInfoByGamecodesBean downloadInfo : list) {
                    if (!TextUtils.isEmpty(downloadInfo.getGame_code()) && Integer.valueOf(shouyouServerInfo
                            .getGame_code()) != 0 &&
                            downloadInfo.getGame_code().equals(shouyouServerInfo
                            .getGame_code() + "")) {
                        shouyouServerInfo.setDownloadInfo(downloadInfo);
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Takes the first group labelled "类型" and maps each option id to its name. For example,
     * [{"label":"类型","options":[{"id":3,"name":"A"}]}] gives {3=A}, and a repeated id keeps the
     * last name. Returns null when the constant is null, the JSON is malformed or lacks a field,
     * or no group has that label.
     */
    public static Map<Integer, String> getNewGameTypeStr() {
        if (GlobleConstant.NewGameOptions == null) {
            return null;
        }
        Map<Integer, String> result = new HashMap<>();
        try {
            JSONArray options = new JSONArray(GlobleConstant.NewGameOptions);
            for (int i = 0; i < options.length(); i++) {
                JSONObject subOp = options.getJSONObject(i);
                if (subOp.has("label") && subOp.getString("label").equals("类型")) {
                    JSONArray subArray = subOp.getJSONArray("options");
                    for (int j = 0; j < subArray.length(); j++) {
                        JSONObject item = subArray.getJSONObject(j);
                        result.put(item.getInt("id"), item.getString("name"));
                    }
                    return result;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * 解析畅言返回的评论数
     */
    public static List<NewsItemBean> parseCommentData(JSONObject dataJSON, final List<NewsItemBean> mDataList,
                                                      final String ids) throws Exception {
        // A null list, null JSON or empty ids returns the list unchanged.
        if (mDataList == null || dataJSON == null || TextUtils.isEmpty(ids)) {
            return mDataList;
        }
        JSONObject rsObject;
        // ids is a comma-separated list of topic keys. Each key must appear under "result", since
        // getJSONObject throws on a missing key and the exception goes to the caller.
        String[] topicResourceIdArray = ids.split(",");
        rsObject = dataJSON.getJSONObject("result");
        if (topicResourceIdArray == null || topicResourceIdArray.length <= 0 || rsObject == null) {
            return mDataList;
        }
        for (int i = 0; i < topicResourceIdArray.length; i++) {
            JSONObject jsonObjectRet = rsObject.getJSONObject(topicResourceIdArray[i]);
            // A topic without "comments" counts as 0. The count is written as a string to the
            // first bean whose CyanUtil topic key matches; for example, ids "a,b" with
            // result.a.comments 5 sets "5" on the bean keyed "a".
            int count = jsonObjectRet.optInt("comments");
            for (NewsItemBean bean : mDataList) {
                String mTopic = CyanUtil.getCyanParamsFromNews(bean);
                if (mTopic.equals(topicResourceIdArray[i])) {
                    bean.setCommentNumber(count + "");
                    break;
                }
            }
        }
        return mDataList;
    }

    public static List<RelatedGamesBean> parseDownurlInfo(List<DownloadInfoByGamecodesBean> downData,
    List<RelatedGamesBean> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // Each related game gets the first download entry whose code equals its game code, and
        // games with code 0 are skipped. downData must be non-null whenever list is non-empty.
        for (RelatedGamesBean relatedInfo : list) {
            for (DownloadInfoByGamecodesBean downloadInfo : downData) {
                if (!TextUtils.isEmpty(downloadInfo.getGame_code()) && relatedInfo.getGameCode() != 0 &&
                downloadInfo.getGame_code().equals(relatedInfo.getGameCode() + "")) {
                    relatedInfo.setDownloadInfoByGamecodesBean(downloadInfo);
                    break;
                }
            }
        }
        return list;
    }

    public static InfoDownurlBean getInfoDownurlBean(List<InfoDownurlBean> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // Returns the first non-null entry whose info_platform is exactly "1", or null if there is
        // none.
        for (InfoDownurlBean downurlInfo : list) {
            if (downurlInfo != null && downurlInfo.getInfo_platform() != null && downurlInfo.getInfo_platform().equals("1")) {
                return downurlInfo;
            }
        }
        return null;
    }
}

/*
 * Builds the request descriptions the app hands to its networking layer. Most public static
 * methods create a fresh RequestManager.Request and set its url, often by filling a placeholder
 * with String.replace or getRealRequestUrl, and its reqMethod. They then add either a params map
 * or a JSON body string and return the request without sending it. The private addParam overloads
 * filter values before they reach params, addPPParams copies the logged-in user's encoded tokens,
 * and addShowCommonParams adds platform and vid; all of these write into request.params, so the
 * caller must create that map first. getLoginShowUserInfo, getRealRequestUrl and getMasterId
 * return strings rather than requests, and no state is kept between calls beyond what is read from
 * PPUtil, DBUtil3X, PhoneUtils and MainApplication.
 */
package com.telnovel.game.net;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.FilterCategoryTag;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;

import it.sauronsoftware.base64.Base64;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static factory methods with no instance state. In this class, reqMethod 1 requests put
 * their arguments in params or in the URL, while reqMethod 2 requests mostly carry a JSON string
 * in body. Builders that use params start from a new HashMap, because every helper below puts into
 * request.params directly.
 */
public class RequestBuilder {

    /**
     * 其它参数
     */
    private static final String PARAM_KEYWORD = "keyword";
    /**
     * Query keys shared by several builders, so paging, keyword, category, gamecode and type are
     * spelled the same in every request that uses them.
     */
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_GAMECODE = "gamecode";
    private static final String PARAM_TYPE = "type";

    /**
     * 获取每日云焦点列表
     * 
     * @param appRecTs
     * @return
     */
    public static Request getDaysNewsRequest(long appRecTs) {
        Request request = new Request();
        request.url = GlobleConstant.URL_DAYS_NEWS;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // appRecTs goes through the long addParam, so a negative value leaves the query with no
        // appRecTs key at all, while 0 is still sent as 0.
        addParam(request.params, "appRecTs", appRecTs);
        return request;
    }

    /**
     * 热词
     * 
     * @param category
     * @return
     */
    public static Request getHotWordRequest(String category) {
        Request request = new Request();
        // String.replace substitutes every literal {category} in the template. category must not
        // be null, since String.replace throws NullPointerException on a null replacement; no
        // params map is created for this request.
        request.url = GlobleConstant.URL_HOTWORD.replace("{category}", category);
        request.reqMethod = 1;
        return request;
    }

    /**
     * 秀场首页发现页Header
     * 
     * @return
     */
    public static Request getShowHeader() {
        // A reqMethod 1 request with a fixed URL and no params map; nothing from the caller is
        // sent.
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_TAGS;
        return request;
    }

    /**
     * 秀场首页发现页达人列表
     * 
     * @param tag
     * @param order
     *            排列顺序
     * @return
     */
    public static Request getShowTagMasterRequest(String tag, String order) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_TAG_MASTERS;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "tag", tag);
        addParam(request.params, "order", order);
        // Runs after tag and order are added and writes platform and vid. Because tag and order
        // pass through the String addParam, a null or empty value simply leaves that key out of
        // the query.
        addShowCommonParams(request);

        return request;
    }

    /**
     * 活动列表
     * 
     * @param pageNo
     * @param type 1时包含未结束的活动，否则只取已结束的活动
     * @return
     */
    public static Request getEventsListRequest(int pageNo, int type) {
        Request request = new Request();
        // The body has the shape
        // {"activityType":[...],"activityStatus":[...],"pageNo":n,"pageSize":10}. The page size is
        // fixed at 10, and pageNo is sent as given, even if it is negative.
        request.url = GlobleConstant.BaseURL + "/rest/cont/activity/list";
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray typeArray = new JSONArray();
            typeArray.put(new String("ADVERTISEMENT"));
            typeArray.put(new String("GIFTS"));
            typeArray.put(new String("APPLICATION"));

            JSONArray statusArray = new JSONArray();
            // type 1 asks for the three statuses VISIABLE, RUNNING and END. Any other value,
            // including 0 or a negative number, asks for END only.
            if (type == 1) {
                statusArray.put(new String("VISIABLE"));
                statusArray.put(new String("RUNNING"));
                statusArray.put(new String("END"));
            } else {
                statusArray.put(new String("END"));
            }

            jsonObj.put("activityType", typeArray);
            jsonObj.put("activityStatus", statusArray);
            jsonObj.put("pageNo", pageNo);
            jsonObj.put("pageSize", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized after the try block, so if a put throws, the stack trace is printed and
        // whatever keys were already added are still sent.
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * 到秀场登录，将生成的链接附上通用参数
     * 
     * @param context
     * @return
     */
    public static String getLoginShowUserInfo(Context context, String url) {
        // A null or empty url is returned as is, before any logging or splitting takes place.
        if (TextUtils.isEmpty(url))
            return url;
        L.d("showlogin", "url = " + url);

        StringBuilder sb = new StringBuilder();
        // Splits on a literal '?'. With no '?', or nothing after it, the array has one element,
        // the branch below is skipped, and the original url is returned unchanged even though sb
        // already holds a copy.
        String[] arrurl = url.split("\\?");

        sb.append(arrurl[0]).append("?");

        if (arrurl.length > 1) {
            // np comes from the query text. It is -1 when no marker matches, 1 for np=1, 100 for
            // np=100 (which also contains np=1, hence the nested test) and 2 for np=2. np 1 only
            // rewrites the channel, np 2 and 100 rewrite the login fields, and np 100 also
            // rewrites the channel.
            int np = -1;
            if (arrurl[1].contains("np=1")) {
                np = 1;
                if (arrurl[1].contains("np=100")) {
                    np = 100;
                }
            } else if (arrurl[1].contains("np=2")) {
                np = 2;
            }
            // These flags record which keys were already present and rewritten, so the pass after
            // the loop appends only the ones the link lacked.
            boolean login = false;
            boolean username = false;
            boolean consume = false;
            boolean channel = false;

            String[] arrParameter = arrurl[1].split("&");
            // Read once before the loop. It is dereferenced only on branches where
            // PPUtil.isLogined() returned true, both inside the loop and in the fill-in step.
            PPUserBean user = DBUtil3X.getLoginedUser();

            // Each parameter is written with a leading '&', whether it is kept or rewritten. The
            // extra '&' right after '?' is removed once both the loop and the fill-in step have
            // finished.
            for (int j = 0; j < arrParameter.length; j++) {
                String curParameter = arrParameter[j];

                if (np == 1) {
                    // Any channal= value in the link is replaced by this device's channel id from
                    // PhoneUtils, so the server sees the installed build's channel and not the one
                    // baked into the link.
                    if (curParameter.contains("channal=")) {// 已带渠道号,修改为实际值
                        channel = true;
                        sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
                    } else {
                        sb.append("&").append(curParameter);
                    }
                } else if (np > 1) {
                    // When logged out, only login= is forced to 0. username, consume and every
                    // other key are copied through unchanged.
                    if (!PPUtil.isLogined()) {// 客户端未登录，用最新状态覆盖
                        if (curParameter.contains("login=")) {
                            sb.append("&login=0");
                            login = true;
                        } else {
                            sb.append("&").append(curParameter);
                        }
                    } else {
                        if (np > 1 && curParameter.contains("login=")) {
                            sb.append("&login=1");
                            login = true;
                        } else if (np > 1 && curParameter.contains("username=")) {
                            // username= gets the stored user's name, and consume= is written with
                            // an empty value, replacing whatever the link carried.
                            sb.append("&username=").append(user.getUsername());
                            username = true;
                        } else if (np > 1 && curParameter.contains("consume=")) {
                            sb.append("&consume=");
                            consume = true;
                        } else if (np == 100 && curParameter.contains("channal=")) {
                            sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
                            channel = true;
                        } else {
                            sb.append("&").append(curParameter);
                        }
                    }
                } else {
                    // When np is -1, every parameter is copied untouched and nothing is added
                    // afterwards.
                    sb.append("&").append(curParameter);
                }

            }

            // 补上链接中缺少的参数
            if (np == 1 && !channel) {
                sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
            } else if (np > 1) {
                if (!PPUtil.isLogined()) {
                    if (!login) {
                        sb.append("&login=0");
                    }
                } else {
                    if (!login) {
                        sb.append("&login=1");
                    }
                    if (!username) {
                        sb.append("&username=").append(user.getUsername());
                    }
                    if (!consume) {
                        sb.append("&consume=");
                    }
                    if (np == 100 && !channel) {
                        sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
                    }
                }
            }

            // Deletes the single character right after '?', which is the '&' written before the
            // first parameter. Worked example: 'h/p?np=2&login=1' while logged out builds
            // 'h/p?&np=2&login=0', and deleting index len('h/p')+1 yields 'h/p?np=2&login=0'.
            sb.replace(arrurl[0].length() + 1, arrurl[0].length() + 2, "");// 去掉“?”后的第一个“&”

            L.d("showlogin", "sb.toString() = " + sb.toString());
            url = sb.toString();
        }
        return url;
    }

    /**
     * Shared by the search builders. The keyword is URL-encoded with the one-argument
     * URLEncoder.encode, which uses the platform default charset, then stored and followed by page
     * and size. keyword must not be null, because encode throws on null; an empty keyword encodes
     * to empty and is then dropped by addParam.
     */
    private static Request getCommonSearchRequest(String url, String keyword, int page, int size) {
        Request request = new Request();
        request.url = url;
        request.params = new HashMap<String, Object>();
        String s = URLEncoder.encode(keyword);
        addParam(request.params, PARAM_KEYWORD, s);
        addPageParams(request.params, page, size);
        request.reqMethod = 1;

        return request;
    }

    /**
     * A negative page or size leaves that key out, while 0 is kept and sent.
     */
    private static void addPageParams(Map<String, Object> params, int page, int size) {
        addParam(params, PARAM_PAGE, page);
        addParam(params, PARAM_SIZE, size);
    }

    /**
     * A String value is added only when it is non-null and non-empty, so a missing argument
     * removes the key instead of sending an empty value. Putting the same key again replaces the
     * earlier value in the map.
     */
    private static void addParam(Map<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * An int below zero is treated as not set and skipped, while 0 is a real value and is sent.
     * Example: page -1 and size 20 put only size=20.
     */
    private static void addParam(Map<String, Object> params, String key, int value) {
        if (value >= 0) {
            params.put(key, value);
        }
    }

    /**
     * Same rule as the int overload, for long timestamps and ids: negative values are dropped and
     * 0 is kept.
     */
    private static void addParam(Map<String, Object> params, String key, long value) {
        if (value >= 0) {
            params.put(key, value);
        }
    }

    /**
     * Adds the three login tokens only when PPUtil returns a logged-in user; for a guest the
     * request goes out without them. Each token is URL-encoded before it is stored, so a null
     * token would make encode throw.
     */
    private static void addPPParams(Request request) {
        PPUserBean ppuser = PPUtil.getLoginedUser();
        if (ppuser != null) {
            String ppinf = URLEncoder.encode(ppuser.getPpinf());
            String ppmdig = URLEncoder.encode(ppuser.getPpmdig());
            String pprdig = URLEncoder.encode(ppuser.getPprdig());

            request.params.put("ppinf", ppinf);
            request.params.put("ppmdig", ppmdig);
            request.params.put("pprdig", pprdig);
        }
    }

    /**
     * Writes platform and vid into request.params, so params must already be a map. vid is the
     * lib_show_vid string resource followed directly by the channel id, both read through the
     * application-wide MainApplication.context.
     */
    private static void addShowCommonParams(Request request) {
        request.params.put("platform", "2");
        request.params.put("vid", MainApplication.context.getString(R.string.lib_show_vid)
                + PhoneUtils.get_Channel_ID(MainApplication.context));
    }

    /**
     * 搜索视频
     * 
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request getSearchVideoRequest(String keyword, int page, int size) {
        // Thin wrapper that picks the video search endpoint and delegates, so keyword, page and
        // size follow the rules of getCommonSearchRequest.
        String url = GlobleConstant.URL_SEARCH_VIDEO;
        return getCommonSearchRequest(url, keyword, page, size);
    }

    /**
     * 搜索新闻
     * 
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request getSearchNewsRequest(String keyword, int page, int size) {
        // Same delegation as the video search, pointed at the news search endpoint.
        String url = GlobleConstant.URL_SEARCH_NEWS;
        return getCommonSearchRequest(url, keyword, page, size);
    }

    /**
     * 搜索攻略
     * 
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request getSearchStrategyRequest(String keyword, int page, int size) {
        // Same delegation again, pointed at the strategy search endpoint.
        String url = GlobleConstant.URL_SEARCH_STRATEGY;
        return getCommonSearchRequest(url, keyword, page, size);
    }

    /**
     * 搜索pic
     * 
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request getSearchPicRequest(String keyword, int page, int size) {
        // This path is built from BaseURL here instead of a ready-made GlobleConstant entry; the
        // query rules are the same as for the other searches.
        String url = GlobleConstant.BaseURL + "/rest/strategy/search/images";
        return getCommonSearchRequest(url, keyword, page, size);
    }

    /**
     * 攻略视频
     * 
     * @param keyword
     * @param page
     * @param size
     * @param gamecode
     * @return
     */
    public static Request getStrategyVideoRequest(String keyword, int page, int size, String gamecode) {
        // Reuses the video search request and then adds gamecode. A null or empty gamecode is
        // dropped, so the result is then identical to a plain video search.
        Request request = getSearchVideoRequest(keyword, page, size);
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * 攻略新闻
     * 
     * @param keyword
     * @param page
     * @param size
     * @param gamecode
     * @return
     */
    public static Request getStrategyNewsRequest(String keyword, int page, int size, String gamecode) {
        // Same pattern as getStrategyVideoRequest, built on the news search request.
        Request request = getSearchNewsRequest(keyword, page, size);
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * Fills {videoId} with the decimal id in the related-videos template and adds gamecode only
     * when it is non-empty.
     */
    public static Request getMoreLikeVideoRequest(long videoId, String gamecode) {
        Request request = new Request();
        request.url = GlobleConstant.URL_SEARCH_VIDEO_MORELIKE.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * Uses the same URL as getMoreLikeVideoRequest, but sends popgame=1 in place of a gamecode.
     */
    public static Request getPopgameMoreLikeVideoRequest(long videoId) {
        Request request = new Request();
        request.url = GlobleConstant.URL_SEARCH_VIDEO_MORELIKE.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "popgame", 1);
        return request;
    }

    /**
     * 推送详情
     * 
     * @param sourceUrl
     * @param contentId
     * @return
     */
    public static Request getPushDetail(String sourceUrl, long contentId) {
        // The URL is plain concatenation with no separator added, so sourceUrl must supply its own
        // slashes. For example, sourceUrl '/cont/news/' and contentId 42 give URL_PUSH_DETAIL +
        // '/cont/news/42'.
        Request request = new Request();
        request.url = GlobleConstant.URL_PUSH_DETAIL + sourceUrl + contentId;
        request.reqMethod = 1;

        return request;
    }

    /**
     * 视频推送详情
     * 
     * @param sourceUrl
     * @param videoId
     * @param fromPage
     * @return 不支持的sourceUrl返回null
     */
    public static Request getVideoPushDetail(String sourceUrl, long videoId, String fromPage) {
        Request request = new Request();
        // The URL is built before the source is checked; only the three source paths tested below
        // produce a request.
        request.url = GlobleConstant.URL_PUSH_DETAIL + sourceUrl + videoId;
        // '/ops/video/' is fetched as reqMethod 2 with the body {"vts":0}, while the popgame and
        // strategy video paths are reqMethod 1 with no params.
        if ("/ops/video/".equals(sourceUrl)) {
            request.reqMethod = 2;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("vts", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.body = jsonObj.toString();
        } else if ("/cont/popgame/video/".equals(sourceUrl) || "/cont/strategy/video/".equals(sourceUrl)) {
            request.reqMethod = 1;
        } else {
            // Any other sourceUrl, including null, returns null, so callers must check the result
            // before sending it.
            request = null;
        }
        return request;
    }

    /**
     * 获取攻略列表
     * 
     * @return
     */
    public static Request getStrategyListRequest(int page, int size, int type, int category, long mts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // Each int or long argument can be left out by passing a negative value such as -1.
        // Example: category -1, type 0 and mts 0 send page, size, type=0 and mts=0, with no
        // category key.
        addPageParams(request.params, page, size);
        addParam(request.params, PARAM_CATEGORY, category);
        addParam(request.params, PARAM_TYPE, type);
        addParam(request.params, "mts", mts);
        return request;
    }

    /**
     * 获取征稿游戏列表
     * 
     * @return
     */
    public static Request getZQStrategyListRequest(int page, int size, int type) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_ZQSTRATEGY_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // Page and size follow the addParam rule, and type is dropped when negative.
        addPageParams(request.params, page, size);
        addParam(request.params, PARAM_TYPE, type);
        return request;
    }

    /**
     * 获取攻略相关信息
     * 
     * @return
     */
    public static Request getStrategyRelativeInfoRequest(List<Strategy> gameCodes, int type) {
        Request request = new Request();
        request.url = GlobleConstant.URL_DYOU_LIST_GAMECODE_CONTENT;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            JSONArray gameCodeArray = new JSONArray();
            // A null or empty list still yields the gameCodes key, holding an empty array.
            // Strategies whose gamecode is null or empty are skipped.
            if (gameCodes != null && gameCodes.size() > 0) {
                for (Strategy strategy : gameCodes) {
                    if (!TextUtils.isEmpty(strategy.getGamecode())) {
                        gameCodeArray.put(strategy.getGamecode());
                    }
                }
            }
            jo.put("gameCodes", gameCodeArray);


            // type 1 asks for live, and type 2 asks for live plus gameRec; any other type sends
            // only gameCodes. The flags are sent as the string "1", not as a number.
            if (type == 1) {
                jo.put("live", "1");
            } else if (type == 2) {
                jo.put("live", "1");
                jo.put("gameRec", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.body = jo.toString();

        return request;
    }

    /**
     * 获取CMD攻略列表
     * 
     * @return
     */
    public static Request getCMDStrategyListRequest(List<String> gameCodes, int type) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_CMD_LIST;
        request.reqMethod = 2;
        JSONObject body = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            // Unlike getStrategyRelativeInfoRequest, the codes are copied without filtering empty
            // ones, though a null list still gives an empty array. type is always written as an
            // integer.
            if (gameCodes != null && gameCodes.size() > 0) {
                for (String gameCode : gameCodes) {
                    idArray.put(gameCode);
                }
            }
            body.put("gameCodes", idArray);
            body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
    }

    /**
     * 获取默认攻略列表
     * 
     * @return
     */
    public static Request getStrategyListDefRequest(String channelId) {
        Request request = new Request();
        // getRealRequestUrl fills {0} in the template with channelId; an empty template gives an
        // empty URL.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_LIST_DEF, new String[] {channelId});
        request.reqMethod = 1;
        return request;
    }

    /**
     * 批量订阅游戏
     * 
     * @param strategys
     * @return
     */
    public static Request getStrategySub(List<Strategy> strategys, int isSub) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_SUB;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            // Each sid is sent as a string, and so is isSub. Example: sids 5 and 9 with isSub 1
            // give {"idList":["5","9"],"status":"1"}. The list must not be null, because the
            // for-each would throw.
            for (Strategy strategy : strategys) {
                idArray.put(new String("" + strategy.getSid()));
            }

            jsonObj.put("idList", idArray);
            jsonObj.put("status", "" + isSub);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }


    public static Request getStrategyBubbleRequest(List<Strategy> strategys) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_BUBBLE;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject jsonObjparams = new JSONObject();

            JSONArray idArray = new JSONArray();
            // The body nests the list one level down as
            // {"params":{"strategy":[{"id":sid,"ts":bts}]}}, and ts falls back to "0" when bts is
            // null or empty.
            for (Strategy strategy : strategys) {
                JSONObject id_obj = new JSONObject();
                id_obj.put("id", strategy.getSid());
                id_obj.put("ts", TextUtils.isEmpty(strategy.getBts()) ? "0" : strategy.getBts());

                idArray.put(id_obj);
            }
            jsonObjparams.put("strategy", idArray);
            jsonObj.put("params", jsonObjparams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * 批量订阅游戏更新时间
     * 
     * @param strategys
     * @return
     */
    public static Request getStrategyUpdateRequest(List<Strategy> strategys) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_UPDATE;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            for (Strategy strategy : strategys) {
                JSONObject id_obj = new JSONObject();
                id_obj.put("id", strategy.getSid());
                // ts is copied from getTs as is, with no default, unlike the bubble request's
                // fallback for bts.
                id_obj.put("ts", strategy.getTs());

                idArray.put(id_obj);
            }
            jsonObj.put("idList", idArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * 大栏目id获得二级分类
     * 
     * @return
     */
    public static Request getChannelToStrategy(Set<Long> channelIds) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_CHANNELTOSTRATEGY;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            // Ids are sent as strings, so {5, 9} becomes ["5","9"], in whatever order the Set
            // iterates; version is fixed at "2.0".
            for (long id : channelIds) {
                idArray.put(new String("" + id));
            }

            jsonObj.put("columnIdList", idArray);
            jsonObj.put("version", "2.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * @param gameCodes
     * @return
     */
    public static Request getStrategyListFromServer(List<GameDetail> gameCodes) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_GETSTRATEGY_BYCODES;
        request.reqMethod = 2;
        JSONObject body = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            // Only getGameCode is read from each detail, and duplicates are sent as many times as
            // they occur in the list.
            for (GameDetail gameDetail : gameCodes) {
                idArray.put(gameDetail.getGameCode());
            }
            body.put("gameCodes", idArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
    }

    /**
     * 获取服务器上的游戏列表
     * 
     * @return
     */
    public static Request getGameListFromServer(String passPortId) {
        Request request = new Request();
        // passPortId fills {0}; MessageFormat formats a null argument as the text null.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GETGAMELIST, new String[] {passPortId});
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取游戏详情 根据gameCode
     */
    public static Request getGameDetailByGameCode(String gameCode) {
        Request request = new Request();
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GAMEDETAIL, new String[] {gameCode});
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取一级菜单 根据gamecode
     * 
     * @param strategyId
     * @param mts
     * @return
     */
    public static Request getStrategyFirstMenuRequest(String strategyId, String mts) {
        Request request = new Request();
        // strategyId fills {0}, and mts is sent as mts, dropped when null or empty.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_MENU, new String[] {strategyId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "mts", mts);
        return request;
    }

    /**
     * 获取二级菜单 gamecode menuId
     * 
     * @return
     */
    public static Request getStrategySecondMenuRequest(String strategyId, String menuId, String mts) {
        Request request = new Request();
        // {0} is strategyId and {1} is menuId; the timestamp argument is sent under the key subts
        // here.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SECOND_MENU, new String[] {strategyId, menuId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "subts", mts);
        return request;
    }


    /**
     * 获取二级菜单视频列表 gamecode menuId
     * 
     * @return
     */
    public static Request getStrategyVideoListRequest(String strategyId, String menuId, String size, String mts) {
        Request request = new Request();
        // Same two placeholders. mts is sent as orderts and size as size; both are strings and
        // both are dropped when empty.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_LIST, new String[] {strategyId, menuId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "orderts", mts);
        addParam(request.params, "size", size);
        return request;
    }

    /**
     * 获取视频详情 videoid
     * 
     * @return
     */
    public static Request getStrategyVideoDetailRequest(String videoId, String mts) {
        Request request = new Request();
        // The detail timestamp is named vts for video, nts for news, pts for images and ts for the
        // game info request, and each is omitted when null or empty.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_DETAIL, new String[] {videoId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "vts", mts);
        return request;
    }

    /**
     * 获取新闻详情 newsId
     * 
     * @return
     */
    public static Request getStrategyNewsDetailRequest(String newsId, String mts) {
        Request request = new Request();
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_NEWS_DETAIL, new String[] {newsId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "nts", mts);
        return request;
    }

    /**
     * 获取新闻列表
     * 
     * @return
     */
    public static Request getStrategyNewsListRequest(String strategyId, String menuId, String size, String mts) {
        Request request = new Request();
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_NEWS_LIST, new String[] {strategyId, menuId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "orderts", mts);
        addParam(request.params, "size", size);
        return request;
    }


    /**
     * 获取游戏的直播列表
     * 
     * @return
     */
    public static Request getStrategyVideoLiveListRequest(String gameCode, String page, String size) {
        Request request = new Request();
        // page and size arrive as strings, so the String addParam applies and empty values, not
        // negative ones, are omitted.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_LIVELIST, new String[] {gameCode});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "page", page);
        addParam(request.params, "size", size);
        return request;
    }

    /**
     * 获取游戏简介
     * 
     * @return
     */
    public static Request getStrategyInfoRequest(String strategyId, String mts) {
        Request request = new Request();
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_INFO_SHOUYOU, new String[] {strategyId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "ts", mts);
        return request;
    }

    /**
     * 获取游戏礼品
     * 
     * @return
     */
    public static Request getStrategyGiftListRequest(String gameCode, String gameType) {
        Request request = new Request();
        // The placeholder order is gameType in {0} and then gameCode in {1}, the reverse of the
        // argument order. An empty params map is attached.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GIFTLIST, new String[] {gameType, gameCode});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        return request;
    }


    /**
     * 求礼包／攻略
     * 
     * @param gameCode
     * @param gameName
     * @param begType
     * @return
     */
    public static Request getBegRequest(String gameCode, String gameName, String begType) {
        Request request = new Request();
        request.url = GlobleConstant.URL_BEG_GIFT_OR_STRATEGY;
        request.reqMethod = 2;
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the keys gameCode, gameName and type. The Android JSONObject removes a key
            // whose value is null, so a null argument leaves that key out of the body.
            jsonObject.put("gameCode", gameCode);
            jsonObject.put("gameName", gameName);
            jsonObject.put("type", begType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObject.toString();
        return request;
    }

    /**
     * 判断求礼包／攻略是否存在
     * 
     * @param gameCode
     * @param begType
     * @return
     */
    public static Request getHasBegRequest(String gameCode, String begType) {
        Request request = new Request();
        request.url = GlobleConstant.URL_HAS_BEG_GIFT_OR_STRATEGY;
        request.reqMethod = 2;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameCode", gameCode);
            // The same body as getBegRequest without gameName, posted to the has-beg endpoint.
            jsonObject.put("type", begType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObject.toString();
        return request;
    }

    /**
     * 获取图片目录 根据gamecode
     * 
     * @return
     */
    public static Request getStrategyImageGroupsRequest(String strategyId, String menuId, String size, String mts) {
        Request request = new Request();
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGE_GROUP, new String[] {strategyId, menuId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // Uses the same placeholders as the other menu requests; only orderts is added to params.
        addParam(request.params, "orderts", mts);
        return request;
    }

    /**
     * 通过关键字获取图片目录
     * 
     * @return
     */
    public static Request getStrategyImageGroupsByKeywordRequest(String gameCode, String page, String size,
            String keywords) {
        Request request = new Request();
        // The keyword is URL-encoded before it goes into {0}, while page, size and gameCode fill
        // {1} to {3} unencoded. keywords must not be null.
        String s = URLEncoder.encode(keywords);

        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGE_GROUP_BYKEYWORDS,
                new String[] {s, page, size, gameCode});
        request.reqMethod = 1;

        return request;
    }

    /**
     * 通过圖集ID獲取图片
     * 
     * @return
     */
    public static Request getStrategyImagesRequest(String groupId, String mts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_IMAGES;
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGES, new String[] {groupId});
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "pts", mts);
        return request;
    }

    /**
     * 填充关键字获取视频列表
     * 
     * @return
     */
    public static Request getStrategyVideoSearchRequest(String keywords, String page, String size, String gameCode) {
        Request request = new Request();
        // Same encoding and placeholder order as getStrategyImageGroupsByKeywordRequest: keyword,
        // page, size, gameCode.
        String s = URLEncoder.encode(keywords);
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SEARCH_VIDEO,
                new String[] {s, page, size, gameCode});
        request.reqMethod = 1;
        return request;
    }


    /**
     * News counterpart of getStrategyVideoSearchRequest, with the same four placeholders and the
     * same encoding of the keyword only.
     */
    public static Request getStrategyNewSearchRequest(String keywords, String page, String size, String gameCode) {
        Request request = new Request();
        String s = URLEncoder.encode(keywords);

        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SEARCH_NEWS, new String[] {s, page, size, gameCode});
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取直播列表
     * 
     * @param page
     * @param size
     * @param id
     * @return
     */
    public static Request getVideoLiveListRequest(String page, String size, String id) {
        Request request = new Request();

        // id is used twice: it is substituted for {id} in the URL and repeated in the JSON body,
        // where page and size are sent as strings.
        request.url = GlobleConstant.URL_VIDEO_LIVE_LIST.replace("{id}", id);
        request.reqMethod = 2;

        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            body.put("page", page);
            body.put("size", size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();

        return request;
    }

    /**
     * Formats baseUrl with java.text.MessageFormat, so {0}, {1} and so on are replaced by args in
     * order. It returns an empty string when args is null or baseUrl is null or empty.
     * MessageFormat treats single quotes as quoting, so templates must not contain a literal
     * quote, and a null element prints as null.
     */
    public static String getRealRequestUrl(String baseUrl, Object[] args) {
        String url = "";
        if (args != null && !TextUtils.isEmpty(baseUrl)) {
            url = MessageFormat.format(baseUrl, args);
        }
        return url;
    }

    /**
     * 获取分类列表
     * 
     * @return
     */
    public static Request getGameCategoryRequest() {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_CATEGORYLIST;
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取游戏排行榜列表
     * 
     * @param topCateId
     * @param page
     * @param size
     * @return
     */
    public static Request getGameRankRequest(String topCateId, int page, int size) {
        Request request = new Request();
        // {topCateId} is replaced with the category id, and page and size are dropped when
        // negative.
        request.url = GlobleConstant.URL_POPGAME_GAMELIST.replace("{topCateId}", topCateId);
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 获取视乐手游评级排行榜列表
     * 
     * @param topCateId
     * @param page
     * @param size
     * @return
     */
    public static Request getRankRequest(String topCateId, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_RANK_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // operStatus carries topCateId. The four filter keys are fixed at 0, which the int
        // addParam keeps because only negative values are dropped.
        addParam(request.params, "operStatus", topCateId);
        addParam(request.params, "gameFrame", 0);
        addParam(request.params, "gameStyle", 0);
        addParam(request.params, "fightMode", 0);
        addParam(request.params, "gameType", 0);
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 搜索视乐手游
     * 
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request getGameSearchRequest(String keyword, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_SEARCH_GAME;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        String s = "";
        // The keyword is encoded only when it is non-empty. A null or empty keyword stays as is,
        // and the String addParam then drops it, so the search goes out without a keyword instead
        // of throwing.
        if (!TextUtils.isEmpty(keyword)) {
            s = URLEncoder.encode(keyword);
        } else {
            s = keyword;
        }
        addParam(request.params, PARAM_KEYWORD, s);
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        addParam(request.params, "plat", 1);
        return request;
    }

    /**
     * 获取xtypecode
     * 
     * @return
     */
    public static Request getRankScreeningRequest() {
        Request request = new Request();
        request.url = GlobleConstant.URL_RANK_SCREENING;
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取筛选游戏排行榜
     * 
     * @param datas
     * @param page
     * @param size
     * @return
     */
    public static Request getRankRequest(List<FilterCategoryTag> datas, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_RANK_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // Each tag contributes its name as key and its key as value through addParam. When two
        // tags share a name, the later one replaces the earlier one in the HashMap. datas must not
        // be null.
        for (int i = 0; i < datas.size(); i++) {
            FilterCategoryTag tag = datas.get(i);
            addParam(request.params, tag.getName(), tag.getKey());
        }
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 获取游戏推荐详情
     * 
     * @param gameCode
     * @return
     */
    public static Request getDyouDetail(String gameCode) {
        Request request = new Request();
        request.url = GlobleConstant.URL_DYOU_DETAIL.replace("{gameCode}", gameCode);
        request.reqMethod = 1;
        return request;
    }

    public static Request getCreateFeedbackRequest(String content, long perId, Context context) {
        Request req = new Request();
        req.url = GlobleConstant.URL_FEEDBACK_CREATE;
        req.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            jo.put("content", content);
            // preId is sent only for a positive perId; 0 or a negative value omits the key.
            // version and channel are always read from the given context.
            if (perId > 0) {
                jo.put("preId", perId);

            }
            jo.put("version", PhoneUtils.getCurrentAppVersionName(context));
            jo.put("channel", PhoneUtils.get_Channel_ID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        req.body = jo.toString();
        return req;
    }

    public static Request getFeedbackReplyRequest(long id) {

        Request req = new Request();
        // The id goes into the URL, and the body is the literal empty JSON object.
        req.url = GlobleConstant.URL_FEEDBACK_REPLY.replace("{id}", "" + id);
        req.reqMethod = 2;
        req.body = "{}";
        return req;
    }

    public static Request getFeedbackListRequest(int page, int size) {

        Request req = new Request();
        req.url = GlobleConstant.URL_FEEDBACK_LIST;
        req.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            // page is left out only when it is exactly -1, so other negative values are sent; size
            // is left out for any value not above 0. Example: page -1 and size 0 send {}.
            if (page != -1) {
                jo.put("page", page);

            }
            if (size > 0) {
                jo.put("size", size);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        req.body = jo.toString();
        return req;
    }

    /**
     * 获取游戏详情内容
     * 
     * @param gameCode
     * @return
     */
    public static Request getGameInfoRequest(String gameCode) {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_GAMEINFO.replace("{gameCode}", gameCode);
        request.reqMethod = 1;
        return request;
    }

    /**
     * 获取游戏视频详情内容
     * 
     * @param videoId
     * @param vts
     * @return
     */
    public static Request getGameVideoInfoRequest(long videoId, long vts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_VIDEOINFO.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // vts is dropped when negative, and 0 is sent.
        addParam(request.params, "vts", vts);
        return request;
    }

    /**
     * 获取所有游戏
     * 
     * @param bodyContent
     * @return
     */
    public static Request getAppPackageRequest(String bodyContent) {
        Request request = new Request();
        request.url = GlobleConstant.URL_APP_COLLECT;
        request.reqMethod = 2;
        // bodyContent is passed through unchanged, so the caller supplies the complete JSON text.
        request.body = bodyContent;
        return request;
    }

    /**
     * 获取，给游戏
     * 
     * @param bodyContent
     * @return
     */
    public static Request requestGetApp(String bodyContent) {
        Request request = new Request();
        request.url = GlobleConstant.URL_APP;
        request.reqMethod = 2;
        request.body = bodyContent;
        return request;
    }


    /**
     * 列表详情（游戏资讯）
     * 
     * @param id
     * @param orderts
     * @param page
     * @param size
     * @return
     */
    public static Request getNewsListRequest(String id, long orderts, int page, int size) {
        Request request = new Request();
        // Uses {id} substitution plus a JSON body. orderts, page and size are always included,
        // even when negative, unlike the query-param builders that filter through addParam.
        request.url = GlobleConstant.URL_NEWS_LIST.replace("{id}", id);
        request.reqMethod = 2;

        JSONObject body = new JSONObject();
        try {
            body.put("orderts", orderts);
            body.put("page", page);
            body.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();

        return request;
    }


    /**
     * 游戏新闻列表
     * 
     * @param gameCode
     * @param orderts
     * @param page
     * @param size
     * @return
     */
    public static Request getGameNewsListRequest(String gameCode, long orderts, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_NEWSLIST.replace("{gameCode}", gameCode);
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // A negative orderts, page or size drops out through addParam.
        addParam(request.params, "orderts", orderts);
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 游戏视频列表
     * 
     * @param gameCode
     * @param orderts
     * @param page
     * @param size
     * @return
     */
    public static Request getGameVideoListRequest(String gameCode, long orderts, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_VIDEOLIST.replace("{gameCode}", gameCode);
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "orderts", orderts);
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 资讯详情
     * 
     * @param id
     * @param orderts
     * @param columnId
     * @return
     */
    public static Request getNewsDetailRequest(String id, long orderts, String columnId) {
        Request request = new Request();
        request.url = GlobleConstant.URL_NEWS_DETAIL.replace("{id}", id);
        request.reqMethod = 2;
        JSONObject body = new JSONObject();
        try {
            // The orderts argument is sent under the key nts, with columnId beside it.
            body.put("nts", orderts);
            body.put("columnId", columnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
    }

    /**
     * 游戏资讯详情
     * 
     * @param newsId
     * @param nts
     * @return
     */
    public static Request getGameNewsDetailRequest(String newsId, long nts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_POPGAME_NEWSINFO.replace("{newsId}", newsId);
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "nts", nts);
        return request;
    }

    /**
     * 获取广告列表
     * 
     * @return
     */
    public static Request getADList() {
        Request request = new Request();
        request.url = GlobleConstant.URL_AD_LIST;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            // The body is just {"app":1}.
            jo.put("app", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();

        return request;
    }

    /**
     * 
     * @param channelId
     * @param page
     * @param pageSize
     * @param vts
     * @return
     */
    public static Request getChannelVideoListRequest(String channelId, int page, int pageSize, long vts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CHANNEL_VIDEO_LIST.replace("{channelId}", channelId);

        request.reqMethod = 2;
        // The body comes from ParamParseUtil.paramsGetVideos with all four values turned into
        // strings, and its toString is stored. channelId is also substituted into the URL.
        request.body =
                ParamParseUtil.paramsGetVideos("" + channelId, String.valueOf(vts), String.valueOf(page),
                        String.valueOf(pageSize)).toString();

        return request;
    }

    /**
     * 获取相关视频信息
     * 
     * @param videoId
     * @return
     */
    public static Request getChannelVideoInfoRelatedvideoRequest(long videoId) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CHANNEL_VIDEO_INFO_RELATED_VIDEO.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;

        return request;
    }

    /**
     * 视频直播查询相关视频接口
     * 
     * @param videoId
     * @return
     */
    public static Request getSearchResultRelatedvideoRequest(String videoId) {
        Request request = new Request();
        request.url = GlobleConstant.URL_SEARCH_RESULT_RELATED_VIDEO.replace("{videoId}", videoId);
        request.reqMethod = 1;

        return request;
    }

    /**
     * 获取视频信息
     * 
     * @param channelId
     * @param videoId
     * @param vts
     * @return
     */
    public static Request getChannelVideoInfoRequest(long channelId, long videoId, long vts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CHANNEL_VIDEO_INFO.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 2;

        JSONObject body = new JSONObject();
        try {

            // columnId is included only for a positive channelId, while vts is always sent.
            if (channelId > 0) {
                body.put("columnId", channelId);
            }

            body.put("vts", vts);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();

        return request;
    }


    /**
     * 搜索结果
     * 
     * @param uri
     * @param newsId
     * @param nts
     * @return
     */
    public static Request getSearchNewsDetailRequest(String uri, String newsId, long nts) {
        Request request = new Request();
        // {search} is replaced by uri followed by newsId; string concatenation turns a null uri
        // into the text null.
        request.url = GlobleConstant.URL_SEARCH_NEWS_DETAIL.replace("{search}", uri + newsId);
        // A uri containing /cont/ is fetched with nts as a query parameter, dropped when negative.
        // Every other uri, including null or empty, posts nts in a JSON body.
        if (!TextUtils.isEmpty(uri) && uri.contains("/cont/")) {
            request.reqMethod = 1;
            request.params = new HashMap<String, Object>();
            addParam(request.params, "nts", nts);
        } else {
            request.reqMethod = 2;
            JSONObject body = new JSONObject();
            try {
                body.put("nts", nts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.body = body.toString();
        }

        return request;
    }


    /**
     * 获取图片
     * 
     * @param gameCode
     * @param orderts
     * @param size
     * @return
     */
    public static Request getPicsListRequest(String gameCode, String orderts, String size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_PICS_LIST.replace("{pics}", gameCode);
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // An empty size or orderts falls back to "10" or "0", so both keys are always sent.
        String s = TextUtils.isEmpty(size) ? "10" : size;
        String s1 = TextUtils.isEmpty(orderts) ? "0" : orderts;
        addParam(request.params, "orderts", s1);
        addParam(request.params, PARAM_SIZE, s);

        return request;
    }

    public static Request getAlbumListRequest(long sectionId, long minPublicDate) {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_ALBUM_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
        // maxPublicDate is added only for a positive argument, taken from the minPublicDate
        // parameter; sections is dropped only when negative.
        if (minPublicDate > 0) {
            addParam(req.params, "maxPublicDate", minPublicDate);
        }
        addParam(req.params, "sections", sectionId);
        return req;
    }

    public static Request getSectionListRequest() {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_SECTION_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
        // Put directly instead of through addParam, because the int overload discards negative
        // values and -1 would never reach the server.
        req.params.put("pageSize", -1);
        return req;
    }

    public static Request getPhotoListRequest(String albumId) {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_PHOTO_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
        addParam(req.params, "photosID", albumId);
        return req;
    }

    public static Request getSquareJiongListRequest(int pageIndex, int pageSize) {
        Request req = new Request();
        req.url = GlobleConstant.URL_SQUARE_JIONG_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        // The keys for this endpoint are pageSize and pageIndex, not page and size.
        addParam(req.params, "pageSize", pageSize);
        addParam(req.params, "pageIndex", pageIndex);
        addParam(req.params, "platCode", "ANDROID");
        return req;
    }

    /**
     * 获取活动列表
     * 
     * @param bodyContent
     * @return
     */
    public static Request getSquareActivityCenterRequest(String bodyContent) {
        Request request = new Request();
        // The URL and reqType come from RequestManager using the same type code and body, and the
        // body is also attached unchanged.
        request.url = RequestManager.getUrl(20, bodyContent);
        request.reqType = 20;
        request.body = bodyContent;
        request.reqMethod = 2;
        return request;
    }



    /**
     * 秀场首页
     * 
     * @param uct
     * @param hct
     * @return
     */
    public static Request getShowIndexRequest(String uct, String hct) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_INDEX;
        request.params = new HashMap<String, Object>();

        request.params = new HashMap<String, Object>();
        // uct and hct are omitted when empty; platform and vid are added after them.
        addParam(request.params, "uct", uct);
        addParam(request.params, "hct", hct);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowMoreRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_MORE;
        request.params = new HashMap<String, Object>();
        // Login tokens go in first, then platform and vid. The keys do not overlap, so the order
        // does not change the result. With no logged-in user, the request carries only platform
        // and vid.
        addPPParams(request);
        addShowCommonParams(request);
        return request;
    }

    /**
     * 收藏/取消收藏
     * 
     * @param rid
     * @return
     */
    public static Request getShowStofridRequest(String rid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_STOFRID;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);


        // rid is added last and omitted when empty.
        addParam(request.params, "rid", rid);

        return request;
    }

    public static Request getShowPropRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_PROP;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowBuyPropRequest(String itemId, String propId) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_BUYPROP;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "itemId", itemId);
        addParam(request.params, "propId", propId);
        // info is fixed at "m", alongside the item and prop ids.
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowSpeakerRequest(String roomId, String msg) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_SPEAKER;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "roomId", roomId);
        addParam(request.params, "msg", msg);
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowGdnoRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_GDNO;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowMn_buyRequest(String no) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_MN_BUY;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "no", no);
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowRdlookRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_RDLOOK;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowRdremvRequest(String pid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_RDREMV;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);


        addParam(request.params, "pid", pid);

        return request;
    }

    public static Request getShowHistoryClearRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_RDREMV;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);


        // Same endpoint and setup as getShowRdremvRequest; it differs only by sending op=cls in
        // place of pid.
        addParam(request.params, "op", "cls");

        return request;
    }

    public static Request getMySubscribedRequest(int pageNum, int pageSize) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_MYSUB;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        // This endpoint's paging keys are pnum and psize, and negative values are omitted.
        addParam(request.params, "pnum", pageNum);
        addParam(request.params, "psize", pageSize);

        return request;
    }

    public static Request getShowRdsyncRequest(String rid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_RDSYNC;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "rid", rid);

        return request;
    }

    public static Request getShowSub_subRequest(String subid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_SUB_SUB;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "subid", subid);

        return request;
    }

    public static Request getShowSub_unsubRequest(String subid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_SUB_UNSUB;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "subid", subid);

        return request;
    }

    public static Request getShowInitRequest(String roomId, String stype) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_INIT;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        addParam(request.params, "roomId", roomId);
        // roomId and stype come from the caller, and info is fixed at "m".
        addParam(request.params, "stype", stype);
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowI_infoRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_I_INFO;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowI_infoRequest(String ppinf, String ppmdig, String pprdig) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_I_INFO;
        request.params = new HashMap<String, Object>();
        // Overload for tokens supplied by the caller instead of the stored login. Each is
        // URL-encoded, none may be null because encode throws on null, and unlike with addPPParams
        // all three keys are always present.
        String s = URLEncoder.encode(ppinf);
        String s1 = URLEncoder.encode(ppmdig);
        String s2 = URLEncoder.encode(pprdig);
        request.params.put("ppinf", s);
        request.params.put("ppmdig", s1);
        request.params.put("pprdig", s2);

        addShowCommonParams(request);

        return request;
    }

    public static Request getShowI_renameRequest(String name) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_I_RENAME;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addShowCommonParams(request);

        String s = "";
        // Only a non-empty name is encoded. A null or empty name is dropped by addParam, so the
        // rename request then has no name key; result is fixed at "json".
        if (!TextUtils.isEmpty(name)) {
            s = URLEncoder.encode(name);
        } else {
            s = name;
        }

        addParam(request.params, "name", s);
        addParam(request.params, "result", "json");

        return request;
    }

    public static Request getShowFg_giftDataRequest() {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_FG_GIFTDATA;
        request.params = new HashMap<String, Object>();
        // Only platform and vid are added; this request carries no login tokens.
        addShowCommonParams(request);

        return request;
    }

    public static Request getShowFg_sendGiftRequest(String roomId, String receiverId, String giftId, String count,
            String result) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_FG_SENDGIFT;
        request.params = new HashMap<String, Object>();

        addPPParams(request);

        addShowCommonParams(request);

        // All six string arguments, plus info, go through addParam, so empty ones are simply
        // absent from the query.
        addParam(request.params, "roomId", roomId);
        addParam(request.params, "receiverId", receiverId);
        addParam(request.params, "giftId", giftId);
        addParam(request.params, "count", count);
        addParam(request.params, "result", result);
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowCrtpay(String money) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_CRTPAY;
        request.params = new HashMap<String, Object>();

        addPPParams(request);

        addShowCommonParams(request);


        addParam(request.params, "money", money);

        return request;
    }

    public static Request getShowStofpay(String orderId) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_STOFPAY;
        request.params = new HashMap<String, Object>();

        addPPParams(request);

        addShowCommonParams(request);


        addParam(request.params, "orderId", orderId);
        addParam(request.params, "info", "m");

        return request;
    }

    public static Request getShowGslb(String liveId) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_SHOW_GSLB;
        request.params = new HashMap<String, Object>();

        addPPParams(request);

        addShowCommonParams(request);


        addParam(request.params, "liveId", liveId);
        // stype is fixed at "1" here, while getShowInitRequest takes it from the caller.
        addParam(request.params, "stype", "1");

        return request;
    }

    public static Request getLiveRequest(String liveRoomId) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_INFO;
        request.params = new HashMap<String, Object>();

        // The live endpoints do not add platform and vid. This one also sends no login tokens,
        // only liveRoomId.
        addParam(request.params, "liveRoomId", liveRoomId);

        return request;
    }

    public static Request getLiveRoomRequest(String liveRoomId) {
        Request request = new Request();
        request.reqMethod = 2;
        request.url = GlobleConstant.URL_LIVE_ROOM_INFO;
        JSONObject jsonObj = new JSONObject();
        try {
            // Sends the same liveRoomId as getLiveRequest, but posted as JSON to the room info
            // endpoint.
            jsonObj.put("liveRoomId", liveRoomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();

        return request;
    }

    public static Request getLiveUserSubscribeInfoRequest(String subid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_USER_SUB_INFO;
        request.params = new HashMap<String, Object>();
        // The live subscription calls add login tokens but not platform and vid; subid is dropped
        // when empty.
        addPPParams(request);
        addParam(request.params, "subid", subid);

        return request;
    }


    public static Request getLiveSub_unsubRequest(String subid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_SUB_UNSUB;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addParam(request.params, "subid", subid);

        return request;
    }

    public static Request getLiveSub_subRequest(String subid) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_SUB_SUB;
        request.params = new HashMap<String, Object>();
        addPPParams(request);

        addParam(request.params, "subid", subid);

        return request;
    }

    /**
     * 头条获取
     * 
     * @return
     */
    public static Request getTopLineData(long appRecTs) {
        Request request = new Request();
        request.url = GlobleConstant.BaseURL + "/rest/cont/title/content";
        request.params = new HashMap<String, Object>();
        request.reqMethod = 1;
        // appRecTs follows the long addParam rule, so a negative value omits it.
        addParam(request.params, "appRecTs", appRecTs);
        return request;
    }

    /**
     * 头条获取礼包的接口
     * 
     * @return
     */
    public static Request getTopLineGift() {
        Request request = new Request();
        // Built from GIFT_DOMAIN instead of BaseURL, and osType is fixed at 1.
        request.url = GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/recommendGifts";
        request.params = new HashMap<String, Object>();
        request.reqMethod = 1;
        addParam(request.params, "osType", 1);
        return request;
    }

    /**
     * 获取游戏相关内容
     * 
     * @return
     */
    public static Request getGameContent(Collection<String> gameCodes, int strategyFlag, int liveFlag, int gameFlag,
            int gameRecFlag, int subCountFlag, int actFlag) {
        Request request = new Request();
        request.url = GlobleConstant.URL_GMAE_CONTENT;
        request.reqMethod = 2;
        JSONArray array = new JSONArray();
        // The codes are copied outside the try block, so a null collection throws before any JSON
        // is built. The six flags follow as integers.
        for (String gameCode : gameCodes) {
            array.put(gameCode);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("gameCodes", array);
            json.put("strategy", strategyFlag);
            json.put("live", liveFlag);
            json.put("popgame", gameFlag);
            json.put("gameRec", gameRecFlag);
            json.put("gameSubCount", subCountFlag);
            json.put("activity", actFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = json.toString();
        return request;
    }

    /**
     * 获取手游简要信息
     * 
     * @param gameCodes
     * @return
     */
    public static Request getMobileGame(String gameCodes) {
        Request request = new Request();
        request.url = GlobleConstant.SHOUYOU_DOMAIN + "/game/gamesBriefInfo";
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // gameCodes is a single string, sent unchanged as the gameCode parameter.
        addParam(request.params, "gameCode", gameCodes);
        return request;
    }

    /**
     * 获取top10手游
     * 
     * @return
     */
    public static Request getGameTop10() {
        Request request = new Request();
        request.url = GlobleConstant.SHOUYOU_DOMAIN + "/game/topGames";
        request.reqMethod = 1;
        return request;
    }

    public static Request getLiveSubListRequest(int page, int size) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_USER_SUB_QUERY;
        request.params = new HashMap<String, Object>();
        addPPParams(request);
        // Uses the keys pageNum and pageSize, and negative values are omitted.
        addParam(request.params, "pageNum", page);
        addParam(request.params, "pageSize", size);
        return request;
    }

    public static Request addLiveHistory(String roomIds) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_ADD_PLAY_HISTORY;
        request.params = new HashMap<String, Object>();
        addPPParams(request);
        // roomIds is one string, sent as is together with the login tokens.
        addParam(request.params, "roomIds", roomIds);
        return request;
    }

    public static Request deleteLiveHistory(String playLogIds) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_DELETE_PLAY_HISTORY;
        request.params = new HashMap<String, Object>();
        addPPParams(request);
        // playLogIds is one string, sent as is together with the login tokens.
        addParam(request.params, "playLogIds", playLogIds);
        return request;
    }



    public static Request getLiveHistory(int pageNum, int pageSize) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_PLAY_HISTORY;
        request.params = new HashMap<String, Object>();
        addPPParams(request);
        addParam(request.params, "pageNum", pageNum);
        addParam(request.params, "pageSize", pageSize);

        return request;
    }

    public static Request getLiveStatus(String roomIds) {
        Request request = new Request();
        request.reqMethod = 1;
        request.url = GlobleConstant.URL_LIVE_STATUS;
        request.params = new HashMap<String, Object>();
        // The room ids string goes under liveRoomIdList, without login tokens.
        addParam(request.params, "liveRoomIdList", roomIds);
        return request;
    }

    public static Request getShowHotRoomListRequest(int num) {
        Request request = new Request();
        request.reqMethod = 1;
        // num is appended straight into the URL query, so this request has no params map.
        request.url = GlobleConstant.URL_SHOW_INTER_LIVELIST + "?num=" + num;
        return request;
    }

    /**
     * 获取当前用户的id
     */
    public static String getMasterId() {
        // Returns a query fragment that carries its own leading '&', or "" when nobody is logged
        // in, so it can be appended to a URL that already has a query. For example, uid 123 gives
        // "&masterId=123".
        String pp = "";
        PPUserBean ppuser = PPUtil.getLoginedUser();
        if (ppuser != null) {
            String masterId = ppuser.getUid();
            pp = "&masterId=" + masterId;
        }
        return pp;
    }

    /**
     * 从游戏礼包包名，获得礼包
     * 
     * @param gameCodes
     * @param gameType
     * @return
     */
    public static Request getGiftByGameCode(String gameCodes, int gameType) {
        Request request = new Request();
        request.url = GlobleConstant.URL_RANK_LIST_PACKAGE_INFO;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "gameCode", gameCodes);
        // gameType is dropped when negative, and osType is fixed at 1.
        addParam(request.params, "gameType", gameType);
        addParam(request.params, "osType", 1);
        return request;
    }

    public static Request getGoodYe(String groupType) {
        Request request = new Request();

        StringBuffer buffer = new StringBuffer();

        // Builds a plain key=value query string, then Base64-encodes the whole string as UTF-8 and
        // places the encoding after '?' in the URL.
        buffer.append("user=||" + groupType);
        buffer.append("&db=" + GlobleConstant.URL_GOOD_YE_PARAM);
        buffer.append("&border=0");
        buffer.append("&local=list");
        buffer.append("&kv=p|Android;");
        buffer.append("&t=129");
        String encode = Base64.encode(buffer.toString(), "UTF-8");

        // Any CRLF pair in the encoded text is removed, so the URL stays on a single line.
        request.url = (GlobleConstant.URL_GOOD_YE_BASE + "?" + encode).replace("\r\n", "");
        request.reqMethod = 1;

        return request;
    }

    /**
     * 获取广告1
     * 
     * @param groupType
     * @return
     */
    public static Request getCustomAdOsRequest(String groupType) {
        Request request = new Request();

        StringBuffer buffer = new StringBuffer();

        // Same layout as getGoodYe, using the custom ad db value and base URL.
        buffer.append("user=||" + groupType);
        buffer.append("&db=" + GlobleConstant.URL_CUSTOM_AD_PARAM);
        buffer.append("&border=0");
        buffer.append("&local=list");
        buffer.append("&kv=p|Android;");
        buffer.append("&t=129");
        String encode = Base64.encode(buffer.toString(), "UTF-8");

        request.url = (GlobleConstant.URL_CUSTOM_AD_BASE + "?" + encode).replace("\r\n", "");
        request.reqMethod = 1;

        return request;
    }

    /**
     * cms版本
     * 
     * @param version
     * @return
     */
    public static Request getVersionCmsAllAd(String version) {
        Request request = new Request();
        // {version} is substituted into the URL; this is reqMethod 2, but no body is set here.
        request.url = GlobleConstant.URL_CMS_VERSION_ALL.replace("{version}", version);
        request.reqMethod = 2;
        return request;
    }

    /**
     * 根据id获取广告
     * 
     * @param positions
     * @param version
     * @return
     */
    public static Request getPositionCmsAd(ArrayList<String> positions, String version) {
        StringBuilder nums = new StringBuilder();
        // Joins positions with commas and no trailing comma, so ["3","7","9"] becomes "3,7,9" and
        // an empty list gives "". positions must not be null.
        for (int i = 0; i < positions.size(); i++) {
            if (i == positions.size() - 1) {
                nums.append(positions.get(i));
            } else {
                nums.append(positions.get(i) + ",");
            }
        }

        Request request = new Request();
        request.url = GlobleConstant.URL_CMS_POSITION;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            jo.put("nums", nums.toString());
            jo.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
    }

    /**
     * 获取广告2
     * 
     * @return
     */
    public static Request getAdInfo() {
        Request request = new Request();
        request.url = GlobleConstant.URL_CMS_AD_INFO;
        request.reqMethod = 1;
        return request;
    }

    /**
     * 根据id获取广告1
     * 
     * @param positions
     * @param version
     * @return
     */
    public static Request getPositionCmsAd(String positions, String version) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CMS_POSITION;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            // Overload for a positions string that is already joined; the body keys are the same.
            jo.put("nums", positions);
            jo.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
    }

    public static Request getPushData(JSONArray tags, String contentTypeEn) {
        Request request = new Request();
        request.url = GlobleConstant.URL_LIST_PUSH;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            // Always asks for the first page of 10 with userScope TAG; contentTypeEn and tags are
            // added only when non-null.
            jo.put("curPage", 1);
            jo.put("pageSize", 10);
            jo.put("userScope", "TAG");
            if (contentTypeEn != null) {
                jo.put("contentTypeEn", contentTypeEn);
            }
            if (tags != null) {
                jo.put("tags", tags);
            }
            jo.put("appId", 21);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
    }

    public static Request getListPush(int page, String contentTypeEn, JSONArray tags, String userScope) {
        Request request = new Request();
        request.url = GlobleConstant.URL_LIST_PUSH;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            jo.put("curPage", page);
            jo.put("pageSize", 10);

            // The condition amounts to: tags present, or contentTypeEn is BROADCAST. userScope is
            // added only in those cases.
            if (tags != null || (tags == null && "BROADCAST".equals(contentTypeEn))) {
                jo.put("userScope", userScope);
            }

            // contentTypeEn is sent for every type except SHOW and BROADCAST. Example: null tags
            // with SHOW give a body containing only curPage, pageSize and appId.
            if (!"SHOW".equals(contentTypeEn) && !"BROADCAST".equals(contentTypeEn)) {
                jo.put("contentTypeEn", contentTypeEn);
            }

            if (tags != null) {
                jo.put("tags", tags);
            }

            jo.put("appId", 21);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
    }

    /**
     * 媒体组和记录联调的参数
     * 
     * @return
     */
    public static Request getGoodYeStatisticsRequest(String url) {
        Request request = new Request();
        // Splits at the last '?'. The prefix keeps the '?', and the rest is Base64-encoded, so
        // 'h/s?a=1' gives 'h/s?' plus the encoding of 'a=1'. With no '?', lastIndexOf returns -1,
        // the prefix is empty and the whole url is encoded.
        String temp = url.substring(0, url.lastIndexOf("?") + 1);
        String encode = Base64.encode(url.substring(url.lastIndexOf("?") + 1), "UTF-8");

        request.url = (temp + encode).replace("\r\n", "");
        request.reqMethod = 1;

        return request;
    }

    /**
     * 获取订阅游戏接口
     * 
     * @param passportId
     * @return
     */
    public static Request getAllSubGameList(String passportId) {
        Request request = new Request();
        String passportStr = "";
        // The passportId query is added only for a non-empty id, and it is not URL-encoded.
        if (!TextUtils.isEmpty(passportId)) {
            passportStr = "?passportId=" + passportId;
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_GET_ALL_LIST + passportStr;
        request.reqMethod = 1;

        return request;
    }

    /**
     * 添加游戏至后台
     * 
     * @param passportId 客户端验证的passportId
     * @param gameCodeList 添加订阅游戏的包名列表
     * @return
     */
    public static Request getAddGameSubscribe(String passportId, JSONArray gameCodeList) {
        Request request = new Request();

        // The object is created inside the try block. A failure is logged through L.e, and the
        // partly filled object is still serialized below.
        JSONObject addGameObj = null;
        try {
            addGameObj = new JSONObject();
            addGameObj.put("passport", passportId);
            addGameObj.put("gameCodes", gameCodeList);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_ADD;
        request.reqMethod = 2;
        request.body = addGameObj.toString();

        return request;
    }

    public static Request getChangeSubCountSubscribe(JSONArray gameCodeList) {
        Request request = new Request();

        JSONObject addGameObj = null;
        try {
            addGameObj = new JSONObject();
            // The games array goes under the key games, with no passport.
            addGameObj.put("games", gameCodeList);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_CHANGE_SUB_COUNT;
        request.reqMethod = 2;
        request.body = addGameObj.toString();

        return request;
    }

    /**
     * 从后台删除指定游戏
     * 
     * @param passportId 客户端验证的passportId
     * @param delGameCodeList 删除游戏包名列表
     * @return
     */
    public static Request getDelGameSubscribe(String passportId, JSONArray delGameCodeList) {
        Request request = new Request();

        JSONObject delGameObj = null;
        try {
            // Same body shape as the add request, with passport and gameCodes, posted to the
            // delete endpoint.
            delGameObj = new JSONObject();
            delGameObj.put("passport", passportId);
            delGameObj.put("gameCodes", delGameCodeList);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_DEL;
        request.reqMethod = 2;
        request.body = delGameObj.toString();

        return request;
    }

    /**
     * 从后台查询指定游戏是否订阅过
     * 
     * @param queryGameCodeList 查询游戏包名列表
     * @return
     */
    public static Request getQueryGameSubscribe(JSONArray queryGameCodeList) {
        Request request = new Request();

        JSONObject queryGameObj = null;
        try {
            queryGameObj = new JSONObject();
            // Only the games array is sent, under the key games.
            queryGameObj.put("games", queryGameCodeList);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        request.url = GlobleConstant.URL_GAME_SUBSCRIBE__QUERY_COUNT;
        request.reqMethod = 2;
        request.body = queryGameObj.toString();

        return request;
    }

    /**
     * 同步本地订阅数据到后台
     * 
     * @param passportId 客户端验证的passportId
     * @param localGameCodeList 本地数据库的游戏包名列表
     * @return
     */
    public static Request getLocalGameSubscribe(String passportId, JSONArray localGameCodeList) {
        Request request = new Request();

        JSONObject localGameObj = null;
        try {
            localGameObj = new JSONObject();
            // Same passport and gameCodes shape, posted to the migration endpoint.
            localGameObj.put("passport", passportId);
            localGameObj.put("gameCodes", localGameCodeList);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        request.url = GlobleConstant.URL_LOCAL_SUBSCRIBE_MIGRATION;
        request.reqMethod = 2;
        request.body = localGameObj.toString();

        return request;
    }

    /**
     * 开关设置，同步到后台
     * 
     * @return
     */
    public static Request getLocalPush(String pushType) {
        Request request = new Request();

        JSONObject localGameObj = new JSONObject();
        // contentTypeName is added only when pushType is non-empty; otherwise the body is {}.
        if (!TextUtils.isEmpty(pushType)) {
            try {
                localGameObj.put("contentTypeName", pushType);
            } catch (Exception e) {
                L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
            }
        }

        request.url = GlobleConstant.URL_PUSH_LOCAL_WARNING;
        request.reqMethod = 2;
        request.body = localGameObj.toString();

        return request;
    }

    public static Request getPopGame(String gameCodes) {
        Request request = new Request();
        // Same path as getMobileGame, but on SHOUYOU_FUZHOU_DOMAIN.
        request.url = GlobleConstant.SHOUYOU_FUZHOU_DOMAIN + "/game/gamesBriefInfo";
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "gameCode", gameCodes);
        return request;
    }

    public static Request getXGAllTag(String token) {
        String s = token;
        JSONObject requestBody = new JSONObject();
        // A null or empty token falls back to MainApplication.IMEI before it goes into the body.
        if (TextUtils.isEmpty(token)) {
            s = MainApplication.IMEI;
        }
        try {
            requestBody.put("token", s);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }

        Request request = new Request();
        request.url = GlobleConstant.URL_PUSH_GET_XINGE_ALL_TAG;
        request.reqMethod = 2;
        request.body = requestBody.toString();

        return request;
    }

    public static Request getShowAppDownload() {
        Request request = new Request();
        request.url = GlobleConstant.URL_PUSH_GET_SHOWAPP_DOWNLOAD;
        request.reqMethod = 1;

        return request;
    }


}

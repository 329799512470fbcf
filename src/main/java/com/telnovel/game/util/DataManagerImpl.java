/*
 * Fetches server data for numbered request types and stores the responses in a content-provider
 * cache. A caller passes a request type, a JSON body and a DataLoadListener to requestData.
 * checkAndRequest first makes sure the device is activated. requestDataBasic then builds the URL
 * with getUrl, derives a cache key with hashKeyForRequest, reads the matching cache row, delivers
 * it according to the cache type, and sends a GET or POST. Successful responses are written back
 * to the cache row, and their time is kept in an in-memory map shared by all calls on the
 * singleton, while the listener carries the row id between the read and the asynchronous callback.
 */
package com.telnovel.game.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.net.WebService;
import com.telnovel.game.util.sharedpreferences.ActivateCodeKeeper;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManagerImpl {
    private static final String TAG = "DataManagerImpl";
    /**
     * 特殊请求的时间间隔，默认30min
     */
    public static final int REQ_TIME_SPACE = 30 * 60;
    /**
     * 激活
     */
    public static final int REQ_TYPE_ACTIVE = 1;
    /**
     * 首页推荐
     */
    public static final int REQ_TYPE_RECMD = 2;
    /**
     * 启动页
     */
    public static final int REQ_TYPE_SPLASH = 3;
    /**
     * 最新频道
     */
    public static final int REQ_TYPE_CNEW = 4;
    /**
     * 频道首页
     */
    public static final int REQ_TYPE_CINFO = 5;
    /**
     * 获取二级分区
     */
    public static final int REQ_TYPE_GETC = 6;
    /**
     * 获取全部分区
     */
    public static final int REQ_TYPE_GETALL = 7;

    /**
     * 获取搜索热词
     */
    public static final int REQ_TYPE_SEARCHKEY = 8;
    /**
     * 搜索
     */
    public static final int REQ_TYPE_SEARCH = 9;
    /**
     * 获取视屏列表
     */
    public static final int REQ_TYPE_GETV = 10;
    /**
     * 直播
     */
    public static final int REQ_TYPE_LIVE = 11;
    /**
     * 游戏推荐
     */
    public static final int REQ_TYPE_GETAPP = 12;
    /**
     * 版本更新
     */
    public static final int REQ_TYPE_VERSION = 13;

    /**
     * 订阅（订阅和取消订阅）
     */
    public static final int REQ_TYPE_ADDSUB = 14;

    /**
     * 推荐手机游戏
     */
    public static final int REQ_TYPE_MOBILEGAMES = 15;

    /**
     * 推荐pc端游戏
     */
    public static final int REQ_TYPE_PCGAMES = 16;

    /**
     * 通过用户id获取订阅信息
     */
    public static final int REQ_TYPE_SUBCENTER = 17;

    /**
     * vloger评论区信息的获取
     */
    public static final int REQ_TYPE_GETVLOGER = 18;
    /**
     * 首页右滑请求
     */
    public static final int REQ_TYPE_GUIDERCMD = 19;
    /**
     * 系统的属性
     */
    public static final int REQ_TYPE_SYS_SYSPROPERTY = 20;

    /**
     * 热点频道加载新闻信息
     */
    public static final int REQ_TYPE_ALL_NEWS = 21;
    /**
     * 热点频道加载新闻列表信息
     */
    public static final int REQ_TYPE_NEWS_LIST = 22;
    /**
     * 热点频道;单个新闻的请求
     */
    public static final int REQ_TYPE_NEWS_DETAIL = 23;
    /**
     * 首页视频精选
     */
    public static final int REQ_TYPE_VIDEO_NEWS = 24;

    /**
     * 畅言登录成功返回的token
     */
    public static final int REQ_TYPE_CYAN_LIST = 201;

    /**
     * 糗事一级列表
     */
    public static final int REQ_TYPE_JIONG_SECTIONS = 101;
    /**
     * 糗事列表
     */
    public static final int REQ_TYPE_JIONG_PHOTOS = 102;
    /**
     * 糗事内容及评论
     */
    public static final int REQ_TYPE_JIONG_DETAILS = 103;
    /**
     * 糗事记录
     */
    public static final int REQ_TYPE_JIONG_TRACK = 104;

    /**
     * Only CACHE_TYPE_NORMAL consults the timeout; CACHE_TYPE_NETWORK_FIRST delivers the cached
     * response only after a network failure or when the device is offline.
     */
    public static final int CACHE_TYPE_NORMAL = 500; // 超过缓存时间后才请求网络
    public static final int CACHE_TYPE_IGNORE_TIME = 501;// 忽略缓存时间,先返回缓存再请求网络
    public static final int CACHE_TYPE_FIRST_REQUEST = 502;// 优先使用缓存，如果已从服务器取过数据，不再进行网络请求
    public static final int CACHE_TYPE_NETWORK_FIRST = 503;// 优先网络，及网络数据不成功，再使用缓存
    public static final int CACHE_TYPE_NOCACHE = 504;// 不使用缓存

    /**
     * Single shared instance created lazily by getInstance; the first Context passed decides which
     * context is kept.
     */
    private static DataManagerImpl instance;

    private Context mContext;
    /**
     * Columns read from each cache row; values are looked up by column name, so their order here
     * does not matter.
     */
    private String[] mProjection;
    /**
     * <p>
     * key -> reqType + hashKey
     * </p>
     */
    private Map<String, Long> mCacheTimes;

    private DataManagerImpl(Context cxt) {
        // An Activity is swapped for its application context so the long-lived singleton does not
        // keep the Activity alive.
        if (cxt instanceof Activity) {
            mContext = ((Activity) cxt).getApplicationContext();
        } else {
            mContext = cxt;
        }
        init();
    }

    /**
     * Later calls ignore their argument and return the instance built on the first call.
     */
    public static DataManagerImpl getInstance(Context cxt) {
        if (null == instance) {
            instance = new DataManagerImpl(cxt);
        }
        return instance;
    }

    private void init() {
        mProjection = new String[] { "_id", "responseStr",
                "time" };
        mCacheTimes = new HashMap<String, Long>();
    }

    /**
     * Posts the device's OS version, model and display metrics as JSON to the activation path; a
     * JSON error drops the request without calling the handler.
     */
    private void requestActivate(AsyncHttpResponseHandler responseHandler) {
        String url = getUrl(REQ_TYPE_ACTIVE, "");
        JSONObject json = new JSONObject();
        String OSVersion = "android" + Build.VERSION.RELEASE;

        String strUA = Build.MODEL;// 手机型号
        String strMetrics = PhoneUtils.getPhoneDisplayMetrics(mContext);// 屏幕信息

        L.d(TAG, "Request active, OS: " + OSVersion +
                "UA: " + strUA +
                "RES: " + strMetrics);
        try {
            json.put("os", OSVersion);
            json.put("ua", strUA);
            json.put("res", strMetrics);
        } catch (JSONException e) {
            e.printStackTrace();
            L.e(TAG, "Active error, abandon the request!");
            return;
        }
        WebService.requestPost(url, json.toString(), responseHandler);
    }

    /**
     * Callback contract for requestData; besides the three callbacks it carries per-request state
     * that requestDataBasic fills before the network call and reads back in the response handler.
     */
    public static abstract class DataLoadListener {
        public abstract void onSuccess(int statusCode, String content);

        public abstract void onFailure(Throwable error, String content);

        public abstract void onCacheLoaded(String content);

        /**
         * Cleared by requestDataBasic for CACHE_TYPE_NOCACHE and never set back, so a listener
         * reused after such a call stays non-caching.
         */
        private boolean shouldSaveCache = true;
        /**
         * Cache row id found for the request, or -1 when there is none, which makes the success
         * handler insert instead of update.
         */
        private long id;
        protected  long getId(){
            return id;
        }
        protected void setId(long id){
            this.id = id;
        }
        /**
         * Millisecond timestamp of the cached row, or 0 when no row was found.
         */
        private long cacheTime;

        public long getCacheTime() {
            return cacheTime;
        }

        public void setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
        }

        public boolean isShouldSaveCache() {
            return shouldSaveCache;
        }

        public void setShouldSaveCache(boolean shouldSaveCache) {
            this.shouldSaveCache = shouldSaveCache;
        }
    }

    /**
     * Uses the default 1800-second cache timeout.
     */
    public void requestData(final int reqType, final String bodyContent, final DataLoadListener dataListener,
                            final int cacheType) {
        requestData(reqType, bodyContent, dataListener, cacheType, REQ_TIME_SPACE);
    }

    public void requestData(final int reqType, final String bodyContent, final DataLoadListener dataListener,
                            final int cacheType, final int cacheTimeOutSeconds) {
        checkAndRequest(reqType, bodyContent, dataListener, cacheType, cacheTimeOutSeconds);
    }


    /**
     * Returns the last time this request was saved. It checks the in-memory map first, which only
     * holds saves made by this process, then the cache table's time column, and returns -1 when
     * neither has it.
     */
    public long getCacheTime(int reqType, String bodyContent){
        String url = getUrl(reqType, bodyContent);
        String reqHash = hashKeyForRequest(url, bodyContent);
        String cacheKey = reqType + "_" + reqHash;
        if (mCacheTimes.containsKey(cacheKey)) {
            return mCacheTimes.get(cacheKey);
        }else{
            String selection = getSelection(reqType, url, bodyContent, reqHash);
            long cacheTime = -1;
            Cursor cursor = mContext.getContentResolver().query(CacheProvider.CONTENT_URI, new String[]{"time"},
                    selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cacheTime = cursor.getLong(cursor.getColumnIndex("time"));
            }
            if(cursor != null){
                cursor.close();
            }
            return cacheTime;
        }

    }

    private void checkAndRequest(final int reqType, final String bodyContent, final DataLoadListener dataListener,
                                 final int cacheType, final int cacheTimeoutSeconds) {
        L.d(TAG, " Check active and request, reqType: " + reqType +
                ", bodyContent: " + bodyContent +
                ", loadCache: " + cacheType);

        // An empty activation code means the device has not registered yet, so activation runs
        // before the data request.
        String uid = ActivateCodeKeeper.readActivateCode(mContext);
        if (TextUtils.isEmpty(uid)) {
            requestActivate(new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    // A 304 reply is taken as already activated, so the code is stored and the
                    // data request continues just as it does on success.
                    if (error instanceof HttpResponseException &&
                            ((HttpResponseException) error).getStatusCode() == 304) {
                        L.d(TAG, " This client has been actived before, go on request data");
                        // The stored code is the device IMEI held by MainApplication, not a value
                        // from the response.
                        ActivateCodeKeeper.keepActivateCode(mContext, MainApplication.IMEI);
                        requestDataBasic(reqType, bodyContent, dataListener, cacheType, cacheTimeoutSeconds);
                    } else {
                        L.d(TAG, " Active failed, abandon this request, error: " + error);
                        // Activation failure ends the flow; the listener gets no cache data in
                        // this case.
                        dataListener.onFailure(error, content);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // Only status 200 continues to the data request.
                    if (statusCode == 200) {
                        L.d(TAG, " Active succeed, go on request data");
                        ActivateCodeKeeper.keepActivateCode(mContext, MainApplication.IMEI);
                        requestDataBasic(reqType, bodyContent, dataListener, cacheType, cacheTimeoutSeconds);
                    }
                }
            });
        } else {
            L.d(TAG, " Actived, go on request data");
            requestDataBasic(reqType, bodyContent, dataListener, cacheType, cacheTimeoutSeconds);
        }
    }

    private void requestDataBasic(final int reqType, final String bodyContent,
                                  final DataLoadListener dataListener,
                                  final int cacheType,
                                  final int cacheTimeoutSeconds) {
        String url = getUrl(reqType, bodyContent);
        String reqHash = hashKeyForRequest(url, bodyContent);// 请求的key = hash(url + bodyContent)

        // Rows are matched by request type and, when a body is present, by its hash; an empty body
        // matches any row of that type.
        String selection = getSelection(reqType, url, bodyContent, reqHash);

        L.d(TAG, "RequestData, url: " + url +
                ", bodyContent: " + bodyContent +
                ", loadCache: " + cacheType +
                ", selection: " + selection);

        // Key into mCacheTimes; for example, type 2 with hash abc becomes "2_abc".
        String cacheKey = reqType + "_" + reqHash;
        String cacheResult = null;
        boolean hasCache = false;
        long cacheId = -1;
        long cacheTime = 0;

        // Only the first matching row is used.
        Cursor cursor = mContext.getContentResolver().query(CacheProvider.CONTENT_URI, mProjection, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cacheTime = cursor.getLong(cursor.getColumnIndex("time"));
            cacheResult = cursor.getString(cursor.getColumnIndex("responseStr"));
            cacheId = cursor.getLong(cursor.getColumnIndex("_id"));
            hasCache = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        // Stored on the listener so the asynchronous success handler knows whether to insert a new
        // row or update the row found here.
        dataListener.setId(cacheId);
        dataListener.setCacheTime(cacheTime);
        if (hasCache) {// 有缓存
            if (cacheType == CACHE_TYPE_NORMAL) {
                L.d(TAG,
                        "Return result from cache, reqType: " + reqType + ", cacheType" + cacheType +
                                ", result: " + cacheResult);
                dataListener.onCacheLoaded(cacheResult);
                // Example with the default 1800 s: a row saved 10 minutes ago is younger than
                // 1,800,000 ms, so only the cache is delivered. At 40 minutes the cache is
                // delivered and a network request follows.
                if(System.currentTimeMillis() - cacheTime < cacheTimeoutSeconds * 1000){
                    return;
                }
            } else if (cacheType == CACHE_TYPE_IGNORE_TIME) {// 忽略时间缓存
                L.d(TAG,
                        "Return result from cache, reqType: " + reqType + ", cacheType" + cacheType
                                + ", result: " + cacheResult);
                dataListener.onCacheLoaded(cacheResult);
            } else if (cacheType == CACHE_TYPE_FIRST_REQUEST) {// 优先读缓存
                L.d(TAG,
                        "Return result from cache, reqType: " + reqType + ", cacheType" + cacheType
                                + ", result: " + cacheResult);
                dataListener.onCacheLoaded(cacheResult);
                // The map only gets an entry after a server response is saved, so the first call
                // in a process still refreshes from the network; clearCacheTime restores that
                // behaviour.
                if (mCacheTimes.get(cacheKey) != null && mCacheTimes.get(cacheKey) > 0) {
                    L.d(TAG, "This request has been responded from server, do not send the request again");
                    return;
                }
            }
        }
        // The cache is still read above, but the response will not be written.
        if (cacheType == CACHE_TYPE_NOCACHE) {
            dataListener.setShouldSaveCache(false);
        }

        // Final copies so the anonymous handler can use the results of the cache read.
        final String cacheContent = cacheResult;
        final boolean isInCache = hasCache;
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The listener is called before the cache write, so an implementation may call
                // setShouldSaveCache(false) inside onSuccess to skip saving that response.
                dataListener.onSuccess(statusCode, content);
                if (!dataListener.isShouldSaveCache()) {
                    L.d(TAG,
                            "Return useless result from server, reqType: " + reqType + ", cacheType" + cacheType
                                    + ", result: " + content);
                    return;
                }

                L.d(TAG,
                        "Return result from server and save in cache, reqType: " + reqType + ", cacheType"
                                + cacheType
                                + ", result: " + content);

                long curTime = System.currentTimeMillis();
                // Records the save time so CACHE_TYPE_FIRST_REQUEST stops refetching and
                // getCacheTime answers from memory.
                mCacheTimes.put(cacheKey, curTime);
                ContentValues values = new ContentValues();
                values.put("requestStr", reqHash);
                values.put("requestType", reqType);
                values.put("responseStr", content);
                values.put("time", curTime);
                // Id -1 means no row was found at read time, so a new row is inserted; otherwise
                // that row is overwritten in place.
                if (dataListener.getId() == -1){
                    mContext.getContentResolver().insert(CacheProvider.CONTENT_URI, values);
                }else{
                    mContext.getContentResolver().update(ContentUris.withAppendedId(CacheProvider.CONTENT_URI, dataListener.getId()), values, null, null);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                L.d(TAG, "Request failed, url: " + url + ", error: " + error);
                dataListener.onFailure(error, content);
                // Network-first callers get the cached content only after onFailure has been
                // called.
                if (isInCache && cacheType == CACHE_TYPE_NETWORK_FIRST) {
                    dataListener.onCacheLoaded(cacheContent);
                }

                    if (error instanceof HttpResponseException) {
                        int code = ((HttpResponseException) error).getStatusCode();
                        // Server 500 errors are reported as an analytics event holding the URL,
                        // body, error and device UA.
                        if (500 == code){
                            Map<String, Object> mServer500 = new HashMap<String, Object>();
                            mServer500.put("接口请求信息", "接口URL==" + url + "===bodycontent===" + bodyContent+"==error=="+error +"==UA=="+ PhoneUtils.getDeviceUA(mContext));
                            //所作的统计事件
                            TCAgent.onEvent(mContext, "服务器500事件", "服务器500事件",mServer500);
                        }
                    }

            }

        };
        if (CheckNetWorkStatus.isNetworkAvailable(mContext)) {
            // Types 101 and above carry their parameters in the URL built by getUrl and use GET;
            // lower types send the body as a POST.
            if(reqType >= REQ_TYPE_JIONG_SECTIONS){
                WebService.requestGet(url, responseHandler);
            }else{
                WebService.requestPost(url, bodyContent, responseHandler);
            }

        } else {
            // Being offline is reported as an HttpResponseException with status 9999, and no
            // request is attempted.
            dataListener.onFailure(new HttpResponseException(9999, "Network not avilable!"),
                    "Network not avilable!");
            if (cacheType == CACHE_TYPE_NETWORK_FIRST) {
                // cacheContent is null here when no cache row was found.
                dataListener.onCacheLoaded(cacheContent);
            }
        }
    }

    /**
     * Empties the in-memory save times, so CACHE_TYPE_FIRST_REQUEST requests go to the network
     * again and getCacheTime falls back to the database.
     */
    public void clearCacheTime(){
        mCacheTimes.clear();
    }

    /**
     * Builds a SQL where clause on requestType and requestStr; the url argument is not used.
     */
    private static String getSelection(final int reqType, String url,
                                       final String bodyContent, String reqHash) {
        String selection = "requestType" + " = " + reqType;
        if (!TextUtils.isEmpty(bodyContent)) {
            selection += (" and " + "requestStr" + " = '" + reqHash + "'");
        }
        return selection;
    }

    /**
     * Returns a lowercase hex MD5 of the URL plus the body with the cts, ccts and vts keys
     * removed, so bodies that differ only in those keys share a key. For example,
     * {"id":"5","cts":1} and {"id":"5","cts":2} hash the same.
     */
    public static String hashKeyForRequest(String url, String bodyContent) {
        String key = null;
        String reqStr = null;
        try {
            JSONObject json = new JSONObject(bodyContent);
            if (json.has("cts")) {
                json.remove("cts");
            }
            if (json.has("ccts")) {
                json.remove("ccts");
            }
            if (json.has("vts")) {
                json.remove("vts");
            }
            reqStr = url + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // 非JSON的请求体（如空串）直接拼接
            reqStr = url + bodyContent;
        }
        try {

            final MessageDigest digest = MessageDigest.getInstance("MD5");
            if (digest != null) {
                digest.update(reqStr.getBytes());
                key = bytesToHexString(digest.digest());
            }

        } catch (final NoSuchAlgorithmException e) {
            // Without MD5 the key falls back to the decimal String.hashCode of the same text.
            key = String.valueOf(reqStr.hashCode());
        }
        return key;

    }

    /**
     * Writes two lowercase hex characters per byte, so a 16-byte MD5 digest gives 32 characters.
     */
    private static String bytesToHexString(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". Byte 10 gives "a", which is padded below to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Maps a request type to its full URL; path ids come from the body's id field, which optString
     * turns into an empty string when absent.
     */
    public static String getUrl(int urlId, String bodyContent) {
        String url = "";
        String id = "";
        JSONObject body = null;
        try {
            // An empty or unparsable body leaves id empty and body null, so id paths end in an
            // empty segment and query types get an empty parameter string.
            if (!TextUtils.isEmpty(bodyContent)) {
                body = new JSONObject(bodyContent);
                id = body.optString("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (urlId) {
            case REQ_TYPE_ACTIVE:
                url = "/cms/rest/activate";
                break;
            case REQ_TYPE_RECMD:
                url = "/cms/rest/ops/column/featuredRec";
                break;
            case REQ_TYPE_SPLASH:
                url = "/cms/rest/ops/column/startPage";
                break;
            case REQ_TYPE_CNEW:
                url = "/cms/rest/ops/column/subUpdate";
                break;
            case REQ_TYPE_CINFO:
                // For example, a body {"id":"12"} gives /cms/rest/ops/column/12.
                url = "/cms/rest/ops/column/" + id;
                break;
            case REQ_TYPE_GETC:

                url = "/cms/rest/ops/column/" + id + "/column";
                break;
            case REQ_TYPE_GETALL:

                url = "/cms/rest/ops/column/" + id + "/getAll";
                break;
            case REQ_TYPE_SEARCHKEY:
                url = "/cms/rest/sp/hotWord";
                break;
            case REQ_TYPE_SEARCH:
                url = "/cms/rest/ops/column/search";
                break;
            case REQ_TYPE_GETV:
                url = "/cms/rest/ops/column/" + id + "/video";
                break;
            case REQ_TYPE_GETVLOGER:
                url = "/cms/rest/sp/vloger/" + id;
                break;
            case REQ_TYPE_LIVE:
                url = "/cms/rest/ops/column/live";
                break;
            case REQ_TYPE_GETAPP:
                url = "/cms/rest/ops/column/appRec";
                break;
            case REQ_TYPE_VERSION:
                url = "/cms/rest/sp/appVersion";
                break;
            case REQ_TYPE_ADDSUB:
                url = "/cms/rest/ops/column/" + id + "/addSub";
                break;
            case REQ_TYPE_MOBILEGAMES:
                url = "/cms/rest/ops/column/info/mobileGames";
                break;
            case REQ_TYPE_PCGAMES:
                url = "/cms/rest/ops/column/info/pcGames";
                break;
            case REQ_TYPE_SUBCENTER:
                url = "/cms/rest/ops/column/subCenter";
                break;
            case REQ_TYPE_GUIDERCMD:
                url = "/cms/rest/ops/column/wonderfulRec";
                break;
            case REQ_TYPE_SYS_SYSPROPERTY:
                url = "/cms/rest/sys/sysProperty";
                break;
            case REQ_TYPE_ALL_NEWS:
                url = "/cms/rest/ops/column/info/newsInfo";
                break;
            case REQ_TYPE_NEWS_LIST://获取新闻列表信息
                url = "/cms/rest/ops/column/" + id + "/news";
                L.d("dxt","url = "+url);
                break;
            case REQ_TYPE_NEWS_DETAIL:
                url = "/cms/rest/ops/news/" + id;
                L.d("dxt","url@@@@ = "+url);
                break;
            case REQ_TYPE_VIDEO_NEWS:
                url = "/cms/rest/ops/column/info/featuredVideo";
                break;
            case REQ_TYPE_JIONG_SECTIONS:
                // Query types send every body field as URL parameters, since requestDataBasic
                // issues them as GET requests.
                url = "/api/section/list?" + createParameterStr(body);
                break;
            case REQ_TYPE_JIONG_PHOTOS:
                url = "/api/photos/list?" + createParameterStr(body);
                break;
            case REQ_TYPE_JIONG_DETAILS:
                url = "/api/photos/detail?" + createParameterStr(body);
                break;
            case REQ_TYPE_JIONG_TRACK:
                url = "/api/track/submit?" + createParameterStr(body);
                break;
            // Unknown types, including 201, keep an empty path, so only the host is returned.
            default:
                break;
        }
        // Prefixes the path with the API host.
        return urlId < 100 ? "http://api.gamehub.example" + url : "http://api.gamehub.example" + url;
    }
    /**
     * Turns a JSON object into a URL-encoded query string. Array values repeat the key, so
     * {"a":[1,2],"b":"x"} gives a=1&a=2&b=x in the object's key order.
     */
    public static String createParameterStr(JSONObject json){
        StringBuilder sb =  new StringBuilder();
        // A null object yields an empty string.
        if (json == null) {
            return sb.toString();
        }
        Iterator iterator = json.keys();
        try{
            while(iterator.hasNext()){
                String key = iterator.next().toString();
                Object o = json.get(key);
                if(o instanceof JSONArray){
                    JSONArray ja = (JSONArray)o;
                    int len = ja.length();
                    for(int i = 0; i < len; i++){
                        Object o1 = ja.get(i);
                        sb.append("&"+encodeParam(key.toString())+"="+encodeParam(o1.toString()));
                    }
                }else{
                    sb.append("&"+encodeParam(key)+"="+encodeParam(o.toString()));
                }

            }
            // Each pair is prefixed with '&', so the first one is dropped here.
            if(sb.length() > 1 && sb.charAt(0) == '&'){
                sb.deleteCharAt(0);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Encodes with UTF-8 form encoding, so spaces become '+'; the raw text is returned only if
     * UTF-8 were unsupported.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}

/*
 * Holds everything needed for one HTTP request: a type (POST, GET or STREAM), a cache mode, the
 * URL, form parameters or a raw stream body, cookies, headers, a result parser, a load listener
 * and, once set, the response string. It performs no network work itself; callers fill it through
 * the constructors and setters, then read it back when sending. getRequestHeaders folds the cookie
 * into a Cookie header on each call, and getRequestHash turns the URL plus parameters into an MD5
 * hex key.
 */
package com.telnovel.game.shouyounet;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求基类
 * 
 */
public class RequestTask {

    public static final int POST = 1;

    public static final int GET = 2;

    public static final int STREAM = 3;

    public static final int CACHE_TYPE_NORMAL = 500;

    public static final int CACHE_TYPE_IGNORE_TIME = 501;

    public static final int CACHE_TYPE_FIRST_REQUEST = 502;

    public static final int CACHE_TYPE_NETWORK_FIRST = 503;

    public static final int CACHE_TYPE_NOCACHE = 504;

    public static final int CACHE_TYPE_NETWORK = 505;

    private int type;

    private int id;

    /**
     * Stays CACHE_TYPE_NOCACHE unless one of the five-argument constructors or
     * setCacheType/setReqType changes it.
     */
    private int cacheType = CACHE_TYPE_NOCACHE;

    private String url;

    private String stream = new String("");

    /**
     * Starts as an empty parameter set, so setParam and getRequestHash work with the shorter
     * constructors.
     */
    private RequestParams params = new RequestParams();

    private Cookie cookie;

    private ShouyouDataManager.DataLoadListener loadListener;

    private HashMap<String, String> requestHeaders;

    private String respondResult;

    private long cacheTime = -1;

    private boolean shouldCache = true;

    private ShouyouBaseParser parser;

    public RequestTask() {
    };

    /**
     * @param id task id
     * @param type 请求类型 GET/POST
     * @param cacheType 缓存方式
     * @param url 地址
     * @param params 参数
     */

    public RequestTask(int id, int type, int cacheType, String url, RequestParams params) {
        this.id = id;
        this.type = type;
        this.cacheType = cacheType;
        this.url = url;
        this.params = params;
    }

    public RequestTask(int id, int type, int cacheType, String url, String stream) {
        this.id = id;
        this.type = type;
        this.cacheType = cacheType;
        this.url = url;
        this.stream = stream;
    };

    /**
     * Leaves id at 0, cacheType at CACHE_TYPE_NOCACHE and params empty; RequestTaskFactory builds
     * every task this way.
     */
    public RequestTask(int type, String url) {
        this.type = type;
        this.url = url;
    };

    // Getter and Setter

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int type) {
        this.cacheType = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the same cacheType field as getCacheType, and setReqType writes it too.
     */
    public int getReqType() {
        return cacheType;
    }

    public void setReqType(int reqType) {
        this.cacheType = reqType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setParam(String key, String value) {
        // Created here when params is null, for example after setParams(null).
        if (params == null) {
            params = new RequestParams();
        }
        params.put(key, value);
    }

    public void setStream(String str) {
        this.stream = str;
    }

    public String getStream() {
        return this.stream;
    }

    public ShouyouDataManager.DataLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(ShouyouDataManager.DataLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getRespondResult() {
        return respondResult;
    }

    public void setRespondResult(String respondResult) {
        this.respondResult = respondResult;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public Cookie getCookie() {
        return cookie;
    }

    public void setCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public void setCookie(String name, String value) {
        if (cookie == null) {
            cookie = new Cookie();
        }
        cookie.set(name, value);
    }

    public HashMap<String, String> getRequestHeaders() {

        // The Cookie header is rebuilt from the current cookie on every call and replaces any
        // earlier one; names and values pass through Escape.escape and pairs are joined with ';',
        // e.g. a=1;b=2.
        if (cookie != null) {
            Set<Map.Entry<String, String>> entry = cookie.getAll();
            Iterator<Map.Entry<String, String>> keys = entry.iterator();

            String tmpCookie = "";

            String split = "";

            while (keys.hasNext()) {

                Map.Entry<java.lang.String, java.lang.String> item = keys.next();

                tmpCookie += split + Escape.escape(item.getKey()) + "=" + Escape.escape(item.getValue());
                split = ";";

            }
            setRequestHead("Cookie", tmpCookie);
        }

        // Null when there is no cookie and no header has been set.
        return requestHeaders;
    }

    public void setRequestHeaders(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setRequestHead(String name, String value) {
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        requestHeaders.put(name, value);
    }

    public ShouyouBaseParser getParser() {
        return parser;
    }

    public void setParser(ShouyouBaseParser parser) {
        this.parser = parser;
    }

    public String getRequestHash() {
        String result = null;
        // Null for a missing or empty URL; otherwise the key covers the URL plus the parameters'
        // string form, e.g. url?page=1.
        if (TextUtils.isEmpty(url)) {
            return result;
        }
       
        result = "";

        String reqStr = url + "?" + params.toString();
       
        MessageDigest digest;
        
        try {
        
        // MD5 yields 16 bytes, turned into 32 hex characters; if MD5 is unavailable, the catch
        // falls back to the decimal String hashCode.
        digest = MessageDigest.getInstance("MD5");
        if (digest != null) {
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // URLs or parameters.
            digest.update(reqStr.getBytes());
            result = bytesToHexString(digest.digest());
        }
        
        } catch (NoSuchAlgorithmException e) {
            //直接利用hashCode作为其hash值
            result = String.valueOf(reqStr.hashCode());
        }
        
        return result;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 (ff); values below 16,
            // like 0x0a, get a leading zero so every byte gives two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }
}

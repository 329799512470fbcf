/*
 * Builds and sends requests to a remote comment service, chosen by a numeric request type: 301
 * loads a topic, 302 lists comments, 303 counts comments and 304 submits a comment. A caller
 * passes parameters as a JSONObject or as a JSON string, plus a response handler. requestData
 * copies the keys that apply to the chosen type into RequestParams, filling in defaults for some
 * of them. It then sends a GET or POST on one shared AsyncHttpClient, and the response goes
 * straight to the handler. All callers share one lazily created instance.
 */
package com.telnovel.game.cyan;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telnovel.game.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class CyanClient {
    
    public static final String DEFAULT_CLIENT_ID = "YOUR_CLIENT_ID";
    
    public static final String DEFAULT_ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    
    public static final String DEFAULT_TOPIC_TITLE = "CyouGame";
    
    public static final int DEFAULT_PAGE_SIZE = 20;
    
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * httpClient.
     */
    private static CyanClient instance;
    
    private AsyncHttpClient httpClient;
    
    public static final String TAG = "Cyan";
    
    /**
     * Each of these strings serves both as the key read from the caller's JSON and as the request
     * parameter name sent to the service, so renaming one changes both.
     */
    public static final String CLIENT_ID = "client_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String CONTENT = "content";
    public static final String PAGE_NO = "page_no";
    public static final String PAGE_SIZE = "page_size";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_URL = "topic_url";
    public static final String TOPIC_SOURCE_ID = "topic_source_id";
    public static final String TOPIC_TITLE = "topic_title";
    
    public static final String TOTAL_PAGE_NO = "total_page_no";
    
    public static final String CMT_SUM = "cmt_sum";
    
    private CyanClient() {
        // The client comes from WebService.newClient, so its settings are whatever that factory
        // applies.
        httpClient = com.telnovel.game.net.WebService.newClient();
    }
    
    public static CyanClient getInstance() {
        // The null check creates the instance at most once, on the first call.
        if (instance == null) {
            instance = new CyanClient();
        }
        return instance;
    }
    
    /**
     * 请求数据（用String类型的参数）
     * 
     * @param reqType
     *            请求类型，取值：301 加载话题，302 评论列表，303 评论数，304 提交评论
     * @param paramsListString
     *            JSON格式的请求参数
     * @param handler
     *            Callback
     */
    public void requestData(int reqType, String paramsListString, AsyncHttpResponseHandler handler) {
        // If the string is not valid JSON, the error is logged and the handler is never called, so
        // the caller gets no callback at all.
        try {
            JSONObject paramsList = new JSONObject(paramsListString);
            requestData(reqType, paramsList, handler);
        } catch (JSONException e) {
            L.e(TAG, "Request cyan data with incorrect params: " + paramsListString);
        }
    }
    
    /**
     * 请求数据
     * 
     * @param reqType
     *            请求类型，取值：301 加载话题，302 评论列表，303 评论数，304 提交评论
     * @param paramsList
     *            请求参数，参数需要参考changyan API文档
     * @param handler
     *             Callback
     */
    public void requestData(int reqType, JSONObject paramsList, AsyncHttpResponseHandler handler) {
        // Works in two steps. First it copies the accepted keys into params, then it picks the URL
        // and HTTP method by reqType. Any JSON read error ends the call before anything is sent.
        RequestParams params = new RequestParams();
        // Every request type sends client_id, always set to DEFAULT_CLIENT_ID.
        params.put(CLIENT_ID, DEFAULT_CLIENT_ID);
        String url = null;
        String content = null;
        String pageNo = null;
        String topicId = null;
        String topicTitle = null;
        String topicUrl = null;
        String topicSourceId = null;
        String accessToken = null;
        String pageSize = null;
        try {
            // topic_url and topic_source_id are copied for every request type, including 303,
            // which reads no other keys.
            if (paramsList.has(TOPIC_URL)) {
                topicUrl = paramsList.getString(TOPIC_URL);
                params.put(TOPIC_URL, topicUrl);
            }
            
            if (paramsList.has(TOPIC_SOURCE_ID)) {
                topicSourceId = paramsList.getString(TOPIC_SOURCE_ID);
                params.put(TOPIC_SOURCE_ID, topicSourceId);
            }
            
            if (reqType == 301) {
                if (paramsList.has(TOPIC_TITLE)) {
                    topicTitle = paramsList.getString(TOPIC_TITLE);
                    params.put(TOPIC_TITLE, topicTitle);
                }
                if (paramsList.has(PAGE_SIZE)) {
                    // Reading with getInt and converting back to a string means a value that
                    // cannot be read as an int throws and ends the request. For example, page_size
                    // 10 is sent as "10".
                    pageSize = String.valueOf(paramsList.getInt(PAGE_SIZE));
                    params.put(PAGE_SIZE, pageSize);
                } else {
                    // When page_size is missing, DEFAULT_PAGE_SIZE is used. For example,
                    // {"topic_id":7} under type 302 sends page_size "20" and topic_id "7".
                    pageSize = String.valueOf(DEFAULT_PAGE_SIZE);
                    params.put(PAGE_SIZE, pageSize);
                }
            } else if (reqType == 302) {
                if (paramsList.has(PAGE_NO)) {
                    // page_no is copied as a string without any check and has no default.
                    pageNo = paramsList.getString(PAGE_NO);
                    params.put(PAGE_NO, pageNo);
                }
                
                if (paramsList.has(PAGE_SIZE)) {
                    pageSize = String.valueOf(paramsList.getInt(PAGE_SIZE));
                    params.put(PAGE_SIZE, pageSize);
                } else {
                    pageSize = String.valueOf(DEFAULT_PAGE_SIZE);
                    params.put(PAGE_SIZE, pageSize);
                }
                
                if (paramsList.has(TOPIC_ID)) {
                    topicId = String.valueOf(paramsList.getInt(TOPIC_ID));
                    params.put(TOPIC_ID, topicId);
                }
            } else if (reqType == 304) {
                // 未指定access_token时使用默认值
                if (paramsList.has(ACCESS_TOKEN)) {
                    accessToken = paramsList.getString(ACCESS_TOKEN);
                    params.put(ACCESS_TOKEN, accessToken);
                } else {
                    accessToken = DEFAULT_ACCESS_TOKEN;
                    params.put(ACCESS_TOKEN, accessToken);
                }
                if (paramsList.has(CONTENT)) {
                    content = paramsList.getString(CONTENT);
                    params.put(CONTENT, content);
                }
                
                if (paramsList.has(TOPIC_ID)) {
                    topicId = String.valueOf(paramsList.getInt(TOPIC_ID));
                    params.put(TOPIC_ID, topicId);
                }
            }
        } catch (JSONException ex) {
            // Logs the whole parameter object and returns without calling the handler, so one
            // unreadable key cancels the entire request.
            L.e(TAG, "Request cyan data with incorrect params: " + paramsList.toString());
            return;
        }
        
        // Any reqType other than 301 to 304 falls through all branches. Parameters are built but
        // nothing is sent, and the handler is never called.
        if (reqType == 301) {
            url = "http://changyan.sohu.com/api/2/topic/load";
            httpClient.get(url, params, handler);
        } else if (reqType == 302) {
            url = "http://changyan.sohu.com/api/2/topic/comments";
            httpClient.get(url, params, handler);
        } else if (reqType == 304) {
            url = "https://changyan.sohu.com/api/2/comment/submit";
            // Comment submission is the only POST request. It uses the https URL, while the other
            // types use GET over http.
            httpClient.post(url, params, handler);
        } else if (reqType == 303) {
            url = "http://changyan.sohu.com/api/2/topic/count";
            httpClient.get(url, params, handler);
        }
    }
    
    /**
     * Maps a request type to its endpoint URL without sending anything. Unknown types return null.
     * For 304 it returns the http form, not the https URL that requestData posts to.
     */
    public static String getUrlByType(int reqType) {
        String url = null;
        if (reqType == 301) {
            url = "http://changyan.sohu.com/api/2/topic/load";
        } else if (reqType == 302) {
            url = "http://changyan.sohu.com/api/2/topic/comments";
        } else if (reqType == 304) {
            url = "http://changyan.sohu.com/api/2/comment/submit";
        } else if (reqType == 303) {
            url = "http://changyan.sohu.com/api/2/topic/count";
        }
        return url;
    }
}

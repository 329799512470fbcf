// Stand-in for the SYFramework of com.zenlanor (not served by any registry): one HTTP request with
// its parameters, headers, parser, cache flags and listeners. Kinds: 1 GET, 2 POST (form),
// 4 file download (getHttpRequest() is the HttpFile), 5 POST with a JSON body.
// TaskOperationProxy runs it off the main thread; send() runs it alone and calls the listeners.
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.fz.syframework.parser.BaseParser;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Ajax {

    public static final int KIND_GET = 1;
    public static final int KIND_POST = 2;
    public static final int KIND_FILE = 4;
    public static final int KIND_POST_JSON = 5;

    /** A failed request: no answer (FAIL_NETWORK), an HTTP error status, or an error in the data. */
    public static class AjaxException extends Exception {
        public static final int FAIL_HTTP = 1;
        public static final int FAIL_NETWORK = 2;
        public static final int FAIL_DATA = 3;
        public final int failure;
        public final int httpCode;

        public AjaxException(int failure, int httpCode, String message, Throwable cause) {
            super(message, cause);
            this.failure = failure;
            this.httpCode = httpCode;
        }
    }

    private final Context context;
    private final int kind;
    private String url;
    private final LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private boolean sign = true;
    private BaseParser<?> parser;
    private JSONListener jsonListener;
    private ImageListener imageListener;
    private OnSuccessListener successListener;
    private OnErrorListener errorListener;
    private OnProgressListener progressListener;
    private boolean downLoadCache;
    private boolean ignoreCache;
    private int dataTimeoutSeconds = 30;
    private int connectTimeoutMs = 15000;
    private final HttpFile httpFile;

    public Ajax(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.httpFile = kind == KIND_FILE ? new HttpFile(context) : null;
    }

    public Context getContext() {
        return context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Adds all the parameters (null adds none). */
    public void setData(HashMap<String, Object> params) {
        if (params != null) {
            data.putAll(params);
        }
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setRequestHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Kept for the callers; this stand-in sends no signature. */
    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public void setParser(BaseParser<?> parser) {
        this.parser = parser;
    }

    public BaseParser<?> getParser() {
        return parser;
    }

    public void setAjaxListener(JSONListener listener) {
        this.jsonListener = listener;
    }

    public void setAjaxListener(ImageListener listener) {
        this.imageListener = listener;
    }

    public void setOnSuccessListener(OnSuccessListener<?> listener) {
        this.successListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /** Whether a good answer is stored in the cache. */
    public void setDownLoadCache(boolean downLoadCache) {
        this.downLoadCache = downLoadCache;
    }

    public boolean isDownLoadCache() {
        return downLoadCache;
    }

    /** Whether a stored answer is skipped (not delivered first). */
    public void setIsIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    /** Read timeout in seconds. */
    public void setDataTimeout(int seconds) {
        this.dataTimeoutSeconds = seconds;
    }

    /** Connect timeout in milliseconds. */
    public void setConnectTimeout(int ms) {
        this.connectTimeoutMs = ms;
    }

    /** The HttpFile of a download (kind 4), else null. */
    public Object getHttpRequest() {
        return httpFile;
    }

    /** The key of this request's answer in the cache: URL plus sorted parameters. */
    public String getCacheKey() {
        return url + "?" + encode(new TreeMap<String, Object>(data));
    }

    /** Sends the request (blocking) and returns the answer; AjaxException when none came. */
    public Response execute() throws AjaxException {
        if (url == null) {
            throw new AjaxException(AjaxException.FAIL_NETWORK, 0, "no url", null);
        }
        if (kind == KIND_FILE) {
            httpFile.setUrl(url);
            httpFile.setConnectTimeout(connectTimeoutMs);
            httpFile.setGetDataTimeout(dataTimeoutSeconds * 1000);
            httpFile.setOnProgressListener(progressListener);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                httpFile.setRequestHeader(h.getKey(), h.getValue());
            }
            if (!httpFile.send()) {
                Exception e = httpFile.getError();
                throw new AjaxException(AjaxException.FAIL_NETWORK, 0,
                        e != null ? e.getMessage() : "download stopped", e);
            }
            return httpFile.getResponse();
        }
        try {
            String params = encode(data);
            Response response;
            if (kind == KIND_POST) {
                response = HttpUtil.request("POST", url, headers, params.getBytes("UTF-8"),
                        "application/x-www-form-urlencoded; charset=UTF-8", connectTimeoutMs, dataTimeoutSeconds * 1000);
            } else if (kind == KIND_POST_JSON) {
                response = HttpUtil.request("POST", url, headers, new JSONObject(data).toString().getBytes("UTF-8"),
                        "application/json; charset=UTF-8", connectTimeoutMs, dataTimeoutSeconds * 1000);
            } else {
                String full = params.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + params;
                response = HttpUtil.request("GET", full, headers, null, null, connectTimeoutMs, dataTimeoutSeconds * 1000);
            }
            if (response.getCode() >= 400) {
                throw new AjaxException(AjaxException.FAIL_HTTP, response.getCode(), "HTTP " + response.getCode(), null);
            }
            return response;
        } catch (IOException e) {
            throw new AjaxException(AjaxException.FAIL_NETWORK, 0, e.getMessage(), e);
        }
    }

    /** Turns an answer into the result with the parser (no parser: the text). */
    public Object parse(Response response) throws AjaxException {
        if (parser == null) {
            return response.getText();
        }
        Object result;
        try {
            result = parser.parse(response);
        } catch (Exception e) {
            throw new AjaxException(AjaxException.FAIL_DATA, response.getCode(), e.getMessage(), e);
        }
        if (parser.getErrCode() != 0) {
            throw new AjaxException(AjaxException.FAIL_DATA, response.getCode(), parser.getErrMsg(), null);
        }
        return result;
    }

    /** Calls this request's own listeners (on the calling thread). */
    @SuppressWarnings("unchecked")
    public void deliver(Response response, Object result, Exception error) {
        if (error != null) {
            if (errorListener != null) {
                errorListener.onError(response, error);
            }
            if (jsonListener != null) {
                jsonListener.onResult(response, null);
            }
            if (imageListener != null) {
                imageListener.onResult(response, null);
            }
            return;
        }
        if (jsonListener != null && (result == null || result instanceof JSONObject)) {
            jsonListener.onResult(response, (JSONObject) result);
        }
        if (imageListener != null && (result == null || result instanceof Bitmap)) {
            imageListener.onResult(response, (Bitmap) result);
        }
        if (successListener != null) {
            successListener.onSuccess(response, result);
        }
    }

    /** Runs the request on its own thread; the listeners are called on the main thread. */
    public void send() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("Ajax") {
            @Override
            public void run() {
                Response response = null;
                Object result = null;
                Exception error = null;
                try {
                    response = execute();
                    result = parse(response);
                } catch (Exception e) {
                    error = e;
                }
                final Response r = response;
                final Object res = result;
                final Exception err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(r, res, err);
                    }
                });
            }
        }.start();
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

}

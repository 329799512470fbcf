// Replacement for OkGo 2.x (com.lzy.net:okgo, not served by any registry): a request's URL and headers.
package com.lzy.okgo.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class BaseRequest {
    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request, with extra headers (e.g. a Range) added. */
    public abstract Request generateRequest(Map<String, String> extraHeaders);

    protected Request.Builder builder(Map<String, String> extraHeaders) {
        Request.Builder b = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> h : extraHeaders.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        return b;
    }
}

// Replacement for OkGo 2.x (com.lzy.net:okgo, not served by any registry): a GET request.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest(Map<String, String> extraHeaders) {
        return builder(extraHeaders).get().build();
    }
}

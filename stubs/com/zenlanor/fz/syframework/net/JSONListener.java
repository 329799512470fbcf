// Stand-in for the SYFramework of com.zenlanor (not served by any registry): callback of an Ajax with a JSON answer.
package com.zenlanor.fz.syframework.net;

import org.json.JSONObject;

public interface JSONListener {
    /** Runs on the main thread; json is null when the request failed. */
    void onResult(Response response, JSONObject json);
}

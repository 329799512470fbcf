// Stand-in for the Umeng push SDK (closed, kept out by the project rules): a push message.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String img;
    public Map<String, String> extra = new HashMap<>();
    private final JSONObject mRaw;

    /** Reads Umeng's message JSON: msg_id, body.{title,text,img}, extra.{...}. */
    public UMessage(JSONObject raw) {
        mRaw = raw;
        msg_id = raw.optString("msg_id");
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            img = body.optString("img");
        }
        JSONObject ext = raw.optJSONObject("extra");
        if (ext != null) {
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, ext.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return mRaw;
    }
}

// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a bean read from JSON.
package com.zenlanor.fz.syframework.parser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    public abstract void parse(JSONObject json) throws JSONException;
}

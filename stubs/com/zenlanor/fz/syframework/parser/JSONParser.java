// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the answer as a JSONObject.
package com.zenlanor.fz.syframework.parser;

import org.json.JSONObject;

public class JSONParser extends BaseParser<JSONObject> {
    @Override
    protected JSONObject parseData(JSONObject json) {
        return json;
    }
}

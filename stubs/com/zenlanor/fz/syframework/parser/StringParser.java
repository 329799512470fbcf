// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the answer as text.
package com.zenlanor.fz.syframework.parser;

import com.zenlanor.fz.syframework.net.Response;

import org.json.JSONObject;

public class StringParser extends BaseParser<String> {
    @Override
    public Object parse(Response response) {
        mErrCode = 0;
        mErrMsg = null;
        return response.getText();
    }

    @Override
    protected String parseData(JSONObject json) {
        return json.toString();
    }
}

// Stand-in for the SYFramework of com.zenlanor (not served by any registry): turns an HTTP answer
// into a result. The default reads the body as a JSON object and hands it to parseData; a parser
// that finds an error code in the answer sets mErrCode/mErrMsg, and the request then fails.
package com.zenlanor.fz.syframework.parser;

import com.zenlanor.fz.syframework.net.Response;

import org.json.JSONObject;

public abstract class BaseParser<T> {

    protected int mErrCode;
    protected String mErrMsg;

    public Object parse(Response response) throws Exception {
        mErrCode = 0;
        mErrMsg = null;
        return parseData(new JSONObject(response.getText()));
    }

    protected abstract T parseData(JSONObject json) throws Exception;

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}

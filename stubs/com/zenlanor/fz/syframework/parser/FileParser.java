// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the saved file of a download.
package com.zenlanor.fz.syframework.parser;

import com.zenlanor.fz.syframework.net.Response;

import org.json.JSONObject;

import java.io.File;

public class FileParser extends BaseParser<File> {
    @Override
    public Object parse(Response response) {
        mErrCode = 0;
        mErrMsg = null;
        return response.getFile();
    }

    @Override
    protected File parseData(JSONObject json) {
        return null;
    }
}

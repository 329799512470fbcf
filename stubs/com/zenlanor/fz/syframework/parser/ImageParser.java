// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the answer as a Bitmap.
package com.zenlanor.fz.syframework.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlanor.fz.syframework.net.Response;

import org.json.JSONObject;

public class ImageParser extends BaseParser<Bitmap> {
    @Override
    public Object parse(Response response) throws Exception {
        mErrCode = 0;
        mErrMsg = null;
        byte[] data = response.getBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new Exception("not a picture: " + response.getUrl());
        }
        return bitmap;
    }

    @Override
    protected Bitmap parseData(JSONObject json) {
        return null;
    }
}

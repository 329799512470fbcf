/*
 * Parses a JSON string into a UserInfoModel: the top-level object goes to parseError first, then
 * its data object, which optJSONObject leaves null when absent, is handed to the model's own
 * parse.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;
import com.telnovel.game.shouyounet.bean.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModelParser extends ShouyouModelParser {

    @Override
    protected ShouyouBaseModel createModel() {
        return new UserInfoModel();
    }

    @Override
    public ShouyouBaseModel parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        parseError(obj);
        JSONObject data = obj.optJSONObject("data");
        ShouyouBaseModel model = createModel();
        model.parse(data);
        return model;
    }
}

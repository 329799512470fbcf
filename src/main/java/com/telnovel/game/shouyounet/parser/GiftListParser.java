/*
 * Turns a response object into one list of gift models, shouyou gifts first and then pc gifts.
 * Each model is built fresh by createModel and fills itself through its own parse. Paging info is
 * read from the data object by parsePage before any gifts are parsed.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GiftListParser
 * @Description 礼品码列表 模型解析类
 */
public class GiftListParser extends ShouyouListParser {
    @Override
    protected GiftModel createModel() {
        return new GiftModel();
    }

    public ArrayList<GiftModel> parse(JSONObject obj) {
        JSONObject data = obj.optJSONObject("data");
        parsePage(data);
        // Only the presence of pcGifts gates parsing; if shouyouGifts is absent, getJSONArray
        // throws and the catch returns an empty list.
        if (data != null && data.has("pcGifts")) {
            ArrayList<GiftModel> results = new ArrayList<GiftModel>();

            try {
                // 手游礼品码
                JSONArray shouyouArray = data.getJSONArray("shouyouGifts");
                for (int i = 0; i < shouyouArray.length(); i++) {
                    JSONObject temp = shouyouArray.getJSONObject(i);
                    GiftModel model = createModel();
                    model.parse(temp);
                    results.add(model);
                }

                // 端游礼品码
                JSONArray jingflyArray = data.getJSONArray("pcGifts");
                for (int i = 0; i < jingflyArray.length(); i++) {
                    JSONObject temp = jingflyArray.getJSONObject(i);
                    GiftModel model = createModel();
                    model.parse(temp);
                    results.add(model);
                }

            } catch (JSONException e) {
                // On a failure partway through, models already added stay in results, so the
                // caller gets a partial list, not null.
                e.printStackTrace();
            }

            return results;
        }
        // Null means data is missing or lacks pcGifts, as distinct from an empty list.
        return null;
    }

}

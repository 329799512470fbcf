/*
 * Splits a game-list response into two lists of GameDetail, both built with the same GameDetail
 * factory. Entries under "subscribe" go to the subscribed list and entries under "package" go to
 * the downloadable list. The payload may be wrapped in a "datas" object or may be the bare object.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.GameDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameParse {
    private List<GameDetail> subGameList;
    private List<GameDetail> localGameList;

    public GameParse(String jsonStr) {
        try {
            JSONObject result = new JSONObject(jsonStr);
            // Unwraps only when the key exists. If "datas" holds something other than an object,
            // result becomes null, and the catch below leaves the subscribed list empty and the
            // downloadable list null.
            if(result.has("datas")) {
                result = result.optJSONObject("datas");
            }

            // 我的游戏
            subGameList = new ArrayList<GameDetail>();
            JSONArray subGameArray = result.optJSONArray("subscribe");
            // A missing or non-array value leaves the matching list empty rather than null.
            if (subGameArray != null) {
                int vCount = subGameArray.length();
                for (int i = 0; i < vCount; i++) {
                    JSONObject jsonObj = subGameArray.optJSONObject(i);
                    GameDetail gameDetail = GameDetail.createFromJsonOrderGame(jsonObj);
                    subGameList.add(gameDetail);
                }
            }

            // 可下载的游戏
            localGameList = new ArrayList<GameDetail>();
            JSONArray packageGameArray = result.optJSONArray("package");
            if (packageGameArray != null) {
                int vCount = packageGameArray.length();
                for (int i = 0; i < vCount; i++) {
                    JSONObject jsonObj = packageGameArray.optJSONObject(i);
                    GameDetail gameDetail = GameDetail.createFromJsonOrderGame(jsonObj);
                    localGameList.add(gameDetail);
                }
            }
        } catch (Exception e) {
            // Invalid JSON leaves both lists null. A failure partway through keeps the entries
            // already added.
            e.printStackTrace();
        }
    }

    public List<GameDetail> getSubGameList() {
        return subGameList;
    }

    public void setSubGameList(List<GameDetail> subGameList) {
        this.subGameList = subGameList;
    }

    public List<GameDetail> getLocalGameList() {
        return localGameList;
    }

    public void setLocalGameList(List<GameDetail> localGameList) {
        this.localGameList = localGameList;
    }
}

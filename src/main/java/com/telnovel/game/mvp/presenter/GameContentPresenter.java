/*
 * Requests combined content for several games at once from Cms3API and returns it keyed by game
 * code. Integer flags in the request choose which sections the server includes. loadGameContent
 * stores the codes in mGameCodes, packs them with the flags into a BodyParam, and hands the call
 * to the inherited doLoading. parseResult later reads mGameCodes to pick each game's object out of
 * the reply, so it uses the codes from the most recent load call.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.GameAboutBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 游戏正文（含攻略、直播等）
 */

public class GameContentPresenter extends LoadPresenter {
    private Cms3API mApi;
    private BaseServer mServer;

    /**
     * Shared between loadGameContent, which replaces it, and parseResult, which reads it. The
     * field holds the caller's list itself, not a copy.
     */
    private List<String> mGameCodes = new ArrayList<String>();


    @Override
    protected void initAPI() {
        mApi = ApiManager
                .create(Cms3API.class);
        mServer = ApiManager.
                getServer(Cms3API.class);
    }

    public void loadGameContent(LoadView<HashMap<String, GameAboutBean>> loadView, List<String> gameCodes, boolean fromCache, int strategyFlag, int liveFlag, int gameFlag, int gameRecFlag, int subCountFlag, int actFlag) {
        BodyParam params = new BodyParam();
        mGameCodes = gameCodes;
        params.addParam("gameCodes", gameCodes);
        params.addParam("strategy", strategyFlag);
        params.addParam("live", liveFlag);
        params.addParam("popgame", gameFlag);
        params.addParam("gameRec", gameRecFlag);
        params.addParam("gameSubCount", subCountFlag);
        params.addParam("activity", actFlag);
        Call<ResponseBody> call = mApi.getGameContent(params);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<HashMap<String, GameAboutBean>>(call, loadView, mServer) {

            @Override
            protected List<HashMap<String, GameAboutBean>> parseResult(String jsonContent) {
                // The view always gets a one-element list whose single entry is the map, even when
                // the map is empty.
                ArrayList<HashMap<String, GameAboutBean>> strategyLiveAboutBeenList = new ArrayList<>();
                HashMap<String, GameAboutBean> map = new HashMap<>();
                JSONObject result;
                try {
                    result = new JSONObject(jsonContent);
                    if (result != null) {
                        for (String gameCode : mGameCodes) {
                            // Codes with no object in the reply are skipped, so the map can hold
                            // fewer keys than mGameCodes. For example, codes [a, b] against
                            // {"a":{...}} give a map with only key a.
                            JSONObject gameArray = result.optJSONObject(gameCode);

                            if (gameArray != null) {
                                GameAboutBean gameAboutBean = GameAboutBean.newsCreateFromJSON(gameArray);
                                map.put(gameCode, gameAboutBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Invalid JSON leaves the map as it stood when parsing stopped, and the method
                    // still returns it.
                    e.printStackTrace();
                }

                strategyLiveAboutBeenList.add(map);
                return strategyLiveAboutBeenList;
            }
        };

    }

}

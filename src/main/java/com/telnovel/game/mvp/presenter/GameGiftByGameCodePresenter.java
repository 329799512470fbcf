/*
 * Fetches gift packs for a set of games from ShouYouAPI in one request and groups them by game
 * code. loadGameGift remembers the codes in mGameCodes, joins them into a comma-separated string
 * for the call, and passes it to the inherited doLoading without cache. parseResult then looks up
 * each remembered code in the reply and converts its array into GiftModel objects. It therefore
 * depends on the codes from the latest load call.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GiftModel;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 根据GameCode查询指定礼包
 */
public class GameGiftByGameCodePresenter extends LoadPresenter {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    /**
     * Replaced by each loadGameGift call with the caller's list, and read later by parseResult.
     */
    private List<String> mGameCodes = new ArrayList<>();


    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameGift(LoadView<HashMap<String, List<GiftModel>>> loadView, List<String> gameCodes) {
        mGameCodes = gameCodes;
        StringBuilder builder = new StringBuilder();
        for (String code : gameCodes) {
            builder.append(code);
            builder.append(',');
        }
        //删除结尾多余的逗号
        if (builder.length() > 0) {
            int lastIndex = builder.length() - 1;
            builder.deleteCharAt(lastIndex);
        }
        // For codes [a, b] the builder holds "a,b," before trimming, so the request gets "a,b". An
        // empty code list skips the trim and sends an empty string.
        Call<ResponseBody> call = mShouyouAPI.getGiftByGameCode(builder.toString(), 0, 1);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<HashMap<String, List<GiftModel>>>(call, loadView, mShouyouServer) {

            @Override
            protected List<HashMap<String, List<GiftModel>>> parseResult(String jsonContent) {
                ArrayList<HashMap<String, List<GiftModel>>> giftModelArrayList = new ArrayList<>();
                HashMap<String, List<GiftModel>> map = new HashMap<>();
                JSONObject result;
                try {
                    result = new JSONObject(jsonContent);
                    if (result != null) {
                        for (String gameCode : mGameCodes) {
                            // Codes whose value is missing or is not an array are left out of the
                            // map, so a game with no gifts has no key rather than an empty list.
                            JSONArray giftArray = result.optJSONArray(gameCode);
                            if (giftArray != null) {
                                List<GiftModel> list = CollectionUtil.asList(Json.fromJson(giftArray.toString(), GiftModel[].class));
                                map.put(gameCode, list);

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Always returns a one-element list wrapping the map, which is empty if the reply
                // could not be parsed.
                giftModelArrayList.add(map);
                return giftModelArrayList;
            }
        };

    }
}

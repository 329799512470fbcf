/*
 * Asks Cms3API for the subscription count of one game and delivers it as a list of Integer.
 * getSubscribeCount records the game code in mGameCode before sending. The parser then uses that
 * field as the key for reading each count, so request and response share this state.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class ShouyouGameSubscribeCountPresenter extends LoadPresenter<Integer> {


    private Cms3API mApi;
    private BaseServer mServer;
    /**
     * Read by the parser when the response arrives, not when the request is sent. A second
     * getSubscribeCount before the first response lands changes the key that first response is
     * read with.
     */
    private long mGameCode;
    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }


    public long getGameCode() {
        return mGameCode;
    }

    public void setGameCode(long mGameCode) {
        this.mGameCode = mGameCode;
    }

    public void getSubscribeCount(LoadView<Integer> loadView, long gameCode, boolean fromCahe) {
        setGameCode(gameCode);
        // For game code 1001 the body is {"games":[{"code":"1001","type":"1"}]}, with both values
        // sent as strings.
        Map map=new HashMap();
        map.put("code",String.valueOf(gameCode));
        map.put("type","1");
        List<Map> list=new ArrayList();
        list.add(map);
        BodyParam params=new BodyParam();
        params.addParam("games",list);
        Call<ResponseBody> call = mApi.getSubscribeCount(params);
        doLoading(call, loadView, fromCahe);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Integer> loadView) {
        return new DefaultCallback<Integer>(call, loadView, mServer) {
            @Override
            protected List<Integer> parseResult(String result) {
                List<Integer> subscribes=new ArrayList<Integer>();
                try {
                    JSONArray jsonArray=new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){

                        // Each element is an object keyed by the game code string. For example,
                        // [{"1001":57}] with mGameCode 1001 gives [57], and a missing key gives 0
                        // from optInt.
                        int num=jsonArray.getJSONObject(i).optInt(String.valueOf(mGameCode));
                        subscribes.add(num);
                    }
                } catch (JSONException e) {
                    // A parse error is printed, and the counts read so far are returned.
                    e.printStackTrace();
                }
                return subscribes ;
            }
        };
    }
}

/*
 * Sends a vote for a game, identified by its code, and reports the server's message text to the
 * view. The callback from createCallback is a MessageCallback. Its parser returns a one-element
 * list holding the msg text whenever the reply is valid JSON. loadVote needs initAPI to have set
 * newGameAPI first.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.MessageCallback;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * <br>标题：新游投票
 */

public class NewGameVotePresenter extends LoadPresenter<String>{

    /**
     * Set in initAPI; loadVote calls through it.
     */
    private NewGameAPI newGameAPI;

    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * 新游投票
     * @param loadView 异步加载控制UI
     */
    public void loadVote(LoadView<String> loadView, int gameCode) {
        // fromCache is false, so each vote request goes to doLoading with caching off.
        Call<ResponseBody> call = newGameAPI.newgameVote(gameCode);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new MessageCallback<String>(call, loadView, baseServer) {
            @Override
            protected List<String> parseResult(String result) {
                String jsonStr = "";
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // jsonStr only marks that the body parsed. It is set to the whole reply after
                    // the JSONObject is built, so a malformed body leaves it empty.
                    jsonStr = result;
                    if (jsonObject.has("msg"))
                        message = jsonObject.getString("msg");
                } catch (JSONException e) {
                    jsonStr = "";
                }

                List list = null;
                // Valid JSON without a msg key still yields a list holding one empty string; only
                // malformed JSON yields null.
                if(TextUtils.isEmpty(jsonStr)){
                    list = null;
                }else{
                    list = new ArrayList<String>();
                    list.add(message);
                }
                return list;
            }

        };
    }
}

/*
 * Loads game albums from the new-game API. All three load methods call getAlbumList with different
 * paging: a page of 20 with a given index, page 1 of size 2 for a given id, or page 1 of size 12
 * with index 0. Only the paged list may use the cache. The shared callback accepts either an
 * object carrying the albums under "data" or a bare array.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.NewGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewGameAlbumPresenter extends LoadPresenter<NewGameBean.NewGameAlbum> {
    private BaseServer baseServer;
    private NewGameAPI newGameAPI;

    @Override
    protected void initAPI() {
        this.newGameAPI = ApiManager.create(NewGameAPI.class);
        this.baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadAlbumList(LoadView<NewGameBean.NewGameAlbum> loadView, boolean isUseCache, int page, int index) {
        Call<ResponseBody> call = this.newGameAPI.getAlbumList(page, 20, index);
        doLoading(call, loadView, isUseCache);
    }

    public void loadAlbumInDetail(LoadView<NewGameBean.NewGameAlbum> loadView, int id) {
        Call<ResponseBody> call = this.newGameAPI.getAlbumList(1, 2, id);
        doLoading(call, loadView, false);
    }

    public void loadAlbumInOnlineGame(LoadView<NewGameBean.NewGameAlbum> loadView) {
        Call<ResponseBody> call = this.newGameAPI.getAlbumList(1, 12, 0);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameAlbum> loadView) {
        return new DefaultCallback<NewGameBean.NewGameAlbum>(call, loadView, this.baseServer) {
            @Override
            protected List<NewGameBean.NewGameAlbum> parseResult(String json) {
                // jsonStr stays empty if the body is not an object, has no "data" key, or has an
                // empty "data" value. In each of these cases the whole body is parsed as the album
                // array instead, which is why the JSONException is swallowed.
                String jsonStr = "";
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("data")) {
                        jsonStr = object.getString("data");
                    }
                } catch (JSONException e) {
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonStr = json;
                }
                // The same parser serves all three load methods, so each of their responses must
                // yield an album array either under "data" or at the top level.
                NewGameBean.NewGameAlbum[] albums = Json.fromJson(jsonStr, NewGameBean.NewGameAlbum[].class);
                List<NewGameBean.NewGameAlbum> resultList = CollectionUtil.asList(albums);
                return resultList;
            }
        };
    }
}

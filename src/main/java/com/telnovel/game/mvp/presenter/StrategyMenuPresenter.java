/*
 * Loads first-level and second-level strategy menus from Cms3API and parses both into StrategyMenu
 * items for a LoadView. initAPI sets the fields that both load methods and createCallback read, so
 * it must run first. One parser serves both menu levels, and it reads the "menu" array from the
 * response object.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.StrategyMenu;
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

/**
 * @description 攻略菜单Presenter
 */
public class StrategyMenuPresenter extends LoadPresenter<StrategyMenu> {

    /**
     * Proxy used by both menu loaders.
     */
    private Cms3API mAPI;
    /**
     * Passed to each DefaultCallback from createCallback.
     */
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mAPI = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * 获得攻略一级菜单
     */
    public void loadStrategyMenus(int id, LoadView<StrategyMenu> loadView, boolean cache) {
        Call<ResponseBody> call = mAPI.getStrategyMenu(id, 0);
        doLoading(call, loadView, cache);
    }

    /**
     * 获取攻略二级菜单
     * @param menuId 父级 菜单id
     */
    public void loadSecondMenus(int strategyId, int menuId, LoadView<StrategyMenu> loadView, boolean cache) {
        // strategyId and menuId are both required to select a second-level menu.
        Call<ResponseBody> call = mAPI.getStrategySecondMenu(strategyId, menuId, 0);
        doLoading(call, loadView, cache);
    }


    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<StrategyMenu> loadView) {
        return new DefaultCallback<StrategyMenu>(call, loadView, mServer) {
            @Override
            protected List<StrategyMenu> parseResult(String data) {
                // Stays null when the key "menu" is absent, and the return statement then yields
                // null.
                String dataSet = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("menu")) {
                        dataSet = jsonObject.getString("menu");
                    }
                } catch (JSONException e) {
                    // A non-object body also ends in a null result, through the empty-string check
                    // below.
                    dataSet = "";
                }
                // Null and empty are treated alike. For example, {"menu":[a,b]} gives two menus,
                // and {} gives null.
                return TextUtils.isEmpty(dataSet) ? null : CollectionUtil.asList(
                        Json.fromJson(dataSet, StrategyMenu[].class));
            }
        };
    }
}

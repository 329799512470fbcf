/*
 * Fetches the current user's profile from ShouYouAPI and delivers it to the view as a list holding
 * at most one UserInfoBean. The public one-argument doLoading builds the call and forwards it to
 * the inherited three-argument doLoading. The callback from createCallback turns the response body
 * into the bean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.UserInfoBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UserInfoPresenter extends LoadPresenter {
    /**
     * 操作用户相关的api
     */
    private ShouYouAPI mShouyouAPI;
    /**
     * Handed to the callback so that responses are handled against the same ShouYouAPI server that
     * built the call.
     */
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * Overloads the inherited doLoading by parameter count; getUserInfo takes no arguments, and
     * the cache flag is always false.
     */
    public void doLoading(LoadView<UserInfoBean> loadView) {
        Call<ResponseBody> call = mShouyouAPI.getUserInfo();
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<UserInfoBean>(call, loadView, mShouyouServer) {
            @Override
            protected List<UserInfoBean> parseResult(String result) {
                // Holds at most one bean, because the response is read as a single JSON object.
                ArrayList<UserInfoBean> userInfoList = new ArrayList<UserInfoBean>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    // The bean is added only after both the JSONObject constructor and parse
                    // finish without a JSONException.
                    userInfoBean.parse(jsonObject);
                    userInfoList.add(userInfoBean);
                } catch (JSONException e) {
                    // A body that is not a JSON object is logged, and an empty list is returned
                    // instead of an exception being thrown.
                    e.printStackTrace();
                }
                return userInfoList;
            }
        };
    }
}

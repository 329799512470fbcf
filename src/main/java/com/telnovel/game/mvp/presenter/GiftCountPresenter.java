/*
 * Counts gifts for the user's installed games and subscribed games with one ShouYouAPI request and
 * returns them as two groups. loadGiftCountList stores both code lists in fields, joins the
 * install codes and then the order codes into one comma-separated string, and passes the call to
 * the inherited doLoading without cache. parseResult reads the stored lists back to split the
 * single reply. Codes from gameCodesInstall fill the type 0 group and codes from gameCodesOrder
 * fill the type 1 group. A code present in both lists is sent twice and appears in both groups.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GiftCountBean;
import com.telnovel.game.mvp.model.MobileGiftCountBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 安装和订阅的礼包总数
 */
public class GiftCountPresenter extends LoadPresenter {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    /**
     * Both lists are replaced by each loadGiftCountList call and read by parseResult, which must
     * see the same lists that built the request.
     */
    private List<String> gameCodesInstall = new ArrayList<>();
    private List<String> gameCodesOrder = new ArrayList<>();


    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGiftCountList(LoadView<GiftCountBean> loadView, List<String> gameCodesInstall,
                                  List<String> gameCodesOrder) {
        this.gameCodesInstall = gameCodesInstall;
        this.gameCodesOrder = gameCodesOrder;
        StringBuilder builder = new StringBuilder();
        for (String code : gameCodesInstall) {
            builder.append(code);
            builder.append(',');
        }
        for (String code : gameCodesOrder) {
            builder.append(code);
            builder.append(',');
        }
        if (!(builder.length() == 0)) {
            //删除结尾多余的逗号
            String codesRequest = builder.toString().substring(0, builder.length() - 1);
            // For install [a] and order [b, c] the builder holds "a,b,c,", and the substring drops
            // the last comma to give "a,b,c".
            Call<ResponseBody> call = mShouyouAPI.getGiftCountList(codesRequest, 1);
            doLoading(call, loadView, false);
        } else {
            // With both lists empty, the request still goes out, carrying an empty code string
            // instead of being skipped.
            Call<ResponseBody> call = mShouyouAPI.getGiftCountList("", 1);
            doLoading(call, loadView, false);
        }

    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<GiftCountBean>(call, loadView, mShouyouServer) {
            @Override
            protected List<GiftCountBean> parseResult(String result) {
                JSONObject jsonGame;
                JSONObject jsonGameModel;
                ArrayList<GiftCountBean> beanList = new ArrayList<>();
                try {
                    GiftCountBean giftInstallBean = new GiftCountBean();
                    List<MobileGiftCountBean> installList = new ArrayList<>();
                    // A code that is missing from the reply, or not mapped to an object, adds
                    // nothing, so each group's list can be shorter than its code list.
                    for (String gameCode : gameCodesInstall) {
                        // The reply is parsed again for each code, and invalid text throws on the
                        // first pass that reaches this line.
                        jsonGame = new JSONObject(result);
                        jsonGameModel = jsonGame.optJSONObject(gameCode);
                        if (jsonGameModel != null) {
                            MobileGiftCountBean mobileGiftCountBean = Json.fromJson(jsonGameModel.toString(), MobileGiftCountBean.class);
                            installList.add(mobileGiftCountBean);
                        }
                    }
                    giftInstallBean.setList(installList);
                    giftInstallBean.setType(0);
                    giftInstallBean.setName("安装的游戏");
                    // The install group is added before the order group. When parsing succeeds,
                    // index 0 holds type 0 and index 1 holds type 1.
                    beanList.add(giftInstallBean);

                    GiftCountBean giftOrderBean = new GiftCountBean();
                    List<MobileGiftCountBean> orderList = new ArrayList<>();
                    for (String gameCode : gameCodesOrder) {
                        jsonGame = new JSONObject(result);
                        jsonGameModel = jsonGame.optJSONObject(gameCode);
                        if (jsonGameModel != null) {
                            MobileGiftCountBean mobileGiftCountBean = Json.fromJson(jsonGameModel.toString(), MobileGiftCountBean.class);
                            orderList.add(mobileGiftCountBean);
                        }
                    }
                    giftOrderBean.setList(orderList);
                    giftOrderBean.setType(1);
                    giftOrderBean.setName("订阅的游戏");
                    beanList.add(giftOrderBean);

                } catch (JSONException e) {
                    // A parse failure returns whatever groups were added by then. That is no group
                    // if the install list is non-empty, and only the empty install group if the
                    // install list is empty but the order list is not. With both lists empty
                    // nothing is parsed, so both empty groups are returned.
                    e.printStackTrace();
                }
                return beanList;
            }
        };

    }
}

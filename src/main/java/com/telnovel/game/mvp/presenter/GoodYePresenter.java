/*
 * Fetches GoodYe entries with a raw OkHttp request, not through ApiManager and doLoading as the
 * other presenters do, and parses the reply into GoodYeParent objects for a LoadView. The
 * constructor calls initAPI, so the server is set before loadAd can run. loadAd Base64-encodes a
 * query built from group_ext and sends it asynchronously to the server domain. It then reports to
 * the view either the parsed list or a failure code with a message.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.api.server.GoodYeServer;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.mvp.view.LoadView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GoodYe
 */
public class GoodYePresenter {
    private GoodYeServer mServer;

    public GoodYePresenter() {
        super();
        initAPI();
    }

    /**
     * 缓存接口server
     */
    protected void initAPI() {
        mServer = (GoodYeServer) GoodYeServer.getInstance();
    }

    /**
     * 加载GoodYe
     */
    public void loadAd(String group_ext, final LoadView<GoodYeParent> loadView) {
        // param is empty only when the UTF-8 conversion in getGoodYeParam throws; in that case no
        // request is sent.
        String param = getGoodYeParam(group_ext);

        if (TextUtils.isEmpty(param)) {
            loadView.onFail(BaseServer.SYNTAX, "Param error");
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(mServer.getDomain() + "?" + param).build();
            final Call call = okHttpClient.newCall(request);
            // enqueue returns at once, and both callbacks below run on an OkHttp worker thread, so
            // loadView is called from that thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    loadView.onFail(GoodYeServer.SYNTAX, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        // parseGoodYe never throws, so a successful body that reads without error
                        // always reaches onSuccess, possibly with an empty list.
                        List<GoodYeParent> goodYeList = parseGoodYe(result);
                        loadView.onSuccess(goodYeList);
                    } else {
                        // The body of a failed reply is not read, so the response is closed before
                        // the HTTP status is reported.
                        response.close();
                        loadView.onFail(GoodYeServer.SYNTAX, "HTTP " + response.code());
                    }
                }
            });
        }
    }

    /**
     * 组装GoodYe参数
     */
    private String getGoodYeParam(String group_ext) {
        StringBuffer sbParams = new StringBuffer();
        sbParams.append("user=||" + group_ext);
        sbParams.append("&db=" + GoodYeServer.getGoodyeParam());
        sbParams.append("&border=0");
        sbParams.append("&local=list");
        sbParams.append("&kv=p|Android;");
        sbParams.append("&t=129");

        // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text on one
        // line.
        byte[] data = Base64.encode(sbParams.toString().getBytes(), Base64.NO_WRAP);

        String result = "";
        try {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result = result.replace("\r\n", "");
        return result;
    }

    /**
     * A missing "root" array gives an empty list, and entries that createFromJSON turns into null
     * are skipped. Any exception ends the loop and returns the items collected so far.
     */
    private List<GoodYeParent> parseGoodYe(String result) {
        List<GoodYeParent> goodYeList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray rootArr = jsonObject.optJSONArray("root");
            if (rootArr != null) {
                int len = rootArr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject ydObject = rootArr.optJSONObject(i);
                    GoodYeParent goodYeParent = GoodYeParent.createFromJSON(ydObject, null);
                    if (goodYeParent != null) {
                        goodYeList.add(goodYeParent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return goodYeList;
    }
}

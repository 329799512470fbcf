/*
 * Base presenter that routes each load down one of three paths: reading a cached response through
 * CacheManager, activating the device first, or sending the request at once. Activation state
 * lives in static fields shared by every presenter. It counts as valid only while the header
 * values it saved still match HeaderInterceptor's current k and c. Subclasses build their API in
 * initAPI and supply, in createCallback, a callback that handles both cached text and the live
 * response. The latest enqueued call is kept so destroy can cancel it.
 */
package com.telnovel.game.mvp.presenter.base;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.interceptor.HeaderInterceptor;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.CacheBean;
import com.telnovel.game.manager.CacheManager;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.PhoneUtil;
import com.telnovel.game.util.SharePreferenceUtil;

import java.util.List;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 描述:Presenter的加载基类.能够执行加载逻辑并通过CacheManager实现了缓存
 */
public abstract class LoadPresenter<DataType> {

    /**
     * Shared across all presenters. In this class it is set by saveActivate and read by isActivate
     * together with the two saved values below.
     */
    public static boolean isActivate = false;
    private static String activatedK;
    private static String activatedC;

    private Call mCall;

    public LoadPresenter() {
        // This runs from the base constructor, before subclass field initializers, so initAPI must
        // not rely on subclass state.
        initAPI();
    }

    /**
     * 用Retrofit创建RetrofitAPI
     */
    protected abstract void initAPI();

    /**
     * 执行加载的实际逻辑的开始
     */
    protected void doLoading(Call<ResponseBody> call, LoadView<DataType> loadView, boolean fromCache) {
        // A cache load touches neither the network nor activation, so a caller that wants both
        // cached and fresh data calls doLoading twice.
        if (fromCache) {
            doCacheLoading(call, loadView);
        } else if (!isActivate()) {
            doActivate(call, loadView);
        } else {
            doRemoteLoading(call, loadView);
        }
    }

    protected void doRemoteLoading(Call call, LoadView<DataType> loadView) {
        // Storing the call lets destroy cancel it. Each new load replaces the previous reference
        // without cancelling the older call.
        mCall = call;
        BaseCallback callback = createCallback(mCall, loadView);
        mCall.enqueue(callback);
    }

    protected void doCacheLoading(Call call, LoadView<DataType> loadView) {
        Request request = call.request();
        // The request itself serves as the cache key. Nothing is enqueued, and with no cache entry
        // the view receives no callback at all.
        CacheBean cache = CacheManager.getInstance().readCache(request);
        BaseCallback callback = createCallback(call, loadView);
        if (cache != null) {
            callback.onLoadCache(cache.getTime(), cache.getResponse());
        }
    }

    protected void doActivate(final Call call, final LoadView<DataType> loadView) {
        Cms3API api = ApiManager.create(Cms3API.class);
        String OSVersion = "android" + Build.VERSION.RELEASE;
        String strUA = Build.MODEL;
        String strMetrics = PhoneUtil.getPhoneDisplayMetrics(MainApplication.getApp());
        BodyParam params = new BodyParam();
        params.addParam("os", OSVersion);
        params.addParam("res", strMetrics);
        params.addParam("ua", strUA);
        final Call<ResponseBody> actCall = api.activate(params);
        // While activation runs, mCall points at it, so destroy cancels the activation rather than
        // the data call, which has not been enqueued yet.
        mCall = actCall;
        actCall.enqueue(new NoDataCallback(new LoadView(){
            @Override
            public void onSuccess(@Nullable List data) {
                // After destroy cancels the call, all follow-up is suppressed: activation is not
                // saved and the data request is not started.
                if (actCall.isCanceled()) return;
                // NoDataCallback passes null for an empty or unreadable body, and that counts as
                // activation failure.
                if (data == null) {
                    onFail(BaseServer.ACTIVATE,"Activate fail");
                } else {
                    String response = (String) data.get(0);
                    try {
                        // The body is parsed only to check that it is a JSON object. Its contents
                        // are not read.
                        JSONObject jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        onFail(BaseServer.ACTIVATE, "Activate fail");
                        return;
                    }
                    // Activation is saved before the data request, so later doLoading calls take
                    // the remote path directly.
                    saveActivate();
                    if (call != null && loadView != null) {
                        doRemoteLoading(call, loadView);
                    }
                }
            }

            @Override
            public void onCache(long loadTime, List data) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (actCall.isCanceled()) return;
                // A 304 status is treated as already activated and follows the same path as
                // success.
                if(errorCode == 304) {
                    saveActivate();
                    if (call != null && loadView != null) {
                        doRemoteLoading(call, loadView);
                    }
                } else {
                    // Any other failure clears the header values, so isActivate stays false and
                    // the next load tries activation again.
                    HeaderInterceptor.c = "";
                    HeaderInterceptor.k = "";
                    if (loadView != null) loadView.onFail(BaseServer.ACTIVATE,"Activate fail");
                }
            }
        }));
    }

    private boolean isActivate() {
        // Three things must all hold: the flag is set, the saved k is non-empty and equal to the
        // current header value, and the same for c. For example, if HeaderInterceptor.k changes
        // after activation, this returns false and activation runs again.
        return (isActivate && !TextUtils.isEmpty(activatedK) && activatedK.equals(HeaderInterceptor.k)
                && !TextUtils.isEmpty(activatedC) && activatedC.equals(HeaderInterceptor.c));
    }

    protected synchronized void saveActivate() {
        this.isActivate = true;
        this.activatedK = HeaderInterceptor.k;
        this.activatedC = HeaderInterceptor.c;
        // This also writes MainApplication.IMEI to shared preferences under key_imei, using a
        // synchronous commit.
        SharePreferenceUtil.write().putString("key_imei", MainApplication.IMEI).commit();
    }

    protected abstract BaseCallback createCallback(Call<ResponseBody> call, LoadView<DataType> loadView);

    public void destroy() {
        // Cancels whichever call was stored last, activation or data, and drops the reference.
        // Retrofit still delivers onFailure to a cancelled call's callback, which is why the
        // activation callback checks isCanceled.
        if (mCall != null) {
            if (!mCall.isCanceled()) {
                mCall.cancel();
            }
            mCall = null;
        }
    }
}

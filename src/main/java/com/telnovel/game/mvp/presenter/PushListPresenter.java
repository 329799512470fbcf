/*
 * Loads pages of push messages from the push service and turns each response into PushTabBean
 * items, merged with the read, delete and checked flags already held by PushTabManager. loadList
 * stores the requested message type in a field, builds the JSON body and hands the call to
 * doLoading. createCallback copies that field's current value into the callback, which parses with
 * it. Parsing gives broadcast items push type 2 and all others 3, and saves only items not yet in
 * the store.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.R;
import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.PushAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.manager.PushTabManager;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.PushListCallback;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 消息列表的数据加载
 */
public class PushListPresenter extends LoadPresenter<PushTabBean> {

    /**
     * 接口对象
     */
    PushAPI mPushAPI;
    /**
     * Server for PushAPI, handed to every PushListCallback this presenter creates.
     */
    BaseServer mPushServer;

    /**
     * loadList needs mPushAPI and createCallback needs mPushServer, so both must be set here
     * before either runs.
     */
    @Override
    protected void initAPI() {
        mPushAPI = ApiManager.create(PushAPI.class);
        mPushServer = ApiManager.getServer(PushAPI.class);
    }

    /**
     * Message type of the latest loadList call. createCallback reads it, so each new loadList
     * changes what later callbacks parse with.
     */
    private String contentTypeEn;

    /**
     * @param pageNum       页数
     * @param loadView      回调的view
     * @param fromCache     是否来源缓存
     * @param contentTypeEn 消息类型，"BROADCAST" 为公告
     * @param tags          标签数组
     * @param userScope     用户范围
     */
    @SuppressWarnings("unchecked")
    public void loadList(int pageNum,
                         LoadView<PushTabBean> loadView,
                         boolean fromCache,
                         String contentTypeEn,
                         List<String> tags,
                         String userScope) {

        this.contentTypeEn = contentTypeEn;

        BodyParam params = new BodyParam();
        params.addParam("curPage", pageNum);
        params.addParam("pageSize", 10);

        // The condition reduces to "tags present, or a broadcast request". For example, a
        // non-broadcast request with null tags sends no userScope.
        if (tags != null || (tags == null && "BROADCAST".equals(contentTypeEn))) {
            params.addParam("userScope", userScope);
        }
        // Broadcast requests leave contentTypeEn out entirely, and getType in the callback relies
        // on that absence to report BROADCAST.
        if (!"BROADCAST".equals(contentTypeEn)) {

            params.addParam("contentTypeEn", contentTypeEn);
        }
        if (tags != null) {
            params.addParam("tags", tags);
        }

        params.addParam("appId", MainApplication.getApp().getString(R.string.app_push_id));

        LogUtil.test("--------------------------------------");
        String jsonStr = Json.toJson(params);
        LogUtil.test("params: " + jsonStr);

        Call<ResponseBody> call = mPushAPI.getPushList(params);
        doLoading(call, loadView, fromCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<PushTabBean> loadView) {
        // Copied into a final local so the anonymous callback can capture it. A later loadList
        // that changes the field then cannot alter the type this callback parses with.
        final String contentTypeEn = this.contentTypeEn;
        return new PushListCallback<PushTabBean>(call, loadView, mPushServer) {
            @Override
            protected List<PushTabBean> parseResult(String result) {
                LogUtil.test("createCallback result:  " + result);
                return createParserData(result, contentTypeEn);
            }

            @Override
            protected String getType() {
                // Reads the type back from the request body, not from the field. A missing param
                // means a broadcast request, matching how loadList builds the body.
                Object type = ((BodyParam) call.request().body()).getParam("contentTypeEn");
                return type == null ? "BROADCAST" : type.toString();
            }
        };
    }

    /**
     * "BROADCAST" maps to push type 2. Any other value, null included, maps to 3.
     */
    private List<PushTabBean> createParserData(String content, String contentTypeEn) {
        List<PushTabBean> beanList;
        if ("BROADCAST".equals(contentTypeEn)) {
            beanList = createFromJSON(content, 2L);
        } else {
            beanList = createFromJSON(content, 3L);
        }
        return beanList;
    }

    /**
     * Builds beans from the "content" array. Any exception (malformed JSON, no "content" array) is
     * printed. The beans built before the failing item are returned, and the save at line 160 is
     * skipped.
     */
    private List<PushTabBean> createFromJSON(String content, long pushType) {
        List<PushTabBean> beans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                List<PushTabBean> saveBeanList = new ArrayList<>();
                // The loop stops at the first item that throws, for example a null entry from
                // optJSONObject.
                for (int i = 0; i < jsonArray.length(); i++) {
                    PushTabBean bean = new PushTabBean();
                    JSONObject jo = jsonArray.optJSONObject(i);
                    bean.setMessageTitle(jo.optString("title"));
                    bean.setMessageDetail(jo.optString("content"));
                    // The send timestamp doubles as the lookup key into the local store, so two
                    // messages with the same send time share one stored record.
                    bean.setPushTime(PhoneUtil.date2TimeStamp(jo.optString("sendDate")));
                    PushTabBean dataPushTabBean = PushTabManager.getInstance().queryPushTab(bean.getPushTime());
                    // A first-seen message starts unread ("0"), with isDelete "1" and unchecked.
                    // Otherwise the stored flags win over anything in the response.
                    if (dataPushTabBean == null) {
                        bean.setReader("0");
                        bean.setIsDelete("1");
                        bean.setIsChecked(false);
                    } else {
                        bean.setReader(dataPushTabBean.getReader());
                        bean.setIsDelete(dataPushTabBean.getIsDelete());
                        bean.setIsChecked(dataPushTabBean.getIsChecked());
                    }
                    bean.setPushType(pushType + "");
                    JSONObject keyValue = jo.optJSONObject("keyValue");
                    // A missing keyValue object becomes an empty one, so every field below gets
                    // optString's empty-string default instead of throwing.
                    if (keyValue == null) {
                        keyValue = new JSONObject();
                    }
                    bean.setKeyValueId(keyValue.optString("i"));
                    bean.setKeyValueSource(keyValue.optString("s"));
                    bean.setKeyValueTitle(keyValue.optString("t"));
                    bean.setKeyValueType(keyValue.optString("p"));
                    bean.setKeyValueIconUrl(keyValue.optString("c"));
                    bean.setKeyValueDownLoadUrl(keyValue.optString("u"));
                    bean.setKeyValueMd5(keyValue.optString("m"));
                    bean.setKeyValuePackageName(keyValue.optString("k"));
                    bean.setKeyValueURL(keyValue.optString("URL"));
                    // Only messages absent from the store are queued for saving. Known ones are
                    // returned with their stored flags but are not saved again.
                    if (dataPushTabBean == null) {
                        saveBeanList.add(bean);
                    }
                    beans.add(bean);
                }
                // New items are saved in one batch after the loop. If an exception occurs partway
                // through, none of them are saved, not even those already built.
                PushTabManager.getInstance().savePushTabList(saveBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }
}

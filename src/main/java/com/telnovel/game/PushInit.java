/*
 * Sets up the XG push library and manages the tags this device subscribes to. setInitPushTag tags
 * the device with its app version and channel, adds or removes one tag per content category
 * according to the on/off switches stored through SPUtils, then fetches local reminder settings.
 * setTag and deleteTag map a content-type code and an id to the same tag string, one adding it and
 * the other removing it; for anchors and per-anchor live tags they also update SyncUserData.
 * Reminder responses are parsed into small JSON objects and stored in shared preferences, one key
 * per reminder type.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.platformsdk.utils.LOG;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so spUtils, versionTag and channelTag hold whatever the latest
 * setInitPushTag call set.
 */
public class PushInit {
    private static final String TAG = "PushInit";
    private static SPUtils spUtils = null;
    private static String versionTag;
    private static String channelTag;
    //分组标签
    public static final String gameTag = "24_";
    public static final String jiongTag = "2_";
    public static final String newsTag = "3_";
    public static final String liveTag = "9_";
    public static final String videoTag = "1_";
    public static final String showTag ="28_";
    //透传分类
    public static final int newsPush = 2;
    public static final int videoPush = 3;
    public static final int livePush = 4;
    public static final int jiongPush = 5;
    public static final int showingPush = 6;
    public static final int gamePush = 7;
    public static final int anchor = 1;//订阅主播

    /**
     * 信鸽初始化
     */
    public static void XGPushInit(Context context) {
        // Debug logging is turned off before registering, then the push service is started
        // explicitly with an Intent.
        XGPushConfig.enableDebug(context, false);
        XGPushManager.registerPush(context);
        Intent xgService = new Intent(MainApplication.getContext(), XGPushService.class);
        context.startService(xgService);
    }

    /**
     * 设置tag标识
     */
    public static void setInitPushTag(Context context) {
        // spUtils is created here and then read by setInitTag, so setInitTag must not run before
        // this line.
        spUtils = new SPUtils(MainApplication.getContext());
        versionTag = "" + PhoneUtils.getCurrentAppVersionName(context);
        channelTag = PhoneUtils.get_Channel_ID(context);
        XGSetTag("V_" + versionTag);
        XGSetTag("C_" + channelTag);
        setInitTag(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME,newsTag);
        setInitTag(SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME,videoTag);
        setInitTag(SPUtils.SwitchForSP.SP_JIONGPUSH_NAME,jiongTag);
        setInitTag(SPUtils.SwitchForSP.SP_LIVEPUSH_NAME, liveTag);
        setInitTag(SPUtils.SwitchForSP.SP_SHOWINGPUSH_NAME, showTag);
        setInitTag(SPUtils.SwitchForSP.SP_GAMEPUSH_NAME, gameTag);
        //本地提醒
        localWarning(context);

    }
    /**
     * Adds the tag when the stored switch is on and removes it when off, so the server-side tags
     * follow the current settings on every call.
     */
    private static void setInitTag(SPUtils.SwitchForSP switchForSP, String tag){
        if (spUtils.getData(switchForSP)) {
            XGSetTag(tag);
        } else {
            XGDeleteTag(tag);
        }
    }

    /**
     * 请求本地提醒
     */
    private static void localWarning(final Context context) {
        RequestManager.Request request = RequestBuilder.getLocalPush(null);
        RequestManager requestManager = RequestManager.getInstance(context);
        // Both the cached copy and a fresh response are parsed, so a later fresh result overwrites
        // values stored from the cache under the same keys. Non-200 responses and failures are
        // only logged.
        requestManager.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onCacheLoaded(String content) {
                parserContent(context, content);
                TestUtils.logI("请求本地缓存提醒成功");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (statusCode == 200) {
                    parserContent(context, content);
                }
                TestUtils.logI("请求本地提醒成功");
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                TestUtils.logI("请求本地提醒失败：error" + error + ", errMsg" + errMsg);
            }
        }, RequestManager.CACHE_TYPE_FIRST_REQUEST);
    }

    /**
     * Expects an object whose page.content is an array of reminders. Each item has title,
     * titleColor, content, contentColor, a contentType object with a name, and a keyValue object
     * with a time. Missing fields become "". A JSONException anywhere stops the remaining items,
     * because the catch sits outside the loop.
     */
    private static void parserContent(Context context, String content) {
        LOG.i("parserContent", content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!jsonObject.isNull("page")) {
                JSONObject resultObject = jsonObject.getJSONObject("page");
                if (!resultObject.isNull("content")) {
                    JSONArray contentJsonArray = resultObject.getJSONArray("content");
                    if (contentJsonArray != null) {
                        for (int i = 0; i < contentJsonArray.length(); i++) {
                            JSONObject typeObject = contentJsonArray.getJSONObject(i);
                            String titleStr = getStringFromJson("title", typeObject);

                            String titleColor = getStringFromJson("titleColor", typeObject);

                            String contentStr = getStringFromJson("content", typeObject);

                            String contentColor = getStringFromJson("contentColor", typeObject);

                            String contentTypeStr = getStringFromJson("contentType", typeObject);

                            String keyValueStr = getStringFromJson("keyValue", typeObject);

                            String contentTypeName = "";
                            String timeStr = "";
                            // contentType and keyValue come back from getString as JSON text, so
                            // each is parsed again to read its name or time.
                            if (!TextUtils.isEmpty(contentTypeStr)) {
                                JSONObject contentTypeObj = new JSONObject(contentTypeStr);
                                contentTypeName = getStringFromJson("name", contentTypeObj);
                            }

                            if (!TextUtils.isEmpty(keyValueStr)) {
                                JSONObject keyValueObj = new JSONObject(keyValueStr);
                                timeStr = getStringFromJson("time", keyValueObj);
                            }
                            // Only the display fields and the time are kept; contentType and
                            // keyValue themselves are not stored.
                            JSONObject warningDataObj = new JSONObject();
                            warningDataObj.put("title", titleStr);
                            warningDataObj.put("titleColor", titleColor);
                            warningDataObj.put("content", contentStr);
                            warningDataObj.put("contentColor", contentColor);
                            warningDataObj.put("time", timeStr);
                            String warningDataStr = warningDataObj.toString();
                            // The type name picks the preference key. Names outside these five are
                            // dropped, and a later item with the same name overwrites an earlier
                            // one.
                            if ("NotLogin".equals(contentTypeName)) {
                                saveLocalWarning(context, "pref_key_push_warning_notLogin",
                                        warningDataStr);
                            } else if ("GoodFeedback".equals(contentTypeName)) {
                                saveLocalWarning(context,
                                        "pref_key_push_warning_goodFeedback",
                                        warningDataStr);
                            } else if ("ACT_CENTER".equals(contentTypeName)) {
                                saveLocalWarning(context,
                                        "pref_key_push_warning_actCenter",
                                        warningDataStr);
                            } else if ("GIFT".equals(contentTypeName)) {
                                saveLocalWarning(context, "pref_key_push_warning_gift",
                                        warningDataStr);
                            } else if ("VERSION_UPDATE".equals(
                                    contentTypeName)) {
                                saveLocalWarning(context,
                                        "pref_key_push_warning_updateversion",
                                        warningDataStr);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveLocalWarning(Context context, String spKeyName, String content) {
        SharedPreferenceManager.write(context, "sp_name_local_push_warning", spKeyName,
                content);
    }
    /**
     *   标识绑定
     */
    public static void setTag(int contentType,String id){
        // Each case must build the same tag that the matching case in deleteTag builds, or a
        // subscription could never be removed.
        SyncUserData syncUserData = SyncUserData.getInstance();
        switch(contentType){
            case PushInit.anchor:
                // The same tag deleteTag removes, e.g. id "123" gives "123_28".
                XGSetTag(id + "_" + showTag.substring(0,2));
                syncUserData.setAnchorId(MainApplication.getContext(), id);
                break;
            case PushInit.newsPush:
                XGSetTag(newsTag);
                break;
            case PushInit.videoPush:
                XGSetTag(videoTag);
                break;
            case PushInit.livePush:
                // An id equal to "4" (the livePush code itself) means the whole live category and
                // sets "9_". Any other id is an anchor, so for example id "55" gives the tag
                // "55_9" and the id is saved as a followed anchor.
                if (String.valueOf(livePush).equals(id)) {
                    XGSetTag(liveTag);
                }else{
                    XGSetTag(id + "_" + liveTag.substring(0,1));
                    syncUserData.setAnchorId(MainApplication.getContext(), id);
                }
                break;
            case PushInit.showingPush:
                XGSetTag(showTag);
                break;
            case PushInit.jiongPush:
                XGSetTag(jiongTag);
                break;
            case PushInit.gamePush:
                // An id of "7" or an empty id subscribes to the game category "24_"; any other id
                // is used unchanged as the tag.
                if (String.valueOf(gamePush).equals(id) || TextUtils.isEmpty(id)) {
                    XGSetTag(gameTag);
                }else{
                    XGSetTag(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     *   标识解绑
     */
    public static void deleteTag(int contentType, String id){
        SyncUserData syncUserData = SyncUserData.getInstance();
        switch(contentType){
            case PushInit.anchor:
                XGDeleteTag(id + "_" + showTag.substring(0,2));
                syncUserData.deleteAnchorId(MainApplication.getContext(), id);
                break;
            case PushInit.newsPush:
                XGDeleteTag(newsTag);
                break;
            case PushInit.videoPush:
                XGDeleteTag(videoTag);
                break;
            case PushInit.livePush:
                if (String.valueOf(livePush).equals(id)) {
                    XGDeleteTag(liveTag);
                }else{
                    XGDeleteTag(id + "_" + liveTag.substring(0,1));
                    syncUserData.deleteAnchorId(MainApplication.getContext(), id);
                }
                break;
            case PushInit.showingPush:
                XGDeleteTag(showTag);
                break;
            case PushInit.jiongPush:
                XGDeleteTag(jiongTag);
                break;
            case PushInit.gamePush:
                if (String.valueOf(gamePush).equals(id) || TextUtils.isEmpty(id)) {
                    XGDeleteTag(gameTag);
                }else{
                    XGDeleteTag(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" when the key is absent or holds JSON null, and also when getString throws, so
     * callers never get null.
     */
    private static String getStringFromJson(String type, JSONObject contentObj) {
        String str = "";
        if (!contentObj.isNull(type)) {
            try {
                str = contentObj.getString(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 添加tag
     */
    private static void XGSetTag(String tag) {
        TestUtils.logI("信鸽_" + PhoneUtils.getTimeOfDay() + "_SetTag:" + tag);
        XGPushManager.setTag(MainApplication.getContext(), tag);
    }

    /**
     * 删除tag
     */
    private static void XGDeleteTag(String tag) {
        TestUtils.logI("信鸽_" + PhoneUtils.getTimeOfDay() + "_DeleteTag:" + tag);
        XGPushManager.deleteTag(MainApplication.getContext(), tag);
    }
}

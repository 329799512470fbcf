/*
 * Sets up the XGPush client, subscribes and unsubscribes push tags, and stores server-provided
 * reminder texts. XGPushInit registers the device and starts the push service. setInitPushTag then
 * subscribes the version, channel and four content tags and requests reminder data. Each reminder
 * is turned into JSON and written to shared preferences under one key per reminder type. setTag
 * and deleteTag map a channel code to its tag, and the static versionTag and channelTag fields
 * keep the last values set by setInitPushTag.
 */
package com.telnovel.game.xinge.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.mvp.model.PushWarnBean;
import com.telnovel.game.mvp.presenter.LocalPushPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.TimeUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInit {

    private static final String TAG = PushInit.class.getSimpleName();

    /**
     * Filled only by setInitPushTag and null until it has run.
     */
    private static String versionTag;
    private static String channelTag;

    /**
     * One tag string per content channel; setTag and deleteTag choose it from the matching code
     * below.
     */
    public static final String jiongTag = "2_";
    public static final String videoTag = "1_";
    public static final String newsTag = "3_";
    public static final String gameTag = "24_";

    /**
     * Channel codes accepted by setTag and deleteTag, e.g. code 5 selects tag "2_". Any other
     * value makes both methods do nothing.
     */
    public static final int jiongPush = 5;
    public static final int videoPush = 3;
    public static final int newsPush = 2;
    public static final int gamePush = 7;


    /**
     * 信鸽初始化
     */
    public static void XGPushInit(Context context) {
        // Debug mode and registration come before the service start. The service intent is built
        // with the application context, not the given one.
        XGPushConfig.enableDebug(context, true);
        XGPushManager.registerPush(context);
        Intent service = new Intent(MainApplication.mApp, XGPushService.class);
        context.startService(service);
    }

    /**
     * 设置信鸽Tag
     */
    public static void setInitPushTag(Context context) {
        // Tags become "V_" plus the version name and "C_" plus the channel ID, e.g. version 2.1
        // gives "V_2.1". All four content tags are also subscribed, so every channel starts out
        // subscribed.
        versionTag = "" + PhoneUtil.getCurrentAppVersionName(context);
        channelTag = PhoneUtil.getChannelID(context);
        XGSetTag("V_" + versionTag);
        XGSetTag("C_" + channelTag);
        XGSetTag(newsTag);
        XGSetTag(videoTag);
        XGSetTag(jiongTag);
        XGSetTag(gameTag);

        //进行本地提醒推送接口的请求
        localWarning(context);
    }

    /**
     * 请求本地提醒推送数据
     */
    private static void localWarning(final Context context) {
        // Cached and fresh results both pass through parserContent and write the same preference
        // keys, so whichever arrives later leaves its values stored.
        LocalPushPresenter presenter = new LocalPushPresenter();
        presenter.loadLocalPush(new LoadView<PushWarnBean>() {

            @Override
            public void onCache(long duration, @Nullable List<PushWarnBean> data) {
                //解析数据
                parserContent(context, data);
                LogUtil.gameInfo("请求本地缓存提醒成功");
            }

            @Override
            public void onSuccess(@Nullable List<PushWarnBean> data) {
                //解析数据
                parserContent(context, data);
                LogUtil.gameInfo("请求本地提醒成功");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtil.gameInfo("请求本地提醒失败：error" + errorCode + ", errMsg" + errorMsg);
            }
        });
    }


    /**
     * 解析内容
     * 将推送内容缓存到本地
     */
    private static void parserContent(Context context, List<PushWarnBean> data) {
        // Each entry is serialized on its own, so a JSONException skips only that entry. Names
        // other than the three handled ones are dropped, and a repeated name keeps the last
        // entry's JSON.
        for (PushWarnBean entry : data) {
            try {
                JSONObject warningDataObj = new JSONObject();
                warningDataObj.put("title", entry.getTitle());
                warningDataObj.put("titleColor", entry.getTitleColor());
                warningDataObj.put("content", entry.getContent());
                warningDataObj.put("contentColor", entry.getContentColor());
                warningDataObj.put("time", entry.getTime());
                String warningDataStr = warningDataObj.toString();
                String contentTypeName = entry.getName();
                if ("NotLogin".equals(contentTypeName)) {//未登录
                    saveLocalWarning(context, "key_push_warning_not_login", warningDataStr);
                } else if ("GIFT".equals(contentTypeName)) {//领取礼包
                    saveLocalWarning(context, "key_push_warning_gift", warningDataStr);
                } else if ("VERSION_UPDATE".equals(contentTypeName)) {//版本升级
                    saveLocalWarning(context, "key_push_warning_update_version", warningDataStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存至本地
     */
    private static void saveLocalWarning(Context context, String spKeyName, String content) {
        // Keys are fixed per reminder type, so each write replaces the earlier reminder of that
        // type.
        SharePreferenceUtil.write().putString(spKeyName, content).commit();
    }


    /**
     * 订阅tag
     */
    public static void setTag(int channel, String params) {
        switch (channel) {
            case jiongPush:
                XGSetTag(jiongTag);
                break;
            case videoPush:
                XGSetTag(videoTag);
                break;
            case newsPush:
                XGSetTag(newsTag);
                break;
            case gamePush:
                // E.g. params "7" or "" subscribe "24_", while params "105" subscribes the tag
                // "105" itself.
                if (String.valueOf(gamePush).equals(params) || TextUtils.isEmpty(params)) {//参数为空或与频道值相同时，订阅全站游戏信息
                    XGSetTag(gameTag);
                } else {//否则，订阅指定游戏信息
                    XGSetTag(params);
                }
                break;
        }
    }


    /**
     * 退订tag
     */
    public static void deleteTag(int channel, String params) {
        switch (channel) {
            case jiongPush:
                XGDeleteTag(jiongTag);
                break;
            case videoPush:
                XGDeleteTag(videoTag);
                break;
            case newsPush:
                XGDeleteTag(newsTag);
                break;
            case gamePush:
                // Mirrors setTag, so the same channel and params remove exactly the tag setTag
                // added.
                if (String.valueOf(gamePush).equals(params) || TextUtils.isEmpty(params)) {//参数为空或与频道值相同时，退订全站游戏信息
                    XGDeleteTag(gameTag);
                } else {//否则，退订指定游戏信息
                    XGDeleteTag(params);
                }
                break;
        }
    }

    private static String getStringFromJson(String type, JSONObject jobj) {
        String result = "";
        // Returns "" both when the key is absent and when its value is JSON null, e.g.
        // {"title":null} with type "title" gives "".
        if (!jobj.isNull(type)) {
            try {
                result = jobj.getString(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    private static void XGSetTag(String tag) {
        // The day-begin timestamp only annotates the log line. The tag call uses the application
        // context, so it does not depend on any Activity.
        String beginTime = String.valueOf(TimeUtil.getDayBegin());
        LogUtil.gameInfo("信鸽_" + beginTime + "_SetTag:" + tag);
        XGPushManager.setTag(MainApplication.mApp, tag);
    }

    /**
     * Same logging as XGSetTag, but unsubscribes the tag.
     */
    private static void XGDeleteTag(String tag) {
        String beginTime = String.valueOf(TimeUtil.getDayBegin());
        LogUtil.gameInfo("信鸽_" + beginTime + "_DeleteTag:" + tag);
        XGPushManager.deleteTag(MainApplication.mApp, tag);
    }

    /**
     * 关闭当前页面并重新启动引导页
     */
    public static void goBackOperate(Context context) {
        ((Activity) context).finish();
        // The context must be an Activity, since it is cast and finished first. The guide screen
        // is then started by a package-relative class name with launcher action, category and
        // new-task flags, as a launcher start would.
        ComponentName comp = new ComponentName(MainApplication.mApp.getPackageName(), MainApplication.mApp.getPackageName() + ".GuideActivity");
        Intent intent = new Intent().setComponent(comp);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}

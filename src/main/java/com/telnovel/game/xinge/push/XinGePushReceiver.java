package com.telnovel.game.xinge.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.MessageCenterMarkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送的接收器：透传消息（action com.tencent.android.tpush.action.PUSH_MESSAGE，附带 title、content
 * 和 JSON 格式的 custom_content）变成一条通知，点击时由 PushUtil.startBusiness 按类型打开对应页面。
 * custom_content 的键：type、source、content_id、titleColor、contentColor、download_app_image_url、
 * download_app_address、download_app_md5、download_app_package。
 */
public class XinGePushReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    /** 推送内容 id 的 extra 键；原有页面（新闻、视频、攻略详情）都从 "i" 读推送来的 id */
    public static final String PUSH_CONTENT_ID = "i";

    private static int requestCode = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        JSONObject custom;
        try {
            String customContent = intent.getStringExtra("custom_content");
            custom = new JSONObject(TextUtils.isEmpty(customContent) ? "{}" : customContent);
        } catch (JSONException e) {
            LogUtil.gameInfo("推送的 custom_content 不是 JSON：" + e.getMessage());
            custom = new JSONObject();
        }
        Intent target;
        try {
            target = PushUtil.startBusiness(context, new Intent(), title, custom.optInt("type"),
                    custom.optString("source"), custom.optString("content_id"),
                    custom.optString("download_app_image_url"), custom.optString("download_app_address"),
                    custom.optString("download_app_md5"), custom.optString("download_app_package"), true);
        } catch (NumberFormatException e) {
            // 该类型要求数字 id，id 不对时打开首页
            target = PushUtil.getDefaultActivityIntent(context, new Intent());
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ++requestCode, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int type = custom.optInt("type");
        if (type == 40004 || type == 40005) {
            // 游戏推送（40004 手游、40005 端游）的 content_id 是游戏代码：通知并存入消息中心
            PushNotificationManager.Instance().showWarnNotification(title, content,
                    custom.optLong("content_id"), type == 40004, pendingIntent);
            // 已打开的页面回到前台时按新的未读状态显示红点
            MessageCenterMarkUtil.requestMessageCenterMark(context, null);
            return;
        }
        PushNotificationManager.Instance().showNomalCustomNoti(title, title, custom.optString("titleColor"),
                content, custom.optString("contentColor"), true, pendingIntent);
    }
}

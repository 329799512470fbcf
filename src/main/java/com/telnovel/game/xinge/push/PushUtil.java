/*
 * Turns a push message into an Intent for the screen it points at. startBusiness first writes the
 * shared extras onto the caller's Intent, then picks a target activity by numeric type and adds
 * that type's extras. Unknown types go to getDefaultActivityIntent, which targets the app's
 * GuideActivity as a launcher entry. The same Intent object is changed in place and returned. When
 * isTd is set, the label chosen in the switch is passed to TDData.
 */
package com.telnovel.game.xinge.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnovel.game.bean.AppBean;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.ui.activity.DiaglogWrapperActivity;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.FeedBackActivity;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.JiongPicActivity;
import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.util.LogUtil;

/**
 * 用于处理推送内容
 */

public class PushUtil {

    /**
     * 推送后开启Activity
     * 
     * @param context
     * @param intent
     * @param title 标题
     * @param type 类型[1-视频、2-囧图、3-新闻、11-攻略详情、13-礼包、16-意见反馈页、40002-应用升级页、40003-游戏下载管理、40004-手游、40005-端游、40006-下载App]
     * @param source 对应类型的资源
     * @param contentId 内容ID
     * @param isTd 是否上报点击数据
     * @return
     */
    public static Intent startBusiness(Context context, Intent intent, String title, int type,
            String source, String contentId, String download_app_image_url,
            String download_app_address, String download_app_md5, String download_app_package,
            boolean isTd) {

        // These extras are written before the switch, so every branch, including the default one,
        // carries the title, the type as text (type 13 becomes "13") and the content id.
        intent.putExtra("t", title);
        intent.putExtra("p", type + "");
        intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, contentId);
        intent.putExtra("PUSH_TYPE", "PUSH_TYPE");

        // Stays empty for types without a case, so TDData then gets "" as its label.
        String tdString = "";
        LogUtil.gameInfo("推送Log日志是：\t" + "title:" + title + ", type:" + type + ", source:" + source
                + ", contentId" + contentId);
        switch (type) {
            case 1:// ------start 视频与推送交互----- //
                intent.setClass(context, VideoPlayActivity.class);
                intent.putExtra("s", source);
                // Long.parseLong throws NumberFormatException for a null or non-numeric contentId,
                // and nothing here catches it. Cases 11, 13 and 40004 parse it the same way as an
                // int.
                intent.putExtra("VIDEO_ID", Long.parseLong(contentId));
                tdString = "视频";
                break;
            case 2:// ------start 囧图与推送交互----- //
                intent.setClass(context, JiongPicActivity.class);
                tdString = "囧图";
                break;
            case 3:// ------start 新闻与推送交互----- //
                intent.setClass(context, NewsDetailActivity.class);
                intent.putExtra("s", source);
                tdString = "新闻";
                break;
            case 11:// 跳转到攻略详情页
                intent.setClass(context, StrategyDetailActivity.class);
                intent.putExtra("request_id", Integer.parseInt(contentId));
                tdString = "攻略";
                break;

            case 13:// 跳转到礼包详情页
                intent.setClass(context, GiftDetailActivity.class);
                intent.putExtra("gift_id", Integer.valueOf(contentId));
                intent.putExtra("gift_name", title);
                tdString = "礼包";
                break;
            case 16:// 跳转到意见反馈页
                intent.setClass(context, FeedBackActivity.class);
                tdString = "意见反馈";
                break;
            case 40006:// 下载App
                // 先获取包名，再根据包名判断应用状态
                intent.setClass(context, DiaglogWrapperActivity.class);
                intent.putExtra("request_type", 4);
                // setFlags replaces any flags the Intent already had, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The bean comes from AppManager by package name and may be null, for example when
                // the package is unknown.
                AppBean downAppBean = AppManager.getInstance().get(download_app_package);
                // The bean's fields are overwritten only when it exists and its download state is
                // 0. In any other state it keeps its stored values.
                if (downAppBean != null && downAppBean.getDownloadState() == 0) {
                    // Only in this branch is an empty contentId tolerated; the game code is then
                    // left unchanged.
                    if (!TextUtils.isEmpty(contentId)) {
                        downAppBean.setGameCode(Long.parseLong(contentId));
                    }
                    downAppBean.setGameName(title);
                    downAppBean.setPackageName(download_app_package);
                    downAppBean.setPackageUrl(download_app_address);
                    downAppBean.setMD5(download_app_md5);
                    downAppBean.setPic(download_app_image_url);
                }
                // The bean is attached whether or not it was filled in, so the extra is null when
                // no bean was found.
                intent.putExtra("MobileGameModel", downAppBean);
                tdString = "下载App";
                break;
            case 40003: // 游戏下载管理
                intent.setClass(context, ManagerActivity.class);
                tdString = "游戏下载管理";
                break;
            case 40004:// 手游
                intent.setClass(context, DetailActivity.class);
                intent.putExtra("game_detail_id", Integer.parseInt(contentId));
                tdString = "手游";
                break;
            case 40005:// 端游
                intent.setClass(context, GameRankDetailActivity.class);
                // The id is passed on as the raw string, unlike the other branches that parse it
                // into a number.
                intent.putExtra(GameRankDetailActivity.Game_ID, contentId);
                intent.putExtra(GameRankDetailActivity.Game_TITLE, title);
                tdString = "端游";
                break;
            case 40002:// 应用app升级
                AppBean bean = AppManager.getInstance().get(download_app_package);
                intent.setClass(context, DiaglogWrapperActivity.class);
                intent.putExtra("request_type", 4);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (bean != null && bean.getDownloadState() == 0) {
                    bean.setGameName(title);
                    bean.setPackageName(download_app_package);
                    // In this branch the content id, not download_app_address, becomes the package
                    // URL, and no game code is set.
                    bean.setPackageUrl(contentId);
                    bean.setMD5(download_app_md5);
                    bean.setPic(download_app_image_url);
                }
                intent.putExtra("MobileGameModel", bean);
                tdString = "应用升级";
                break;
            default:
                // getDefaultActivityIntent returns the same Intent it was given, so this
                // assignment keeps the extras written above.
                intent = getDefaultActivityIntent(context, intent);
                break;

        }

        // Reporting happens after the switch, so the label reflects the chosen branch.
        if(isTd){
            TDData(title,tdString);
        }
        return intent;
    }

    private static void TDData(String title, String tdString) {
    }

    // 获取Home的意图
    public static Intent getDefaultActivityIntent(Context context, Intent intent) {
        // The class name is built from the app package. For example, package "a.b" gives
        // "a.b.GuideActivity".
        ComponentName comp = new ComponentName(context.getPackageName(), context.getPackageName()
                + ".GuideActivity");
        // setComponent overrides any class set earlier. Together with ACTION_MAIN and
        // CATEGORY_LAUNCHER, this makes the Intent look like a launcher start of the app.
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

}

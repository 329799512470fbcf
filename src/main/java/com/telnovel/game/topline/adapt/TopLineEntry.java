/*
 * Builds a small top-line shortcut entry from a JSON object. It reads url, name and image, and for
 * a non-empty url it creates a VIEW intent and chooses a default name and icon from the first
 * keyword the url contains. Most keywords are gated by a SystemProperty feature flag, and a
 * disabled flag makes the factory return null, just as a null input does, so callers must skip
 * null results. hasNew and clickListener are never set here.
 */
package com.telnovel.game.topline.adapt;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.util.SystemProperty;

import org.json.JSONObject;

/**
 * 在topline上部显示的小入口. (游戏，视频，排行等)
 * 
 */
public class TopLineEntry {

    /** 显示在底部的名字 */
    public String name;

    /**
     * Source for both the VIEW intent and the keyword matching in createFromJSON.
     */
    public String url;

    /**
     * Stays 0 when the url is empty, and for "activity/activity" urls that lack "activityentry".
     */
    public int iconRes;

    public Intent intent;

    public String imageUrl;

    public boolean hasNew;

    public OnClickListener clickListener;

    public interface OnClickListener {
        public void onClick();
    }

    /**
     * 由JSONObject生成topline入口数据
     * 
     * @param jsonObj
     * @return 生成的topline入口对象
     */
    public static TopLineEntry createFromJSON(JSONObject jsonObj) {

        // Null input returns null, the same result as a disabled feature.
        if (jsonObj == null) {
            return null;
        }
        TopLineEntry tl = new TopLineEntry();
        // optString gives an empty string for a missing key, so these fields are never null after
        // parsing.
        tl.url = jsonObj.optString("url");
        tl.name = jsonObj.optString("name");
        tl.imageUrl = jsonObj.optString("image");
        // An empty url yields an entry with no intent and icon 0, carrying only the parsed name
        // and image.
        if (!TextUtils.isEmpty(tl.url)) {

            tl.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tl.url));
            // Checks run in order and the first match wins. For example, a url containing both
            // "newsentry" and "giftentry" is treated as news.
            if (tl.url.contains("newsentry")) {
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "新游";
                tl.iconRes = R.drawable.ic_topline_news;
            } else if (tl.url.contains("videoentry")) {
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "视频";
                tl.iconRes = R.drawable.ic_topline_video;
            } else if (tl.url.contains("rankentry")) {
                // From here on, a disabled feature flag drops the whole entry rather than only its
                // icon.
                if (!SystemProperty.SC_paihang) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "排行榜";
                tl.iconRes = R.drawable.ic_topline_game;
            } else if (tl.url.contains("gametestentry")) {
                if (!SystemProperty.SC_kaifukaice) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "开服开测";
                tl.iconRes = R.drawable.ic_topline_gametest;
            } else if (tl.url.contains("giftentry")) {
                if (!SystemProperty.SC_libao) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "礼包";
                tl.iconRes = R.drawable.ic_topline_gift;
            } else if (tl.url.contains("jiongentry")) {
                if (!SystemProperty.SC_jiongtu) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "囧图";
                tl.iconRes = R.drawable.ic_topline_jiong;
            } else if (tl.url.contains("showentry")) {
                if (!SystemProperty.SC_showH5) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "秀秀";
                tl.iconRes = R.drawable.ic_topline_show;

            } else if (tl.url.contains("activity/activity")) {
                // Other "activity/activity" urls skip the flag check and keep the JSON name,
                // possibly empty, and icon 0.
                if (tl.url.contains("activityentry")) {
                    if (!SystemProperty.SC_huodong) {
                        return null;
                    }
                    if (TextUtils.isEmpty(tl.name))
                        tl.name = "活动";
                    tl.iconRes = R.drawable.ic_topline_act;
                }
            } else if (tl.url.contains("jiaoyi")) {
                if (!SystemProperty.SC_jiaoyi) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "交易";
                tl.iconRes = R.drawable.ic_topline_pay;
            } else if (tl.url.contains("pojie")) {
                if (!SystemProperty.SC_pojie) {
                    return null;
                }
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "破解";
                tl.iconRes = R.drawable.ic_topline_pojie;
            } else {
                // Any url that matches no keyword still produces an entry, with a default name and
                // icon.
                if (TextUtils.isEmpty(tl.name))
                    tl.name = "默认";
                tl.iconRes = R.drawable.ic_topline_def;
            }
        }
        return tl;
    }

}

/*
 * Holds fixed string settings (client id, access token, topic title, page size and a set of
 * channel codes) and builds a key string for one news item from a NewsItemBean.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import com.telnovel.game.mvp.model.NewsItemBean;

/**
 * 畅言配置
 */
public class CyanUtil {


    //默认appid
    public static final String DEFAULT_CLIENT_ID = "YOUR_CLIENT_ID";
    //默认access token
    public static final String DEFAULT_ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    public static final String DEFAULT_TOPIC_TITLE = "CyouGame";
    /**
     * Kept as a String, not a number, like the other settings here.
     */
    public static final String DEFAULT_PAGE_SIZE = "20";

    public static final String CHANNEL_CODE_GIFT = "_info_654321";
    public static final String CHANNEL_CODE_GAME = "_SY_90124";
    public static final String CHANNEL_CODE_NEW_GAME = "_info_90117";
    public static final String CHANNEL_CODE_VIDEO = "_V_90008";
    public static final String CHANNEL_CODE_PIC = "_pic_20160901";
    public static final String CHANNEL_CODE_ALBUM = "_1_10009";
    public static final String CHANNEL_CODE_ALBUM2 = "_1_92055";

    /**
     * 根据新闻生成对应的参数,有newsKey时直接使用,否则拼接id、class和channel
     * @param news
     * @return
     */
    public static String getCyanParamsFromNews(NewsItemBean news) {
        StringBuilder sBuilder = new StringBuilder();
        // news must not be null. A key equal to the four-character text "null" counts as missing,
        // just like an empty or null key.
        if (TextUtils.isEmpty(news.getNewsKey()) || news.getNewsKey().equals("null")) {
            // Composite form joins id, class and channel with underscores, e.g. id 12, class 3,
            // channel 7 gives "12_3_7".
            sBuilder.append(news.getId()).append("_").append(news.getNewsClass()).append("_").append(news.getNewsChannel());
        } else {
            sBuilder.append(news.getNewsKey());
        }

        return sBuilder.toString();
    }
}

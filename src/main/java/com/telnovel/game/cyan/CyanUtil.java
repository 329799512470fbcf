/*
 * Builds a string source id for a news item: the item's own key when it has a usable one,
 * otherwise a composite of its id, class and channel. The two methods apply the same rule, one to
 * NewsDetail and one to DaysNews.
 */
package com.telnovel.game.cyan;

import android.text.TextUtils;

import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.NewsDetail;

public class CyanUtil {
    public static String getCyanParamsFromNews(NewsDetail newsDetail) {
        StringBuilder srcIdBuilder = new StringBuilder();
        // TextUtils.isEmpty covers both null and empty, and the literal text "null" is also
        // treated as absent. Example: no key, id 42, class 3 and channel 7 yield 42_3_7.
        if (TextUtils.isEmpty(newsDetail.getNewsKey()) || newsDetail.getNewsKey().equals("null")) { // has null
            srcIdBuilder.append(newsDetail.getId()).append("_").append(newsDetail.getNewsClass()).append(
                    "_").append(newsDetail.getNewsChannel());
        } else {
            srcIdBuilder.append(newsDetail.getNewsKey());
        }

        return srcIdBuilder.toString();

    }

    public static String getCyanParamsFromDaysNews(DaysNews newsDetail) {
        StringBuilder srcIdBuilder = new StringBuilder();
        // Same rule as getCyanParamsFromNews, applied to a DaysNews; a null argument throws
        // NullPointerException here.
        if (TextUtils.isEmpty(newsDetail.getNewsKey()) || newsDetail.getNewsKey().equals("null")) { // has null
            srcIdBuilder.append(newsDetail.getId()).append("_").append(newsDetail.getNewsClass()).append(
                    "_").append(newsDetail.getNewsChannel());
        } else {
            srcIdBuilder.append(newsDetail.getNewsKey());
        }

        return srcIdBuilder.toString();

    }
}

/*
 * Builds the creative part of an ad from the nested "custom" JSON object. It also applies two
 * rules keyed on the ad's position name. createPicUrl rewrites the image URL through
 * ImageUtils.getGoodYeAdImageScaleUrl, using a width and height pair chosen by position. setAdInfo
 * then checks some positions against the app-wide MainApplication.adInfos list: it marks the ad as
 * shown and records its slot, or discards it. The result is null whenever the JSON is missing or a
 * configured rule hides the ad.
 */
package com.telnovel.game.ad.bean;

import com.telnovel.game.MainApplication;
import com.telnovel.game.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CustomAdOsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ad_name;// 广告名称

    private String ad_word;// 广告语

    private String ad_pic_url;// 广告图片URL

    private String ad_ios_url;// 广告跳转IOS

    private String ad_android_url;// 广告跳转Android

    private String ad_apply_target;// 广告跳转平台标识

    private int ad_redirect_type;// 广告跳转类型

    public static final int ACTION_INSTALL = 1;

    public String downLoad_count;// 下载量统计

    /**
     * Defaults to false; only setAdInfo sets it to true, and only when a matching configuration
     * entry allows display.
     */
    private boolean isShow; // 判断是否在配置规则状态下展现广告

    /**
     * Copied from the matching configuration entry's sequence; stays 0 when no entry was applied.
     */
    private int position; // 广告在某个广告位中的位置

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_word() {
        return ad_word;
    }

    public void setAd_word(String ad_word) {
        this.ad_word = ad_word;
    }

    public String getAd_pic_url() {
        return ad_pic_url;
    }

    public void setAd_pic_url(String ad_pic_url) {
        this.ad_pic_url = ad_pic_url;
    }

    public String getAd_ios_url() {
        return ad_ios_url;
    }

    public void setAd_ios_url(String ad_ios_url) {
        this.ad_ios_url = ad_ios_url;
    }

    public String getAd_android_url() {
        return ad_android_url;
    }

    public void setAd_android_url(String ad_android_url) {
        this.ad_android_url = ad_android_url;
    }

    public String getAd_apply_target() {
        return ad_apply_target;
    }

    public void setAd_apply_target(String ad_apply_target) {
        this.ad_apply_target = ad_apply_target;
    }

    public int getAd_redirect_type() {
        return ad_redirect_type;
    }

    public void setAd_redirect_type(int ad_redirect_type) {
        this.ad_redirect_type = ad_redirect_type;
    }

    public String getDownLoad_count() {
        return downLoad_count;
    }

    public void setDownLoad_count(String downLoad_count) {
        this.downLoad_count = downLoad_count;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * adPositionName is the trimmed position name and adIdentifier is an optional extra key. Both
     * are passed on unchanged to the image sizing and visibility rules.
     */
    public static CustomAdOsInfo createFromJSON(JSONObject jsonObject, String adPositionName, String adIdentifier) {
        CustomAdOsInfo customAdOsInfo = null;
        // A missing "custom" object yields null, which the caller treats as a rejected ad.
        if (jsonObject == null) return null;

        customAdOsInfo = new CustomAdOsInfo();
        customAdOsInfo.setAd_name(jsonObject.optString("ad_name"));
        customAdOsInfo.setAd_word(jsonObject.optString("ad_word"));

        // Sizing happens here, before the visibility check, so a rejected ad's URL is still
        // rewritten and then thrown away.
        String adPicUrl = createPicUrl(jsonObject.optString("ad_pic_url"), adPositionName, adIdentifier);
        customAdOsInfo.setAd_pic_url(adPicUrl);
        customAdOsInfo.setAd_ios_url(jsonObject.optString("ad_ios_url"));
        customAdOsInfo.setAd_android_url(jsonObject.optString("ad_android_url"));
        customAdOsInfo.setAd_apply_target(jsonObject.optString("ad_apply_target"));
        customAdOsInfo.setAd_redirect_type(jsonObject.optInt("ad_redirect_type"));
        // The returned value may be null, so the object built above can be replaced by null here.
        customAdOsInfo = setAdInfo(customAdOsInfo, adPositionName, adIdentifier);
        return customAdOsInfo;

    }

    /**
     * Positions outside the listed names pass through untouched with isShow false. For listed
     * names the shared configuration decides, and the ad is dropped when no list is loaded.
     */
    private static CustomAdOsInfo setAdInfo(CustomAdOsInfo customAdOsInfo,
                                            String adPositionName, String adIdentifier) {
        if ("news_focus_AD_0010".equals(adPositionName) || "video_focus_AD_0016".equals(adPositionName)
                || "home_focus_AD_0001".equals(adPositionName) || "home_focus_AD_0002".equals(adPositionName)
                || "home_banner_AD_0005".equals(adPositionName) || "home_banner_AD_0069".equals(adPositionName)
                || "home_banner_AD_0070".equals(adPositionName) || "home_banner_AD_0071".equals(adPositionName)
                || "news_banner_AD_0012".equals(adPositionName) || "video_banner_AD_0017".equals(adPositionName)
                || "newsDS_banner_AD_0014".equals(adPositionName)){
            // Shared static state: the list must be filled before ads are parsed, or every listed
            // position is rejected at the else branch below.
            ArrayList<AdInfo> adsInfoList = MainApplication.adInfos;
            if (adsInfoList != null && adsInfoList.size() > 0) {
                for (AdInfo mAdInfo : adsInfoList) {
                    String adNums = mAdInfo.getAdNums();
                    if (adPositionName.equals(adNums)) {
                        // These two positions may have several configuration entries with the same
                        // name. Entries are told apart by getIdenNums, so they need an identifier
                        // match as well.
                        if (!"news_banner_AD_0012".equals(adNums) && !"newsDS_banner_AD_0014".equals(adNums)) {
                            if (mAdInfo.isShow()) {
                                customAdOsInfo.setShow(true);
                                customAdOsInfo.setPosition(mAdInfo.getSequence());
                            } else {
                                customAdOsInfo = null;
                            }
                            break;
                        } else if (adIdentifier != null && adIdentifier.equals(mAdInfo.getIdenNums())) {
                            if (mAdInfo.isShow()) {
                                customAdOsInfo.setShow(true);
                                customAdOsInfo.setPosition(mAdInfo.getSequence());
                            } else {
                                customAdOsInfo = null;
                            }
                            break;
                        }
                    }
                }
            } else {
                // A null or empty configuration list hides every listed position.
                customAdOsInfo = null;
            }
        }
        // Also reached when no entry's getAdNums equals the position name; the info is then
        // returned with its default isShow and position.
        return customAdOsInfo;

    }

    /**
     * Branches are tested in order and the first matching position name wins; each hit passes the
     * URL with fixed width and height strings.
     */
    private static String createPicUrl(String adPicUrl, String adPositionName, String adIdentifier) {
        // The caller passes the result of optString, which gives "" rather than null for a missing
        // key, so this check does not skip absent URLs.
        if (adPicUrl != null) {
            if ("home_focus_AD_0001".equals(adPositionName) || "home_focus_AD_0002".equals(adPositionName)
                    || "game_focus_AD_0027".equals(adPositionName) || "tips_focus_AD_0029".equals(adPositionName)
                    || "tips_focus_AD_0030".equals(adPositionName) || "home_banner_AD_0004".equals(adPositionName)
                    || "news_focus_AD_0010".equals(adPositionName)
                    || "news_focus_AD_0010".equals(adPositionName)) {
                // For example, "home_focus_AD_0001" gets 1080 by 422.
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1080", "422");
            } else if ("home_banner_AD_0003".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "456", "540");
            } else if ("home_banner_AD_0005".equals(adPositionName) || "home_banner_AD_0069".equals(adPositionName)
                    || "home_banner_AD_0070".equals(adPositionName) || "home_banner_AD_0071".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "238", "170");
            } else if ("home_banner_AD_0006".equals(adPositionName) || "news_banner_AD_0012".equals(adPositionName)
                    || "libraryDS_banner_AD_0031".equals(adPositionName) || "game_focus_AD_0068".equals(adPositionName)
                    || "live_banner_AD_0022".equals(adPositionName) || "picture_banner_AD_0021".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1032", "422");
            } else if ("home_alert_AD_0007".equals(adPositionName) || "home_alert_AD_0008".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "946", "396");
            } else if ("home_full_AD_0009".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1080", "1920");
            } else if ("video_focus_AD_0016".equals(adPositionName) || "tipsDS_focus_AD_0028".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1080", "540");
            } else if ("newsDS_banner_AD_0015".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1032", "202");
            } else if ("video_banner_AD_0017".equals(adPositionName)
                    || "videoDS_banner_AD_0064".equals(adPositionName)) {
                adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "494", "274");
            } else if ("newsDS_banner_AD_0014".equals(adPositionName)) {
                // Only this position also looks at adIdentifier: "videoDetails_list" selects 494
                // by 274, and any other value or null selects 1032 by 422.
                if (adIdentifier != null && "videoDetails_list".equals(adIdentifier)) {
                    adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "494", "274");
                } else {
                    adPicUrl = ImageUtils.getGoodYeAdImageScaleUrl(adPicUrl, "1032", "422");
                }
            }
        }
        // Any position name not listed above keeps the URL exactly as received.
        return adPicUrl;
    }

    @Override
    public String toString() {
        // Includes only the seven JSON-sourced fields; downLoad_count, isShow and position are
        // left out.
        return "GoodYeCustomInfo [ad_name=" + ad_name + ", ad_word=" + ad_word + ", ad_pic_url="
                + ad_pic_url + ", ad_ios_url=" + ad_ios_url + ", ad_android_url=" + ad_android_url
                + ", ad_apply_target=" + ad_apply_target + ", ad_redirect_type="
                + ad_redirect_type + "]";
    }
}

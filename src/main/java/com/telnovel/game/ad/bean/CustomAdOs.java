/*
 * Turns one JSON ad record into a serializable CustomAdOs, or returns null when the record is
 * unusable. createFromJSON copies the flat string and number fields and shortens the position
 * name. It takes the material id from the sc field, then requires a non-empty name, a positive
 * tfid and non-empty cc and sc. Only then does it hand the nested "custom" object to
 * CustomAdOsInfo.createFromJSON. A null from that call also rejects the whole ad, so callers must
 * expect null from createFromJSON.
 */
package com.telnovel.game.ad.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomAdOs implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;// 广告活动ID

    private String startTime;// 广告系列开始时间

    private String endTime;// 广告系列结束时间

    private String t;// 广告投放类型

    private String r;// 地域投放定向

    private String p;

    /**
     * Must be greater than zero for createFromJSON to keep the ad; a missing or non-numeric "tfid"
     * reads as 0 and rejects it.
     */
    private int tfid;// 计费方式

    private String dz;// 投放类型

    private String w;// 广告区域_宽度

    private String h;// 广告区域_高度

    private String at;// 广告区域_广告类型

    private String e;// 视频时间

    private String cc;// 监播组地址

    private String sc;// 点击监播信息，以逗号分隔

    /**
     * Used as the key that CustomAdOsInfo matches to pick image sizes and visibility rules, so it
     * must hold only the trimmed last segment.
     */
    private String adPositionName;// name字段以|分隔, 取最后一个值

    private CustomAdOsInfo customAdInfo;
    private CustomAdOsPS ps;
    private CustomAdOsTrd trd;

    private String statisticsId;

    /**
     * Third comma-separated field of sc; it stays null when sc is empty, but such an ad is
     * rejected anyway.
     */
    private String originalityId;// 素材id

    private String ip;


    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public String getOriginalityId() {
        return originalityId;
    }

    public void setOriginalityId(String originalityId) {
        this.originalityId = originalityId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAdPositionName() {
        return adPositionName;
    }

    public void setAdPositionName(String adPositionName) {
        this.adPositionName = adPositionName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getTfid() {
        return tfid;
    }

    public void setTfid(int tfid) {
        this.tfid = tfid;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public CustomAdOsInfo getCustomAdOsInfo() {
        return customAdInfo;
    }

    public void setCustomAdOsInfo(CustomAdOsInfo customAdInfo) {
        this.customAdInfo = customAdInfo;
    }

    public CustomAdOsPS getPs() {
        return ps;
    }

    public void setPs(CustomAdOsPS ps) {
        this.ps = ps;
    }

    public CustomAdOsTrd getTrd() {
        return trd;
    }

    public void setTrd(CustomAdOsTrd trd) {
        this.trd = trd;
    }

    /**
     * Reads every field before deciding whether to keep the ad. It returns either a fully built ad
     * whose CustomAdOsInfo is set, or null.
     */
    public static CustomAdOs createFromJSON(JSONObject jsonObject, String adIdentifier) {
        CustomAdOs mGoodyeAd = new CustomAdOs();

        mGoodyeAd.setId(jsonObject.optString("id"));

        String adPositionName = jsonObject.optString("name");

        // lastIndexOf gives -1 when there is no "|", so substring(0) keeps the whole name;
        // "a|b|home_focus_AD_0001" becomes "home_focus_AD_0001".
        adPositionName = adPositionName.substring(adPositionName.lastIndexOf("|") + 1);

        mGoodyeAd.setAdPositionName(adPositionName);

        mGoodyeAd.setStartTime(jsonObject.optString("startTime"));
        mGoodyeAd.setEndTime(jsonObject.optString("endTime"));
        mGoodyeAd.setT(jsonObject.optString("t"));
        mGoodyeAd.setP(jsonObject.optString("p"));
        mGoodyeAd.setR(jsonObject.optString("r"));
        // optInt returns 0 for a missing key, and the acceptance check below relies on that.
        int tfId = jsonObject.optInt("tfid");
        mGoodyeAd.setTfid(tfId);
        mGoodyeAd.setDz(jsonObject.optString("dz"));
        mGoodyeAd.setW(jsonObject.optString("w"));
        mGoodyeAd.setH(jsonObject.optString("h"));
        mGoodyeAd.setAt(jsonObject.optString("at"));
        mGoodyeAd.setE(jsonObject.optString("e"));
        String cc = jsonObject.optString("cc");
        mGoodyeAd.setCc(cc);
        String sc = jsonObject.optString("sc");
        mGoodyeAd.setSc(sc);
        //设置素材id
        if (!TextUtils.isEmpty(sc)) {
            // split drops trailing empty strings, so "a,b," yields two parts and the ad is
            // rejected at once; "a,b,c" sets the material id to "c".
            String[] strings = sc.split(",");
            if (strings.length < 3) {
                return null;
            }
            String originality = strings[2]; //索引为2的为素材id
            mGoodyeAd.setOriginalityId(originality);
        }
        mGoodyeAd.setIp(jsonObject.optString("ip"));

        // An empty sc skipped the split above but fails here, so every accepted ad has an sc with
        // at least three fields. optString turns missing keys into "", which makes these length
        // checks fail rather than throw.
        if (adPositionName.length() > 0 && tfId > 0 && cc.length() > 0 && sc.length() > 0) {
            // optJSONObject returns null when "custom" is absent or not an object;
            // CustomAdOsInfo.createFromJSON then returns null and the ad is dropped.
            CustomAdOsInfo customAdInfo = CustomAdOsInfo.createFromJSON(jsonObject.optJSONObject("custom"), adPositionName, adIdentifier);
            if (customAdInfo == null) {
                mGoodyeAd = null;
            } else {
                mGoodyeAd.setCustomAdOsInfo(customAdInfo);
                if (jsonObject.has("trd")) {
                }
            }
        } else {
            mGoodyeAd = null;
        }
        return mGoodyeAd;
    }
}

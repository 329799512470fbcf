/*
 * Turns one JSON ad record into a serializable GoodYe, or returns null when the record is
 * unusable. createFromJSON copies the flat fields and keeps only the last "|" segment of the name.
 * It derives the material id from sc and then applies acceptance checks on name, tfid, cc and sc.
 * The nested "custom" object goes to GoodYeCustomInfo.createFromJSON with the trimmed position
 * name and the caller's identifier. A null from that call rejects the whole ad, so callers must
 * handle null.
 */
package com.telnovel.game.ad.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodYe implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;// 广告活动ID

    private String startTime;// 广告系列开始时间

    private String endTime;// 广告系列结束时间

    private String t;// 广告投放类型

    private String r;// 地域投放定向

    private String p;

    /**
     * A missing or non-numeric "tfid" reads as 0, and createFromJSON rejects any ad whose value is
     * not greater than zero.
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
     * Passed to GoodYeCustomInfo.createFromJSON as the position key, so it must be the trimmed
     * last segment and not the raw name.
     */
    private String adPositionName;// name字段以|分隔, 取最后一个值

    private GoodYeCustomInfo custom;
    private PS ps;
    private Trd trd;

    private String statisticsId;

    /**
     * Stays null when sc is empty, though such an ad never passes the acceptance check.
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

    public GoodYeCustomInfo getCustom() {
        return custom;
    }

    public void setCustom(GoodYeCustomInfo custom) {
        this.custom = custom;
    }

    public PS getPs() {
        return ps;
    }

    public void setPs(PS ps) {
        this.ps = ps;
    }

    public Trd getTrd() {
        return trd;
    }

    public void setTrd(Trd trd) {
        this.trd = trd;
    }

    /**
     * Every field is set before the decision, but the caller sees only the finished ad or null,
     * never a partly checked one.
     */
    public static GoodYe createFromJSON(JSONObject jsonObject, String adIdentifier) {
        GoodYe mGoodyeAd = new GoodYe();

        mGoodyeAd.setId(jsonObject.optString("id"));

        String adPositionName = jsonObject.optString("name");

        // With no "|" present, lastIndexOf returns -1 and the full name is kept;
        // "x|news_focus_AD_0010" becomes "news_focus_AD_0010".
        adPositionName = adPositionName.substring(adPositionName.lastIndexOf("|") + 1);

        mGoodyeAd.setAdPositionName(adPositionName);

        mGoodyeAd.setStartTime(jsonObject.optString("startTime"));
        mGoodyeAd.setEndTime(jsonObject.optString("endTime"));
        mGoodyeAd.setT(jsonObject.optString("t"));
        mGoodyeAd.setP(jsonObject.optString("p"));
        mGoodyeAd.setR(jsonObject.optString("r"));
        // optInt gives 0 for an absent key, which the acceptance check below treats as invalid.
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
            // A non-empty sc with fewer than three comma-separated fields rejects the ad.
            // For "x,y,z" the originality id is "z".
            String[] strings = sc.split(",");
            if (strings.length < 3) {
                return null;
            }
            String originality = strings[2]; //索引为2的为素材id
            mGoodyeAd.setOriginalityId(originality);
        }
        mGoodyeAd.setIp(jsonObject.optString("ip"));

        // An empty sc got past the split check above but fails here, so each accepted ad has at
        // least three sc fields. optString maps missing keys to "", so absent values fail these
        // checks instead of throwing.
        if (adPositionName.length() > 0 && tfId > 0 && cc.length() > 0 && sc.length() > 0) {
            // optJSONObject returns null when "custom" is absent or not an object, and the result
            // is passed on unchanged. Any null result from this call drops the ad.
            GoodYeCustomInfo customGoodYe = GoodYeCustomInfo.createFromJSON(jsonObject.optJSONObject("custom"), adPositionName, adIdentifier);
            if (customGoodYe == null) {
                mGoodyeAd = null;
            } else {
                mGoodyeAd.setCustom(customGoodYe);
                if (jsonObject.has("trd")) {
                }
            }
        } else {
            mGoodyeAd = null;
        }
        return mGoodyeAd;
    }
}

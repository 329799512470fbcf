/*
 * Holds a tab label, normal and pressed image URLs and a target address. createFromJSON builds a
 * new instance from a JSON object.
 */
package com.telnovel.game.bean;

import com.telnovel.game.GlobleConstant;

import org.json.JSONObject;

/**
 * 交易Tab的一些属性信息，标题名称、图片地址等
 */
public class TradingTabProperty {
    public String name = "交易";
    public String imageUrlNormal;
    public String imageUrlPressed;
    public String tradingAddress = GlobleConstant.TradeUrl;
    public static TradingTabProperty createFromJSON(JSONObject jsonObj) {
        TradingTabProperty tt = new TradingTabProperty();
        // With null JSON the instance keeps name "交易", GlobleConstant.TradeUrl and null image
        // URLs. Otherwise each field takes its key's value, or "" when the key is absent.
        if(jsonObj != null) {
            tt.name = jsonObj.optString("name");
            tt.imageUrlNormal = jsonObj.optString("image_normal");
            tt.imageUrlPressed = jsonObj.optString("image_pressed");
            tt.tradingAddress = jsonObj.optString("url");
        }
        return tt;
    }
}

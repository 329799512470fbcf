/*
 * Holds the title strings for three sections, with built-in defaults, plus an eightEntry list of
 * TopLineEntry items. createFromJSON writes the three titles into the instance passed in and
 * returns that same instance.
 */
package com.telnovel.game.bean;

import com.telnovel.game.topline.adapt.TopLineEntry;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 头条Tab的一些属性信息，标题名称等
 */
public class ToplineTabProperty {

    public String top10Title = "热门手游TOP10";
    public String daysRecommendTitle = "每日推荐";
    public String daysNewsTitle = "游戏推荐";

    public ArrayList<TopLineEntry> eightEntry = new ArrayList<TopLineEntry>();

    public static ToplineTabProperty createFromJSON(ToplineTabProperty tt, JSONObject jsonObj) {
        // With null JSON the titles stay as they were. Otherwise a missing key gives an empty
        // string, which replaces that title, and eightEntry is left unchanged.
        if(jsonObj != null) {
            tt.top10Title = jsonObj.optString("top10Title");
            tt.daysRecommendTitle = jsonObj.optString("daysRecommendTitle");
            tt.daysNewsTitle = jsonObj.optString("daysNewsTitle");
        }
        return tt;
    }
}

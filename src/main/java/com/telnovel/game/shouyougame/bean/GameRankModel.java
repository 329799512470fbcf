/*
 * Extends the game model with ranking data: a weekly download count and three integer flags for
 * bound gift, live and recommendation, parsed after the parent's fields. Equality ignores this
 * ranking data.
 */
package com.telnovel.game.shouyougame.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRankModel extends MobileGameModel {
    /**
     * These are the values the isBind flags are compared against. optInt yields 0, the NO_ value,
     * when a key is missing.
     */
    public static final int HAVE_GIFT = 1;
    public static final int NO_GIFT = 0;
    public static final int HAVE_LIVE = 1;
    public static final int NO_LIVE = 0;
    public static final int HAVE_RECOMMEND = 1;
    public static final int NO_RECOMMEND = 0;
    
    private String weekDownCount;
    private int isBindGift;
    private int isBindLive;
    private int isBindRecommend;
    @Override
    public String getWeekDownCount() {
        return weekDownCount;
    }

    @Override
    public void setWeekDownCount(String weekDownCount) {
        this.weekDownCount = weekDownCount;
    }

    public int getIsBindGift() {
        return isBindGift;
    }

    public void setIsBindGift(int isBindGift) {
        this.isBindGift = isBindGift;
    }

    public int getIsBindLive() {
        return isBindLive;
    }

    public void setIsBindLive(int isBindLive) {
        this.isBindLive = isBindLive;
    }

    public int getIsBindRecommend() {
        return isBindRecommend;
    }

    public void setIsBindRecommend(int isBindRecommend) {
        this.isBindRecommend = isBindRecommend;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        // A missing key gives an empty weekDownCount, not null.
        weekDownCount = json.optString("weekDownCount");
        isBindGift = json.optInt("isBindGift");
        isBindLive = json.optInt("isBindLive");
        isBindRecommend = json.optInt("isBindRecommend");
        
        // The expect field is used only when the expectScore key is absent. optLong gives 0 if
        // expect is missing too.
        if (!json.has("expectScore")) {
            /*
             * 没有expectScore时改用expect字段
             */
            setExpectScore(json.optLong("expect"));
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (!(obj instanceof GameRankModel)) return false;
        else {
            GameRankModel model = (GameRankModel)obj;
            // Models match when they have the same game id and server ids that are both null or
            // equal. weekDownCount and the flags are not compared.
            if (getGameId() != model.getGameId()) return false;
            else if (getServerId() == null) {
                if (model.getServerId() != null) return false;
            } else if (!getServerId().equals(model.getServerId())) return false;
            
            return true;
        }
    }

    @Override
    public String toString() {
        // Prints only this class's own fields, not the inherited game data.
        return "GameRankModel [weekDownCount=" + weekDownCount + ", isBindGift=" + isBindGift + ", isBindLive="
                + isBindLive + ", isBindRecommend=" + isBindRecommend + "]";
    }

    
    
}

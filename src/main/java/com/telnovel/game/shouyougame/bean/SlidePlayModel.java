/*
 * Represents one slide entry parsed from JSON: an id, a numeric type compared against the TYPE_*
 * constants, and image and link strings. When a title is present it also carries article-style
 * fields and a list of game ids. parse fills the fields, partly through setters, and the other
 * accessors only read and write them. Nothing in parse sets isAd; only callers set it.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidePlayModel extends BaseModel{
    public static final int TYPE_GAME = 1;
    public static final int TYPE_GIFT_DETAIL = 2;
    public static final int TYPE_RANKING = 3;
    public static final int TYPE_PC_GAME_GIFT_LIST = 4;// PC游戏礼包列表
    public static final int TYPE_MOBILE_GAME_GIFT_LIST = 5; // 手机游戏礼包列表
    public static final int TYPE_URL = 6;//跳转链接地址
    
    private String id;
    private int type;  // 见TYPE_*常量
    private String picUrl;
    private String linkUrl;
    private String title;
    private String commentId;
    private String newsLead;//推荐语
    private String pic;
    
    /**
     * parse never sets this; it stays false until setAd is called.
     */
    private boolean isAd = false;

    /**
     * 游戏ID<br>
     * 当type为礼包详情(2)的时,可能没有gameId,或有多个gameId
     */
    private List<Integer> gameIds = new ArrayList<Integer>();
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public void parse(JSONObject jobj) throws JSONException {
        // getString throws JSONException when "id" is missing, so an entry without an id fails the
        // whole parse. Every other field uses an opt* call and falls back to 0 or an empty string.
        setId(jobj.getString("id"));
        int type = jobj.optInt("type");
        setType(type);
        // picUrl comes from the "pic" key, while the pic field is filled from "newsPic" further
        // down.
        setPicUrl(jobj.optString("pic"));
        setLinkUrl(jobj.optString("url"));
        // When the title is missing or empty, title, commentId, newsLead and pic stay null and
        // gameIds keeps whatever it already held.
        if (jobj.optString("title") != null && !jobj.optString("title").equals("")) {
            title = jobj.optString("title");
            commentId = jobj.optString("commentId");
            newsLead = jobj.optString("newsLead");
            pic = jobj.optString("newsPic");
            String gameIdStrs = jobj.optString("gameId");
            if (gameIdStrs != null && gameIdStrs.length() > 0) {
                // For "3,15" this adds 3 and then 15. A piece that is not a plain integer, such as
                // " 15" with a leading space, makes Integer.valueOf throw NumberFormatException.
                // That exception is unchecked, so it escapes parse after only the earlier ids have
                // been added. Ids are appended to the list currently held; the list is not
                // replaced.
                String[] gameIds = gameIdStrs.split(",");
                if (gameIds != null) {
                    for (String gameId : gameIds) {
                        this.gameIds.add(Integer.valueOf(gameId));
                    }
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getGameIds() {
        return gameIds;
    }

    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getNewsLead() {
        return newsLead;
    }

    public void setNewsLead(String newsLead) {
        this.newsLead = newsLead;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        return "SlidePlayModel [id=" + id + ", type=" + type + ", picUrl=" + picUrl + ", linkUrl=" + linkUrl + ", title=" + title + ", gameIds=" + gameIds + ", commentId=" + commentId + ", newsLead="
                + newsLead + ", pic=" + pic + "]";
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }
    
    
}

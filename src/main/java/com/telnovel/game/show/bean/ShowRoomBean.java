/*
 * Holds one live room's display data and builds it from three JSON shapes the server sends. Each
 * factory fills a new instance from a JSONObject. Required keys are read with get*, so a missing
 * or mistyped key throws JSONException, which is caught and turns the result into null. Optional
 * keys use opt* defaults, so callers must skip null results but need not check every field.
 */
package com.telnovel.game.show.bean;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：房间实体类
 */
public class ShowRoomBean {


    public String roomId;

    public String roomName;

    public String nickName;

    public String masterNo;

    public int userCount;

    public String picUrl;

    public String anchorPersonIconUrl;

    public String tagColor;
    public String tagName;
    /**
     * Set from a JSON boolean in createFromJson, but from an int equal to 1 in the other two
     * factories.
     */
    public boolean isLiving;



    @Override
    public String toString() {
        // tagColor and tagName are not included in this text.
        return "ShowRoomBean{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", masterNo='" + masterNo + '\'' +
                ", userCount=" + userCount +
                ", picUrl='" + picUrl + '\'' +
                ", anchorPersonIconUrl='" + anchorPersonIconUrl + '\'' +
                ", isLiving=" + isLiving +
                '}';
    }

    /**
     * Here "icon" fills anchorPersonIconUrl and "cover" fills picUrl. nickName passes through
     * Html.fromHtml, so markup and entities become plain text.
     */
    public static ShowRoomBean createFromJson(JSONObject   jsonObject){
        ShowRoomBean showRoomBean=null;
        try {
           showRoomBean =new ShowRoomBean();
            showRoomBean.nickName=Html.fromHtml(jsonObject.getString("nickName")).toString();
            showRoomBean.masterNo=jsonObject.getString("masterNo");
            showRoomBean.roomId=jsonObject.getString("roomId");
            showRoomBean.anchorPersonIconUrl=jsonObject.getString("icon");
            showRoomBean.userCount=jsonObject.getInt("userCount");
            showRoomBean.picUrl=jsonObject.getString("cover");
            // optBoolean gives false when liveStatus is missing. Both tag fields become empty
            // strings when absent.
            showRoomBean.isLiving=jsonObject.optBoolean("liveStatus");
            showRoomBean.tagColor=jsonObject.optString("tagColor");
            showRoomBean.tagName=jsonObject.optString("tagName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return showRoomBean;

    }

    /**
     * Unlike createFromJson, the tag fields are required here, the image comes from "picUrl", and
     * no anchor icon is read.
     */
    public static ShowRoomBean createFromTagJson(JSONObject   jsonObject){
        ShowRoomBean showRoomBean=null;
        try {
            showRoomBean =new ShowRoomBean();
            showRoomBean.nickName=Html.fromHtml(jsonObject.getString("nickName")).toString();
            showRoomBean.masterNo=jsonObject.getString("masterNo");
            showRoomBean.roomId=jsonObject.getString("roomId");
            showRoomBean.userCount=jsonObject.getInt("userCount");
            showRoomBean.picUrl=jsonObject.getString("picUrl");
            // optInt gives 0 when the key is missing, so only an explicit 1 marks the room as
            // live.
            showRoomBean.isLiving=(1 == jsonObject.optInt("liveStatus"));
            showRoomBean.tagColor=jsonObject.getString("tagColor");
            showRoomBean.tagName=jsonObject.getString("tagName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return showRoomBean;

    }

    /**
     * nickName is taken raw with no HTML decoding, and liveStatus is required. Only roomId is
     * optional, becoming an empty string when absent; tags and the icon stay null.
     */
    public static ShowRoomBean createFromGameLiveJson(JSONObject   jsonObject){
        ShowRoomBean showRoomBean=null;
        try {
            showRoomBean =new ShowRoomBean();
            showRoomBean.nickName=jsonObject.getString("nickName");
            showRoomBean.userCount=jsonObject.getInt("userCount");
            showRoomBean.masterNo=jsonObject.getString("masterNo");
            showRoomBean.picUrl=jsonObject.getString("picUrl");
            showRoomBean.isLiving= (1 == jsonObject.getInt("liveStatus"));

            showRoomBean.roomId=jsonObject.optString("roomId");
        } catch (JSONException e) {
            e.printStackTrace();
            // Same effect as returning null in the other factories: a partly filled bean is never
            // returned.
            showRoomBean = null;
        }
        return showRoomBean;

    }
}

/*
 * Extends the game model with server opening data: a status code, open time, server name and
 * server id, all read as strings after the parent's fields. Equality compares only the game id and
 * the inherited server id.
 */
package com.telnovel.game.shouyougame.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServeModel extends MobileGameModel implements Serializable {

    /*********************************************开服状态************************************************/
    /**未开服*/
    public static final String STATE_NOOPEN = "1";
    /**已开服*/
    public static final String STATE_OPEN = "2";
    /**已关服*/
    public static final String STATE_CLOSED = "3";
    
    private static final long serialVersionUID = 1L;
    /*************************************开服Model*****************************************/
    /**状态：1：未开服 2：已开服 3: 已结束*/
    private String serverStatus;
    /*开启时间*/
    private String serverTime;
    /**服务器名字*/
    private String serverName;
    /**服务器ID*/
    private String serverID;
    
    public String getServerStatus() {
        return serverStatus;
    }
    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }
    public String getServerTime() {
        return serverTime;
    }
    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
    /**
     * Overrides the inherited name accessors with this class's own field. parse fills that field
     * from serverName after super.parse, so getServerName returns that value.
     */
    @Override
    public String getServerName() {
        return serverName;
    }
    @Override
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getServerID() {
        return serverID;
    }
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
    
    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        
        // A missing key yields an empty string, which matches none of the three STATE_ codes.
        // Compare with equals, since the codes are strings.
        serverStatus = json.optString("serverStatus");
        serverTime = json.optString("serverTime");
        serverName = json.optString("serverName");
        serverID = json.optString("serverID");
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (!(obj instanceof GameServeModel)) return false;
        
        GameServeModel model = (GameServeModel)obj;
        
        // Uses the inherited getServerId, not the serverID field parsed here. Status, time and
        // name never affect equality.
        if (getGameId() != model.getGameId()) return false;
        else if (getServerId() == null) {
            if (model.getServerId() != null) return false;
        } else if (!getServerId().equals(model.getServerId())) return false;
        
        return true;
    }
    @Override
    public String toString() {
        // Lists only this class's fields.
        return "GameServeModel [serverStatus=" + serverStatus + ", serverTime=" + serverTime + ", serverName="
                + serverName + ", serverID=" + serverID + "]";
    }
    
    
}

/*
 * Extends the game model with test phase data: a phase code, start and end times, a test id and a
 * verification code flag, all parsed as strings after the parent's fields. The phase is meant to
 * hold one of the five STATE_ codes, and the flag NEED_CHK or NO_NEED_CHK. Equality compares only
 * the game id and server id.
 */
package com.telnovel.game.shouyougame.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTestModel extends MobileGameModel {

    /**************************************事件周期******************************************************/
    /**预下载*/
    public static final String STATE_PREVIEW = "1";
    /**不删档*/
    public static final String STATE_PACKAGE = "2";
    /**删档*/
    public static final String STATE_CLOSED = "3";
    /**公测*/
    public static final String STATE_PUBLIC = "4";
    /**商业*/
    public static final String STATE_BUSSINESS = "5";
    /*******************************************是否需要验证码**********************************/
    public static final String NEED_CHK = "1";
    public static final String NO_NEED_CHK = "0";
    /*************************************Model字段********************************************/
    /**事件周期，取值见STATE_常量*/
    private String testStatus;
    /**测试开始时间*/
    private String testTime;
    /**测试结束时间*/
    private String testTimeEnd;
    /**测试ID*/
    private String testID;
    /**是否需要验证码 0:不需要 1:需要*/
    private String testIschk;
    
    public String getTestStatus() {
        return testStatus;
    }
    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }
    public String getTestTime() {
        return testTime;
    }
    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }
    public String getTestTimeEnd() {
        return testTimeEnd;
    }
    public void setTestTimeEnd(String testTimeEnd) {
        this.testTimeEnd = testTimeEnd;
    }
    public String getTestID() {
        return testID;
    }
    public void setTestID(String testID) {
        this.testID = testID;
    }
    /**
     * Holds the raw string. Compare it with NEED_CHK through equals rather than parsing it as a
     * number.
     */
    public String getTestIschk() {
        return testIschk;
    }
    public void setTestIschk(String testIschk) {
        this.testIschk = testIschk;
    }
    
    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        
        // Missing keys become empty strings, which match no STATE_ code and neither check flag.
        testStatus = json.optString("testStatus");
        testTime = json.optString("testTime");
        testTimeEnd = json.optString("testTimeEnd");
        testID = json.optString("testID");
        testIschk = json.optString("testIschk");
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (!(obj instanceof GameTestModel)) return false;
        
        GameTestModel model = (GameTestModel)obj;
        
        // Only the game id and the inherited server id decide equality. The same game and server
        // in two test phases compare equal.
        if (getGameId() != model.getGameId()) return false;
        else if (getServerId() == null) {
            if (model.getServerId() != null) return false;
        } else if (!getServerId().equals(model.getServerId())) return false;
        
        return true;
    }
    @Override
    public String toString() {
        // Prints only the test fields, not the inherited game data.
        return "GameTestModel [testStatus=" + testStatus + ", testTime=" + testTime + ", testTimeEnd=" + testTimeEnd
                + ", testID=" + testID + ", testIschk=" + testIschk + "]";
    }
    
    
}

/*
 * Holds a player-style report parsed from one JSON object: a style id, a comment text and an
 * avatar string, plus a list of all games and a list of all styles, with each element parsed by
 * its own model. parse builds both lists from scratch and then swaps them in through the setters,
 * so a second parse replaces the lists rather than adding to them. parse never touches the group
 * and child positions; only callers set them.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportModel extends BaseModel {
	private ArrayList<MyreportMyGameModel> myGameList;//所有游戏
	private ArrayList<MyreportMyGameTypeModel> myGameTypeList;//所有风格
	private int myGameTypeId;//玩家风格Id
	private String myGameTypeContent;//玩家风格评语
	private String myGameTypeAvatar;//玩家风格头像
	/**
	 * Not read from JSON; these stay 0 until setGroupPosition or setChildPosition is called.
	 */
	private int groupPosition;
	private int childPosition;
	
	/**
	 * Both lists start empty, so the getters return a non-null list even before parse has run.
	 */
	public MyReportModel(){
		myGameList = new ArrayList<MyreportMyGameModel>();
		myGameTypeList = new ArrayList<MyreportMyGameTypeModel>();
	}
	public ArrayList<MyreportMyGameModel> getMyGameList() {
		return myGameList;
	}
	public void setMyGameList(ArrayList<MyreportMyGameModel> myGameList) {
		this.myGameList = myGameList;
	}
	public ArrayList<MyreportMyGameTypeModel> getMyGameTypeList() {
		return myGameTypeList;
	}
	public void setMyGameTypeList(ArrayList<MyreportMyGameTypeModel> myGameTypeList) {
		this.myGameTypeList = myGameTypeList;
	}
	public String getMyGameTypeContent() {
		return myGameTypeContent;
	}
	public void setMyGameTypeContent(String myGameTypeContent) {
		this.myGameTypeContent = myGameTypeContent;
	}
	public String getMyGameTypeAvatar() {
		return myGameTypeAvatar;
	}
	public void setMyGameTypeAvatar(String myGameTypeAvatar) {
		this.myGameTypeAvatar = myGameTypeAvatar;
	}
	@Override
	public void parse(JSONObject jObject) throws JSONException {
		// When a key is absent, optString yields an empty string and optInt yields 0, so missing
		// scalar fields never throw.
		setMyGameTypeContent(jObject.optString("analyseInfo"));
		setMyGameTypeAvatar(jObject.optString("analyseLogo"));
		setMyGameTypeId(jObject.optInt("analyseIndex"));
		JSONArray gameArray=jObject.optJSONArray("allGames");
		ArrayList<MyreportMyGameModel> myGamelist=new ArrayList<MyreportMyGameModel>();
		// optJSONArray returns null when "allGames" is missing or is not an array, and the length
		// then falls back to 0, which leaves an empty list. If an element is not an object,
		// getJSONObject throws JSONException before setMyGameList runs, so the old game list stays
		// in place while the three scalar fields are already updated.
		for (int i = 0, gameLen = gameArray == null ? 0 : gameArray.length(); i < gameLen; i++) {
			MyreportMyGameModel myreportMyGameModel=new MyreportMyGameModel();
			myreportMyGameModel.parse(gameArray.getJSONObject(i));
			myGamelist.add(myreportMyGameModel);
		}
		setMyGameList(myGamelist);
		JSONArray gameTypeArray=jObject.optJSONArray("allTypes");
		ArrayList<MyreportMyGameTypeModel> myGameTypelist=new ArrayList<MyreportMyGameTypeModel>();
		// Same pattern for "allTypes". A failure here happens after setMyGameList, so the game
		// list is already replaced while the type list keeps its old value.
		for (int i = 0, gameTypeLen = gameTypeArray == null ? 0 : gameTypeArray.length(); i < gameTypeLen; i++) {
			MyreportMyGameTypeModel myreportMyGameTypeModel=new MyreportMyGameTypeModel();
			myreportMyGameTypeModel.parse(gameTypeArray.getJSONObject(i));
			myGameTypelist.add(myreportMyGameTypeModel);
		}
		setMyGameTypeList(myGameTypelist);
	}
	public int getGroupPosition() {
		return groupPosition;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	public int getChildPosition() {
		return childPosition;
	}
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	public int getMyGameTypeId() {
		return myGameTypeId;
	}
	public void setMyGameTypeId(int myGameTypeId) {
		this.myGameTypeId = myGameTypeId;
	}

}

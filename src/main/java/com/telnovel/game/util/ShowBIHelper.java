/*
 * Sends statistics events through BIStatistics, either at once by ID or through a Transcation that
 * gathers string parameters and is sent by end(). Use beginSetEvent(id), chain addParam or addAll,
 * then call end() once.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动统计工具类
 */
public class ShowBIHelper {

	public static final String TAG = "CYAgentHelper";
	
	private static String CURRENT_ROOM_ID;
	private static String CURRENT_ROOM_NAME;

	public static String getCurrentRoomID(){
		return CURRENT_ROOM_ID;
	}

	public static String getCurrentRoomName(){
		return CURRENT_ROOM_NAME;
	}

	public static void addEvent(String eventID) {
		BIStatistics.setEvent(eventID);
	}
	
	public static Transcation beginSetEvent(String eventID){
		return new Transcation(eventID);
	}
	
	public static class Transcation{
		
		String eventID;
		HashMap<String, String> data;
		
		public Transcation(String eventID) {
			this.eventID = eventID;
		}

		public Transcation addParam(String key, String value) {
			// end() sets eventID to null, so adding a parameter after end() throws; addAll does
			// not check this.
			if (TextUtils.isEmpty(eventID)) {
				throw new IllegalStateException();
			}
			if (data == null) {
				data = new HashMap<String, String>();
			}
			data.put(key, value);
			return this;
		}
		
		public Transcation addAll(Map<String, String> params){
			if(params != null && params.size() != 0){
				if (data == null) {
					data = new HashMap<String, String>();
				}
				data.putAll(params);
			}
			return this;
		}
		
		public void end(){
			// With no parameters the event is sent by ID alone; otherwise the map is sent, then
			// emptied.
			if (data == null) {
				BIStatistics.setEvent(eventID);
			} else {
				BIStatistics.setEvent(eventID, data);
				data.clear();
			}
			eventID = null;
		}
		
	}
}

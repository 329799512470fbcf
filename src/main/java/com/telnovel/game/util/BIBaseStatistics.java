/*
 * Wraps the CYAgent analytics calls that subclasses use: plain events with optional key-value
 * pairs, module events that carry JSON text, and page start and end timing. onPageStart and
 * onPageEnd share two static fields holding the current activity and page names. A start for a
 * different page or activity first ends the one recorded before it, and onPageEnd ends the current
 * page and clears both fields. Each report is also logged through TestUtils.logI, and the enums
 * supply the module ids and action values placed in the payloads.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.MainApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BIBaseStatistics {

    private static final String MODULE_DISTRIBUTE = "distribute";
    private static final String MODULE_SHOW = "show";
    protected static final String MODULE_ACTION = "action";

    /**
     * Each constant holds the module id that setBiModule sends through getModule.
     */
    public enum MODULE {
        SHOW("show"), DISTRIBUTE("distribute");

        private String module;

        MODULE() {
        }

        MODULE(String module) {
            this.module = module;
        }

        public String getModule() {
            return this.module;
        }
    }

    ;

    public enum SubAction {
        submit, cancel;
    }

    public static enum ADAction {
        display, click;
    }

    public enum ActionKind {
        dist, ad, sub, enter, gift, prop, recharge, goods;
    }

    public enum DisAction {
        click, dlsucc, dlfail, install, update;
    }

    public static enum DistCom {
        install, dlfail;
    }

    /**
     * 记录传统埋点统计
     * 
     * @param key 事件名
     * @param pairs 键值对Name-Value
     */
    protected static void setBiEvent(String key, Map<String, String> pairs) {
        // With a null map, only the bare event key is sent.
        if (pairs == null) {
            CYAgent.onEvent(MainApplication.getContext(), key);
            TestUtils.logI("event 埋点统计：eventId:  " + key);
        } else {
			CYAgent.onEvent(MainApplication.getContext(), key, pairs);
			TestUtils.logI("event 埋点统计：eventId:  " + key + "，Map信息是： " + pairs.toString());
        }
    }

    protected static void setBiModule(MODULE moduleId, JSONObject basicInformation) {
        // Nothing is reported when the JSON object is null.
        if (basicInformation != null) {
            CYAgent.onMoudleEvent(MainApplication.getContext(), moduleId.getModule(), basicInformation.toString());
            TestUtils.logI("module 埋点统计：moduleId " + moduleId.getModule() + ", moduleContent " + basicInformation.toString());
        }
    }

    private static String mCurrentPageName;
    private static String mCurrentActivityName;

    /**
     * 结束当前页面统计并清空当前页面记录
     */
    protected static void onPageEnd(Context context) {
		// Only the page name is ended, so when just an activity was open, pageEnd gets an empty
		// name and reports nothing.
		pageEnd(context, mCurrentPageName);
		mCurrentPageName = null;
		mCurrentActivityName = null;
    }
    
    /**
     * 开始页面统计
     * @param context 当前Context
     * @param activityName 当前activity名
     * @param pageName 当前page名
     */
    protected static void onPageStart(Context context, String activityName, String pageName) {
    	// Within the same activity, an unchanged page name returns without reporting anything.
    	if (TextUtils.equals(mCurrentActivityName, activityName)) {
			if (TextUtils.equals(mCurrentPageName, pageName)) {
    			return;
			}
			// When both the old and the new page names are set, the old page ends first; for the
			// two named activities, a zero-length activity page is also recorded before the new
			// page starts.
			if (!TextUtils.isEmpty(mCurrentPageName) && !TextUtils.isEmpty(pageName)) {
				pageEnd(context, mCurrentPageName);
				if (activityName.equals("内涵囧图") || activityName.equals("广场-排行首页")) {
					pageStart(context, activityName);
					pageEnd(context, activityName);
				}
				
		    	pageStart(context, pageName);
			} else if (!TextUtils.isEmpty(mCurrentPageName)){
				return;
			} else {
				// With no page open, the new page starts, or nothing happens if its name is empty
				// too.
				pageStart(context, pageName);
			}
		} else {
			// For a new activity, the old page is ended if one was open, and otherwise the old
			// activity is ended.
			if(!TextUtils.isEmpty(mCurrentActivityName)) {
				if (TextUtils.isEmpty(mCurrentPageName)) {
					pageEnd(context, mCurrentActivityName);
				} else {
					pageEnd(context, mCurrentPageName);
				}
			}
			
	    	// The activity itself is reported as a page; when a page name is also given, it ends
	    	// at once and the page starts, so activity A with page P yields start A, end A, start
	    	// P.
	    	pageStart(context, activityName);
	    	if(!TextUtils.isEmpty(pageName)) {
	    		pageEnd(context, activityName);
	        	pageStart(context, pageName);
	    	}
		}
    	// Every path that reaches here records what is now open, for the next start or end.
    	mCurrentActivityName = activityName;
    	mCurrentPageName = pageName;
    }
    
    private static void pageStart(Context cxt, String pageId) {
		// Null or empty ids are skipped, so callers can pass names that were never set.
		if (!TextUtils.isEmpty(pageId)) {
			CYAgent.onPageStart(pageId);
			TestUtils.logI("page 埋点统计：pageStart  pageName:  " + pageId);
		}
    }

    private static void pageEnd(Context cxt, String pageId) {
		if (!TextUtils.isEmpty(pageId)) {
			CYAgent.onPageEnd(pageId);
			TestUtils.logI("page 埋点统计：pageEnd  pageName:  " + pageId);
		}
    }
    
    protected static void distributeMethod(JSONObject distributeMap) {
        setBIModule(MODULE_DISTRIBUTE, distributeMap.toString());
    }

    protected static void showMethod(JSONObject showMap) {
        setBIModule(MODULE_SHOW, showMap.toString());
    }

    /**
     * Unlike setBiModule, this takes a raw module id and message string and reports without any
     * null check.
     */
    protected static void setBIModule(String modelId, String modelMessage) {
        TestUtils.logI("BI埋点统计：moduleId->" + modelId + ", moduleContent" + modelMessage);
        CYAgent.onMoudleEvent(MainApplication.getContext(), modelId, modelMessage);
    }

    /**
     * Puts the action and the user and home fields into the given object, replacing any existing
     * keys, and returns that same object.
     */
    protected static JSONObject setShowBaseData(ActionKind action, String homeid, String homename, String userid,
            JSONObject jsonObject) throws JSONException {
        jsonObject.put(MODULE_ACTION, action);
        jsonObject.put("userid", userid);
        jsonObject.put("homeid", homeid);
        jsonObject.put("homename", homename);

        return jsonObject;
    }

}

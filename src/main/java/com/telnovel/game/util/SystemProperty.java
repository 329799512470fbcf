/*
 * Holds app-wide feature switches and tab settings as static fields, filled from a JSON config.
 * The static initializer applies defaults and then calls init(Context), which reads the saved
 * config string from shared preferences and hands it to init(String). That method re-applies the
 * defaults and walks the "result" array of key/value objects. A boolean switch becomes true only
 * when its value is "1", and keys with JSON values are parsed into the property objects. Only the
 * fields initToDefaultValue sets are reset, so other switches keep earlier values unless a new
 * config names them.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.bean.GameTabProperty;
import com.telnovel.game.bean.ShowEntryProperty;
import com.telnovel.game.bean.ToplineTabProperty;
import com.telnovel.game.bean.TradingTabProperty;
import com.telnovel.game.topline.adapt.TopLineEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemProperty {

    //菜单开关配置
    public static boolean SC_QITA;
    public static boolean SC_GUANGGAO;
    public static boolean SC_APPDOWNLOAD;
    public static boolean SC_GAME;
    public static boolean SC_APPREC_LAST_TIMESTAMP;
    public static boolean SC_PAGE_AD_DOWNLOAD;
    public static String SC_FEEDBACK_SHOW_MOBILE;
    public static boolean SC_paihang;
    public static boolean SC_kaifukaice;
    public static boolean SC_libao;
    public static boolean SC_jiongtu;
    public static boolean SC_showH5;
    public static boolean SC_huodong;
    public static boolean SC_jiaoyi;
    public static boolean SC_pojie;
    public static boolean SC_search;
    public static boolean SC_TOP10;
    public static boolean SC_kaiji;
    public static boolean SC_show;
    public static boolean SC_strategy;
    public static boolean SC_zuiqiang;
    public static boolean SC_AD_MOVIE; //视频贴片广告
    public static boolean SC_show_qqguanjia; //视频页推荐手机管家

    /**
     * Starts true and is never set from the config; the "video_no_AD" key only fills
     * SC_VIDEO_NO_AD_DATA as a raw string.
     */
    public static boolean SC_VIDEO_NO_AD = true;
    public static String SC_VIDEO_NO_AD_DATA;
    /**
     * Comma-split value of "video_column_no_AD"; null until that key appears.
     */
    public static String[] VIDEO_COLUMN_NO_AD;
    //视频-相关推荐 标题
    public static String VIDEO_RELATED_TITLE;

    public static boolean SC_my;

    /**
     * Starts as an empty instance so readers get a non-null object before any config arrives; init
     * replaces it when its key parses.
     */
    public static GameTabProperty gameTabProperty = new GameTabProperty();  //游戏模块属性
    /**
     * Null until a "PC_game_rank" entry is processed.
     */
    public static ArrayList<GameCategory> gameCategorys; //游戏模块的分类
    public static ToplineTabProperty toplineTabProperty = new ToplineTabProperty();  //快讯模块属性
    public static TradingTabProperty tradingTabProperty = new TradingTabProperty(); //交易模块属性
    public static ShowEntryProperty showEntryProperty = new ShowEntryProperty();  //展客入口属性

    static {
        // Runs on first use of the class. If MainApplication.context is still null, init(Context)
        // skips the stored config and only the defaults apply.
        initToDefaultValue();
        //可穿入context，可以安全初始化
        init(MainApplication.context);
    }

    /*++++++++++++++++++++++++++++++++++++++++++初始化++++++++++++++++++++++++++++++++++++++++++*/


    private static void initToDefaultValue() {
        // Replaced only by a non-empty "ShowMobile" value.
        SC_FEEDBACK_SHOW_MOBILE = "12300000000、12300000001";
        SC_QITA = true;
        SC_GUANGGAO = false;
        SC_APPDOWNLOAD = false;
        SC_GAME = false;
        SC_APPREC_LAST_TIMESTAMP = false;
        SC_PAGE_AD_DOWNLOAD = false;

        VIDEO_RELATED_TITLE = "视频相关";
        SC_VIDEO_NO_AD = true;

        L.i("SystemProperty", "default init complete. " + getPrintlnString());
    }

    public static void init(Context context) {
        L.i("AA", "init from local sp");
        if (context != null) {
            // With no stored config the read returns null, and init(String) keeps only the
            // defaults.
            String resultJSONString = SharedPreferenceManager.read(context, "com_zenlanor_system_property_switch", "system_property", null);
            init(resultJSONString);
        }
    }

    public static void init(String resultJSONString) {
        L.i("AA", "init from json");
        initToDefaultValue();

        if (!TextUtils.isEmpty(resultJSONString)) {
            try {
                JSONObject jsonObjectMainLayer = new JSONObject(resultJSONString);
                //result为json array
                JSONArray jsonArraySecondLayer = jsonObjectMainLayer.getJSONArray("result");
                int size = jsonArraySecondLayer.length();

                // Walks the array from last to first, so when a key repeats, the earliest entry is
                // applied last and wins. For example, [guanggao=1, guanggao=0] sets false at index
                // 1, then true at index 0.
                for (int i = (size - 1); i > -1; i--) {
                    // The per-entry try skips one bad entry, such as a missing key or value or
                    // malformed nested JSON, while the rest still apply.
                    try {
                        JSONObject jsonObjectThirdLayer = jsonArraySecondLayer.getJSONObject(i);
                        String key = jsonObjectThirdLayer.getString("key");
                        String value = jsonObjectThirdLayer.getString("value");

                        if (("guanggao").equals(key)) {
                            // Any value other than exactly "1", such as "true" or " 1", turns the
                            // switch off.
                            SC_GUANGGAO = ("1").equals(value);
                        } else if (("paihang").equals(key)) {
                            SC_paihang = ("1").equals(value);
                        } else if (("kaifukaice").equals(key)) {
                            SC_kaifukaice = ("1").equals(value);
                        } else if (("libao").equals(key)) {
                            SC_libao = ("1").equals(value);
                        } else if (("jiongtu").equals(key)) {
                            SC_jiongtu = ("1").equals(value);
                        } else if (("show_switch").equals(key)) {
                            SC_showH5 = ("1").equals(value);
                        } else if (("huodong").equals(key)) {
                            SC_huodong = ("1").equals(value);
                        } else if (("jiaoyi").equals(key)) {
                            SC_jiaoyi = ("1").equals(value);
                        } else if (("pojie").equals(key)) {
                            SC_pojie = ("1").equals(value);
                        } else if (("search").equals(key)) {
                            SC_search = ("1").equals(value);
                        } else if (("TOP10").equals(key)) {
                            SC_TOP10 = ("1").equals(value);
                        } else if (("kaiji").equals(key)) {
                            SC_kaiji = ("1").equals(value);
                        } else if (("show").equals(key)) {
                            SC_show = ("1").equals(value);
                        } else if (("strategy").equals(key)) {
                            SC_strategy = ("1").equals(value);
                        } else if (("zuiqiang").equals(key)) {
                            SC_zuiqiang = ("1").equals(value);
                        } else if (("AD_movie").equals(key)) {
                            SC_AD_MOVIE = ("1").equals(value);
                        } else if (("show_qqguanjia").equals(key)) {
                            SC_show_qqguanjia = ("1").equals(value);
                        } else if (("my").equals(key)) {
                            SC_my = ("1").equals(value);
                        } else if (("AppDownload").equals(key)) {
                            SC_APPDOWNLOAD = ("1").equals(value);
                        } else if (("game").equals(key)) {
                            SC_GAME = ("1").equals(value);
                        } else if (("appRecLastTimeStamp").equals(key)) {
                            SC_APPREC_LAST_TIMESTAMP = ("1").equals(value);
                        } else if (("page_AD_download").equals(key)) {
                            SC_PAGE_AD_DOWNLOAD = ("1").equals(value);

                        } else if (("ShowMobile").equals(key) && !TextUtils.isEmpty(value)) {
                            SC_FEEDBACK_SHOW_MOBILE = value;

                        } else if ("video_no_AD".equals(key)) {
                            SC_VIDEO_NO_AD_DATA = value;
                        } else if ("game_page".equals(key)) {
                            // Strips newlines, backslashes and every space before parsing nested
                            // JSON, including spaces inside strings. For example, {\"a\": \"b c\"}
                            // becomes {"a":"bc"}.
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            gameTabProperty = GameTabProperty.createFromJSON(new JSONObject(value));
                        }else if ("PC_game_rank".equals(key)) {
                            // A fresh list is made each time, so categories from an earlier config
                            // are dropped.
                            gameCategorys = new ArrayList<GameCategory>();
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            JSONArray jsonArray = new JSONArray(value);
                            for(int j=0;j<jsonArray.length();j++){
                                GameCategory createFromJson = GameCategory.createFromJson(jsonArray.optJSONObject(j));
                                gameCategorys.add(createFromJson);
                            }

                        } else if ("video_related_title".equals(key)) {
                            VIDEO_RELATED_TITLE = value;
                        } else if ("video_column_no_AD".equals(key)) {
                            String column = value;
                            // Parts are not trimmed, so "a, b" yields "a" and " b".
                            VIDEO_COLUMN_NO_AD = column.split(",");
                        } else if("eight_entry".equals(key)){
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            JSONArray jsonArray = new JSONArray(value);
                            // The list is cleared only after the array parses, then refilled with
                            // at most eight non-null entries; items past the eighth are ignored.
                            toplineTabProperty.eightEntry.clear();
                            for(int j=0;j<jsonArray.length() && j<8;j++){
                                TopLineEntry tl = TopLineEntry.createFromJSON(jsonArray.optJSONObject(j));
                                if(tl != null){
                                    toplineTabProperty.eightEntry.add(tl);
                                }
                            }
                        }else if("topline_title".equals(key)){
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            // Unlike the other property keys, the current toplineTabProperty is
                            // passed in along with the parsed JSON.
                            toplineTabProperty = ToplineTabProperty.createFromJSON(toplineTabProperty,new JSONObject(value));
                        }else if("tab_pay".equals(key)){
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            tradingTabProperty = TradingTabProperty.createFromJSON(new JSONObject(value));
                        }else if("show_entry".equals(key)){
                            value = value.replace("\n", "").replace("\\", "").replace(" ","");
                            showEntryProperty = ShowEntryProperty.createFromJSON(new JSONObject(value));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A malformed top level or a missing "result" array abandons the whole config and
                // leaves the defaults in place.
                e.printStackTrace();
            }
        }
        // Logged after every call, whether or not a config was applied.
        L.i("SystemProperty", "re-init complete. " + getPrintlnString());
    }


    /*++++++++++++++++++++++++++++++++++++++++++打印++++++++++++++++++++++++++++++++++++++++++*/


    public static String getPrintlnString() {
        // Only the listed switches appear; SC_pojie, SC_AD_MOVIE, SC_show_qqguanjia, SC_my, the
        // video fields and the property objects are not printed.
        return "other=" + SC_QITA + ", ad=" + SC_GUANGGAO + ", AppDownload=" + SC_APPDOWNLOAD + ", game=" + SC_GAME + ", appRecLastTimeStamp=" + SC_APPREC_LAST_TIMESTAMP + ", " +
                "page_AD_download=" + SC_PAGE_AD_DOWNLOAD + ", ShowMobile=" + SC_FEEDBACK_SHOW_MOBILE + ", SC_paihang =" + SC_paihang + ", SC_kaifukaice =" + SC_kaifukaice +
                ", SC_libao =" + SC_libao + ", SC_jiongtu =" + SC_jiongtu + ", SC_showH5 =" + SC_showH5 + ", SC_huodong =" + SC_huodong + ", SC_jiaoyi =" + SC_jiaoyi +
                ", SC_search =" + SC_search + ", SC_TOP10 =" + SC_TOP10 + ", SC_kaiji =" + SC_kaiji + ", SC_show =" + SC_show + ", SC_strategy =" + SC_strategy + ", SC_zuiqiang =" + SC_zuiqiang;
    }

}

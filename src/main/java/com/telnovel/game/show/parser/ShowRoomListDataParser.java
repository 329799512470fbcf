/*
 * Turns server response strings into lists of ShowRoomBean for the show pages. Two list parsers
 * read the array under "obj" and return whatever parsed before an error; empty input gives null
 * rather than an empty list. The home page parsers first require "code" to be "000000" and then
 * read "obj" into a ResultBean. Each section is read in its own try, so a missing section leaves
 * only that list empty. Entries whose factory returns null are skipped everywhere.
 */
package com.telnovel.game.show.parser;

import android.text.TextUtils;

import com.telnovel.game.show.bean.HuoDongBean;
import com.telnovel.game.show.bean.ShowRoomBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：房间列表数据解析类
 */
public class ShowRoomListDataParser {
    private static final String TAG =ShowRoomListDataParser.class.getSimpleName() ;

    /**
     * All lists start empty, not null, so callers can iterate even after an early return. code
     * stays null if the top-level JSON failed to parse.
     */
    public static class ResultBean{
        public String code;
        public ArrayList<ShowRoomBean> hotRoomList;
        public ArrayList<ShowRoomBean> recommendRoomList;
        public ArrayList<HuoDongBean> huoDongList;

        public ResultBean(){
            hotRoomList=new ArrayList<ShowRoomBean>();
            recommendRoomList=new ArrayList<ShowRoomBean>();
            huoDongList=new ArrayList<HuoDongBean>();
        }
    }



    //将游戏直播数据解析为房间列表
    public static ArrayList<ShowRoomBean> parseToShowRoomList(String json){
        // Null or empty input yields null. Malformed JSON yields the entries added before the
        // failure, because the exception is caught after the loop.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ArrayList<ShowRoomBean> list=new ArrayList<>();
        try {
            JSONArray array=new JSONObject(json).getJSONArray("obj");
            int count=array.length();
            for (int i=0;i<count;i++){
                JSONObject jsonObject=array.getJSONObject(i);
                // Uses the game-live factory, which expects an int liveStatus.
                ShowRoomBean bean=ShowRoomBean.createFromGameLiveJson(jsonObject);
                if (bean != null){
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * Sorts in place by userCount, highest first. rhs minus lhs is positive when rhs has more
     * users, so counts 5 and 20 end up ordered 20, 5.
     */
    private static void  sortRoomListByUserCount(ArrayList<ShowRoomBean> list){
        Collections.sort(list, new Comparator<ShowRoomBean>() {

            @Override
            public int compare(ShowRoomBean lhs, ShowRoomBean rhs) {
                return rhs.userCount - lhs.userCount;
            }
        });
    }



    /**
     * Same flow as parseToShowRoomList but uses createFromJson, so entries need "icon" and
     * "cover".
     */
    public static ArrayList<ShowRoomBean> parseRecommendAnchorListData( String json){
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ArrayList<ShowRoomBean> recommendAnchorList=new ArrayList<>();

        try {
           JSONObject  jsonObject=new JSONObject(json);
           JSONArray array= jsonObject.getJSONArray("obj");
           int count=array.length();
            for (int i=0;i<count;i++){
                JSONObject jo=array.getJSONObject(i);
                ShowRoomBean bean=ShowRoomBean.createFromJson(jo);
                if (bean != null){
                    recommendAnchorList.add(bean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recommendAnchorList;
    }
    /**
     * Returns null for empty input. It returns a ResultBean holding only code when the code is not
     * a success or the top level is malformed.
     */
    public static ResultBean  parseShowHomePageJsonToData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ResultBean resultBean=new ResultBean();


        JSONObject jo ;
        try {
            jo = new JSONObject(json);
            resultBean.code=jo.getString("code");
            // Any other code returns at once with empty lists, leaving the caller to act on code.
            if (!resultBean.code.equals("000000")){
                return resultBean;
            }
           // jo now points at the payload object that the three sections below read from.
           jo=jo.getJSONObject("obj");

        } catch (JSONException e) {
            e.printStackTrace();
            return resultBean;
        }
        JSONArray array;

        //热门直播
        try {
         array=jo.getJSONArray("HCTMST");
            // The fresh list only replaces the constructor's list after the key is found. If an
            // entry fails mid-loop, the entries already added stay.
            resultBean.hotRoomList=new ArrayList<>();
            int count=0;
            if (array != null){
                // Keeps at most 30 hot rooms: 45 entries give 30 parsed, 12 give 12.
                if (array.length() > 30){
                    count=30;
                }else{
                    count = array.length();
                }
            }
            //取前30个
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    ShowRoomBean bean = ShowRoomBean.createFromJson(jsonObject);
                    if (bean != null){
                        resultBean.hotRoomList.add(bean);
                    }
                }

        } catch (JSONException e) {

        }
        //推荐大厅
        try {
            // The recommend section has no size cap.
            array=jo.getJSONArray("UCTMST");
            resultBean.recommendRoomList=new ArrayList<>();
            int count=array.length();
            for (int i = 0; i < count ; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ShowRoomBean bean = ShowRoomBean.createFromJson(jsonObject);
                if (bean != null){
                    resultBean.recommendRoomList.add(bean);
                }
            }
        } catch (JSONException e) {

        }
        //活动大厅
        try {
            // Activity entries are built with HuoDongBean.createFromJson, and nulls are skipped.
            array=jo.getJSONArray("HDLIST");
            resultBean.huoDongList=new ArrayList<>();
            int count=array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                HuoDongBean bean= HuoDongBean.createFromJson(jsonObject);
                if (bean != null){
                    resultBean.huoDongList.add(bean);
                }
            }


        } catch (JSONException e) {

        }
        return resultBean;
    }

    /**
     * Variant for the tag page. It fills only hotRoomList, from "masterList" via
     * createFromTagJson; the recommend and activity lists stay empty.
     */
    public static ResultBean parseShowHomePageTagJsonToData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ResultBean resultBean=new ResultBean();

        JSONObject jo ;
        try {
            jo = new JSONObject(json);
            resultBean.code=jo.getString("code");
            if (!resultBean.code.equals("000000")){
                return resultBean;
            }
            jo=jo.getJSONObject("obj");

        } catch (JSONException e) {
            e.printStackTrace();
            return resultBean;
        }
        JSONArray array;

        //热门直播
        try {
            // A missing "masterList" leaves hotRoomList empty but still returns the successful
            // code.
            array=jo.getJSONArray("masterList");
            resultBean.hotRoomList=new ArrayList<>();
            int count=array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ShowRoomBean bean = ShowRoomBean.createFromTagJson(jsonObject);
                if (bean != null){
                    resultBean.hotRoomList.add(bean);
                }
            }

        } catch (JSONException e) {

        }

        return resultBean;
    }
}

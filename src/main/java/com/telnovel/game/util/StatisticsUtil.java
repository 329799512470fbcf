/*
 * Sends the app's analytics to two SDKs. TCAgent receives page starts, page ends and named events.
 * CYAgent receives module events whose content is a JSON string built here for downloads and
 * subscriptions. init sets up both agents with the application context from MainApplication, the
 * same context every reporting call passes. Each report is also echoed through LogUtil.stats.
 * getX12 and getM4 map a zero-based list position to a position code string.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.bean.SubscribeBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计中心
 * 
 */
public class StatisticsUtil {
    /** 动作区分 */
    public static enum ActionKind {
        /**
         * These constants are put into the JSON as objects, so their names become the value sent
         * under the action key.
         */
        dist, ad, sub, enter, gift, prop, recharge, goods
    }

    /** 分发动作 */
    public enum DisAction {
        /**
         * Reported as distact by statsDownload, where the constant name is the value sent.
         */
        click, dlsucc, dlfail, install, update
    }

    /** 预约动作 */
    public enum SubAction {
        /**
         * Reported as subact by setSubscribe.
         */
        submit, cancel
    }

    // ====================================
    // sdk 初始化
    // ====================================
    public static void init() {
        // 数据统计
        TCAgentInit(MainApplication.getApp());
        // 渠道自动化
        CYAgentInit(MainApplication.getApp());
    }

    private static void TCAgentInit(Context context) {
        // After init, the SDK's own crash reporting and log output are switched off.
        TCAgent.init(context);
        TCAgent.setReportUncaughtExceptions(false);
        TCAgent.LOG_ON = false;
    }

    private static void CYAgentInit(Context context) {
        // DEBUG is set before launchApp, so the flag is already in place when the launch is
        // reported.
        CYAgent.DEBUG = false;
        CYAgent.launchApp(context);
    }

    // ====================================
    // 以下是静态事件统计
    // ====================================
    private static final String MODULE_ACTION = "action";
    private static final String MODULE_DISTRIBUTE = "distribute";

    /**
     * 进入页面的监听
     * 
     * @param pageName ---
     *            页面名称
     */
    public static void statsPageStart(String pageName) {
        // TextUtils.isEmpty covers both null and empty names, which are dropped without any
        // report.
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageStart(MainApplication.getApp(), pageName);
            LogUtil.stats("PageStart:" + pageName);
        }
    }

    /**
     * 退出页面的监听
     * 
     * @param pageName ---
     *            页面名称
     */
    public static void statsPageEnd(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageEnd(MainApplication.getApp(), pageName);
            LogUtil.stats("PageEnd:" + pageName);
        }
    }

    /**
     * 事件统计
     * 
     * @param eventName ---
     *            事件名
     */
    public static void statsEvent(String eventName) {
        statsEvent(eventName, null);
    }

    /**
     * 事件统计
     * 
     * @param eventName ---
     *            事件名
     * @param label ---
     *            事件属性的键
     * @param value ---
     *            事件属性的值
     */
    public static void statsEvent(String eventName, String label, String value) {
        // The map is always non-null, even when label is null, so this overload always takes the
        // parameterised branch below.
        Map<String, String> param = new HashMap<String, String>();
        param.put(label, value);
        statsEvent(eventName, param);
    }

    /**
     * 事件统计
     * 
     * @param eventName ---
     *            事件名
     * @param eventParams ---
     *            事件属性的键值对
     */
    public static void statsEvent(String eventName, Map<String, String> eventParams) {
        // A null map selects the plain onEvent call. Otherwise the map is sent with a null label.
        if (null == eventParams) {
            TCAgent.onEvent(MainApplication.getApp(), eventName);
            LogUtil.stats("Event:" + eventName);
        } else {
            TCAgent.onEvent(MainApplication.getApp(), eventName, null, eventParams);
            LogUtil.stats("Event:" + eventName + ":" + eventParams);
        }
    }

    /**
     * 事件统计-下载
     * 
     * @param model ---
     *            应用
     * @param action ---
     *            分发动作
     * @param complete ---
     *            distcom的值
     */
    public static void statsDownload(AppBean model, DisAction action, int complete) {
        // Nothing is reported unless the app, its download position and its package URL are all
        // present, because the URL is the only source of the id and type.
        if (model == null || TextUtils.isEmpty(model.getDownloadPostion())
                || TextUtils.isEmpty(model.getPackageUrl())) {
            return;
        }

        // 从packageurl里获取gameid和type
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(model.getPackageUrl());
        String id = "";
        String type = "";
        // Every match is scanned. Group 2 is compared against key names, group 3 supplies the
        // value, and later matches overwrite earlier ones. id and type stay empty when no pair
        // matches.
        while (m.find()) {
            if ("".equals(m.group(2))) {
                id = m.group(3);
            }
            if ("type".equals(m.group(2))) {
                type = m.group(3);
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The enums go in as their names, and complete goes in as a number under distcom.
            jsonObject.put(MODULE_ACTION, ActionKind.dist);
            jsonObject.put("distid", id);
            jsonObject.put("distname", model.getGameName());
            jsonObject.put("disttype", type);
            jsonObject.put("distpos", model.getDownloadPostion());
            jsonObject.put("distact", action);
            jsonObject.put("distcom", complete);
            LogUtil.stats("Download:" + jsonObject.toString());
            // Download events are sent under the distribute module id.
            StatisticsUtil.statsModule(MODULE_DISTRIBUTE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约统计处理
     * 
     * @param mSubscribeBean
     * @param action
     */
    public static void setSubscribe(SubscribeBean mSubscribeBean, SubAction action) {
        // mSubscribeBean must be non-null. A null bean throws NullPointerException, which this
        // JSONException catch does not handle.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MODULE_ACTION, ActionKind.sub);
            // The code is converted to a string, so subid is always a JSON string.
            jsonObject.put("subid", String.valueOf(mSubscribeBean.getCode()));
            jsonObject.put("subname", mSubscribeBean.getName());
            jsonObject.put("subpos", mSubscribeBean.getSubscribePosition());
            jsonObject.put("subact", action);
            LogUtil.stats("Subscribe:" + jsonObject.toString());
            // Subscriptions use the same distribute module id as downloads and are told apart by
            // the action field.
            StatisticsUtil.statsModule(MODULE_DISTRIBUTE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void statsModule(String moduleId, String moduleContent) {
        // This is the only place that hands module events to CYAgent.
        CYAgent.onMoudleEvent(MainApplication.getApp(), moduleId, moduleContent);
    }

    // ====================================
    // 以下是动态事件统计
    // ====================================

    /**
     * 根据位置，获取相应的编码 应用左右位置编码-布局从 1 开始，数列从 0 开始，刚好加差 1
     * 
     * @param x11 - 从0开始
     * @return 获取相应的x12值
     */
    public static String getX12(int x11) {
        String x12 = "";
        // Positions below 10, negatives included, are built from the one-based value x11 + 1. From
        // 10 upward, one of two fixed strings is returned, split at 20, so every int yields a
        // non-null result.
        if (x11 < 10) {
            x12 = String.valueOf(x11 + 1) + "";
        } else if (x11 >= 10 && x11 < 20) {
            x12 = "";
        } else if (x11 >= 20) {
            x12 = "";
        }

        return x12;
    }

    /**
     * 根据位置，获取相应的编码 应用上下位置编码-从一开始
     * 
     * @param m3 - 从0开始
     * @return 获取相应的m4值
     */
    public static String getM4(int m3) {
        String m4 = "";
        // There are four bands: below 3 (negatives included), 3 to 9, 10 to 19, and 20 and up.
        // Each band has its own fixed code, and every int falls into exactly one of them.
        if (m3 < 3) {
            m4 = "";
        } else if (m3 >= 3 && m3 < 10) {
            m4 = "";
        } else if (m3 >= 10 && m3 < 20) {
            m4 = "";
        } else if (m3 >= 20) {
            m4 = "";
        }

        return m4;
    }
}

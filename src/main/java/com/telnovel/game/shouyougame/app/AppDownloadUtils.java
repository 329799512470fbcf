/*
 * Static helpers for download bookkeeping: four server counts that differ only in the stage code
 * sent to ServerWrapper.downloadCount, a BI event builder that reads id and type from the package
 * URL's query parameters, registration of the download-tips callback before that page opens, and a
 * relative date label for stored download times. All of them create what they need on each call
 * and keep no state between calls.
 */
package com.telnovel.game.shouyougame.app;

import android.content.Context;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.DownLoadTipsActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppDownloadUtils {
    
    /**
     * 下载计数
     */
    public static void requestDownloadCount(Context context,int id){
        ServerWrapper serverWrapper = new ServerWrapper(context);
        GameTaskMark taskMark = new GameTaskMark(id);
        serverWrapper.downloadCount(null, taskMark, 1);
    }
    
    /**
     * 下载完成计数
     */
    public static void requestDownloadCompleteCount(Context context,int id){
        ServerWrapper serverWrapper = new ServerWrapper(context);
        GameTaskMark taskMark = new GameTaskMark(id);
        serverWrapper.downloadCount(null, taskMark, 2);
    }
    
    /**
     * 安装完成计数
     */
    public static void requestInstallCompleteCount(Context context,int id){
        ServerWrapper serverWrapper = new ServerWrapper(context);
        GameTaskMark taskMark = new GameTaskMark(id);
        serverWrapper.downloadCount(null, taskMark, 3);
    }
    /**
     * 升级安装计数
     */
    public static void requestUpdateCompleteCount(Context context,int id){
        ServerWrapper serverWrapper = new ServerWrapper(context);
        GameTaskMark taskMark = new GameTaskMark(id);
        serverWrapper.downloadCount(null, taskMark, 4);
    }
    
    /**
     * 下载过程中的BI统计
     */
    public static void downloadBIStatistics(AppModel app,BIBaseStatistics.DisAction action,int com){
        // Nothing is sent for a null model, an empty download position or an empty URL.
        if(app == null || ToolUtil.isEmptyString(app.getDownloadPostion())){
            return;
        }
        //获取url，截取url中的type等信息
        String url = app.getPackageUrl();
        if(ToolUtil.isEmptyString(url)){
            return;
        }
        
        final Pattern pattern=Pattern.compile("(\\?|&)?(\\w+)=([^&]+)(&|$)?");
        final Matcher matcher=pattern.matcher(url);
        
        String gameId = "";
        String type = "";
        
        while(matcher.find()){
            if("id".equals(matcher.group(2))){
                gameId = matcher.group(3);
            }
            if("type".equals(matcher.group(2))){
                type = matcher.group(3);
            }
            
        }
        
        L.d("DownloadBI", "[id]" + gameId + "[name]" + app.getGameName() + "[type]" + type + "[position]" 
                + app.getDownloadPostion() + "[action]" + action + "[com]" + com);
        
        BIStatistics.setMoudleDist(gameId, app.getGameName(), type, app.getDownloadPostion(), action, com);
    }
    
    /**
     * 将游戏下载的回调添加进去
     */
    public static void registTipsCallback(Context context,DownLoadTipsActivity.DownLoadTipsInterface callBack){
        // The application context must be a MainApplication; the callback is stored there before
        // the tips page starts, so it is already set when that page runs.
        MainApplication application=(MainApplication) (context).getApplicationContext();
        application.setCallBack(callBack);
        PageCtrl.start2DownLoadTipsActivity(context, "DOWNLOAD_TIPS", true, null, null, false);
    }

    
    /**
     * 根据传递的时间戳，返回显示的时间文字描述
     */
    public static String getDownloadTime(long time) {
        // A zero timestamp returns the unknown label instead of being formatted as the epoch date.
        if (time == 0) {
            return "未知";
        }
        // Adding the zone offset before dividing by a day's milliseconds counts local calendar
        // days: at UTC+8, 23:00 yesterday and 01:00 today are two hours apart but give a gap of 1.
        long now = System.currentTimeMillis();
        long gap = (now + TimeZone.getDefault().getOffset(now)) / (1000 * 60 * 60 * 24)
                - (time + TimeZone.getDefault().getOffset(time)) / (1000 * 60 * 60 * 24);
        if (gap == 0) {//今天
            return "今天";
        } else if (gap == 1) {//昨天
            return "昨天";
        } else {
            Calendar cal_current = Calendar.getInstance(Locale.CHINA);
            Calendar cal_compare = Calendar.getInstance(Locale.CHINA);
            cal_compare.setTimeInMillis(time);
            cal_compare.setFirstDayOfWeek(Calendar.SUNDAY);
            if (isSameWeek(cal_current, cal_compare)) {
                int day_of_week = cal_compare.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
                // indexes 0 to 6.
                switch (day_of_week - 1) {
                    case 0:
                        return "周日";
                    case 1:
                        return "周一";
                    case 2:
                        return "周二";
                    case 3:
                        return "周三";
                    case 4:
                        return "周四";
                    case 5:
                        return "周五";
                    case 6:
                        return "周六";

                    default:
                        break;
                }
            }
        }
        // Reached for times that are neither today, yesterday nor in the current week.
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 判断两个日期是否在同一周
     */
    private static boolean isSameWeek(Calendar cal1, Calendar cal2) {
        // Compares WEEK_OF_YEAR and accepts a one-year difference only when the earlier calendar
        // is in December, because a week spanning New Year can give both dates the new year's week
        // number, so 31 December and 2 January of that week can both report week 1.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) {// 如果 年份相同
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {// 如果 cal1代表
            // 1 月 cal2代表上年12月
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {// 如果 cal2代表
            // 1 月 cal1代表上年12月
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

}

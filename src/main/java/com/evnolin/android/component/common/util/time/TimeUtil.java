/*
 * Turns a past date into a short relative label: "just now" or hours ago for today, yesterday,
 * month/day within this year, last year, or the bare year otherwise. The day gap comes from
 * daysBetween, which cuts both dates to calendar days, and the year checks compare Calendar.YEAR
 * with the current year.
 */
package com.evnolin.android.component.common.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static String getFormatTime(Date date) {
        try {
            Date now = new Date();
            int days = daysBetween(date, now);
            if (days == 0) {
                // Integer division truncates, so anything up to 1 hour 59 minutes gives 1 and
                // shows "just now", while 150 minutes gives 2 and shows "2 hours ago".
                long hours = (now.getTime() - date.getTime()) / (1000 * 60 * 60);
                if (hours <= 1) {
                    return "刚刚";
                } else {
                    return hours + "小时前";
                }
            } else if (days == 1) {
                return "昨天";
            } else if (isCurrentYear(date)) {
                return new SimpleDateFormat("MM/dd").format(date);
            } else if (isLastYear(date)) {
                return "去年";
            } else {
                return new SimpleDateFormat("yyyy").format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFormatTime(String time, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return getFormatTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the input text is returned unchanged.
        return time;
    }

    /**
     * 判断是否是今年
     */
    public static boolean isCurrentYear(Date date) {
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);

        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date());
        return c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR);
    }

    private static boolean isLastYear(Date date) {
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);

        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date());
        return c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR) - 1;
    }
    /**
     * 时间作差
     */
    public static int daysBetween(Date startTime, Date endTime) throws ParseException {
        // 转化为标准时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and parsing again drops the time of day, so 23:50 and 00:10 the next day are
        // one day apart.
        Date date = sdf.parse(sdf.format(startTime));
        Date mydate = sdf.parse(sdf.format(endTime));
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        long time1 = cd.getTimeInMillis();
        cd.setTime(mydate);
        long time2 = cd.getTimeInMillis();
        // The division truncates, so in a time zone with daylight saving a 23-hour day between two
        // midnights counts as 0.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // A count outside the int range would make parseInt throw NumberFormatException, which the
        // ParseException handlers do not catch.
        return Integer.parseInt(String.valueOf(between_days));
    }
}

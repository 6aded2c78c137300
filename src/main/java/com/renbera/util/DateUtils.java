/*
 * Converts epoch milliseconds into calendar forms: a yyyyMMdd number, a weekend test and a Chinese
 * weekday name. isWeekend formats the instant with FormatUtil.formatDate and parses it back as a
 * yyyy-MM-dd date before reading the day of week, so it relies on that method keeping the
 * yyyy-MM-dd pattern.
 */
package com.renbera.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具类
 **/
public class DateUtils {

    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * 将毫秒时间转成紧凑的日期数字，如20151013。
     */
    public static long toCompactDate(long timeMillis){
        String compactDate = compactDateFormat.format(new Date(timeMillis));
        // The eight digits parse directly into a long, so 13 Oct 2015 becomes 20151013 and numeric
        // order matches date order.
        return Long.parseLong(compactDate);
    }

    /**
     * 通过毫秒时间判断是否为周末
     */
    public static boolean isWeekend(long timeMillis) {
        boolean weekend = false;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = FormatUtil.formatDate(new Date(timeMillis));
        try {
            // If parsing fails, the stack trace is printed and the method returns false.
            Date d = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);

            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekend = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekend;
    }

    /**
     * 获取星期几的中文名称
     */
    public static String getWeekdayName(Date date) {
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting one indexes the array from
        // 0 (Sunday) to 6 (Saturday); for example, Tuesday is 3, giving index 2.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        intWeek = intWeek >= 0 ? intWeek : 0;
        return weekdays[intWeek];
    }
}

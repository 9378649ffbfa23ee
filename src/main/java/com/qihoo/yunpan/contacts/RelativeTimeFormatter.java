/*
 * Turns a millisecond timestamp into a short relative label: just now, n minutes ago, n hours ago,
 * yesterday with a time, one or two days ago, a month-day date or a full date. Each formatRelative
 * call first runs loadLabels, which records the current time, recomputes the boundary instants
 * through the Calendar helpers and reloads the label strings. It then compares the timestamp
 * against those boundaries from newest to oldest. These fields are overwritten on every call, so
 * concurrent calls on one instance share and replace them.
 */
package com.qihoo.yunpan.contacts;

import android.annotation.SuppressLint;
import android.content.Context;

import com.qihoo.yunpan.core.beans.util.ResourceUtils;
import com.qihoo.yunpanplayer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 *  用于格式化时间，返回相对时间
 */
public class RelativeTimeFormatter {

    /**
     * The reference instant for the range checks and for the minute and hour differences, set at
     * the start of loadLabels.
     */
    private long lastCheckTime = 0;

    private long oneMinuteAgo = 0; // 一分钟前
    private long oneHourAgo = 0; // 一个小时前
    private long todayStart = 0; // 今天00:00:00

    private long yesterdayStart = 0; // 昨天
    private long twoDaysAgoStart = 0;
    private long threeDaysAgoStart = 0;
    private long oneYearAgo = 0;

    private Context context;
    /**
     * Defaults that the constructor's loadLabels call replaces with resource strings.
     */
    private String justNowText = "刚才";
    private String minutesAgoText = "分钟前";
    private String hoursAgoText = "小时前";
    private String yesterdayText = "昨天 ";
    private String oneDayAgoText = "1天前";
    private String twoDaysAgoText = "2天前";

    public RelativeTimeFormatter(Context context) {
        this.context = context;
        loadLabels(this.context);
    }

    private void loadLabels(Context context){
        lastCheckTime = System.currentTimeMillis();

        oneMinuteAgo = minutesAgo(-1);
        oneHourAgo = minutesAgo(-60);

        // Each value is midnight of today shifted by n days in the default time zone; for example,
        // -1 gives yesterday at 00:00:00.000.
        todayStart = startOfDay(0);
        yesterdayStart = startOfDay(-1);
        twoDaysAgoStart = startOfDay(-2);
        threeDaysAgoStart = startOfDay(-3);

        oneYearAgo = yearsAgo(-1);

        justNowText = ResourceUtils.getString(context, R.string.contacts_minute);
        minutesAgoText = ResourceUtils.getString(context, R.string.contacts_hours);
        hoursAgoText = ResourceUtils.getString(context, R.string.contacts_today);
        yesterdayText = ResourceUtils.getString(context, R.string.contacts_yesterday);
        oneDayAgoText = ResourceUtils.getString(context, R.string.contacts_one_days);
        twoDaysAgoText = ResourceUtils.getString(context, R.string.contacts_two_days);
    }


    private long startOfDay(int n){
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DATE,n);
        return start.getTime().getTime();
    }

    private long yearsAgo(int y){
        Calendar start = Calendar.getInstance();
        // Gives the same moment of day one year earlier, and marks where month-day output gives
        // way to the full date.
        start.add(Calendar.YEAR, y);
        return start.getTime().getTime();
    }

    private long minutesAgo(int m){
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        // Calendar is lenient by default, so a minute outside 0-59 rolls into the hour: at 10:20,
        // m = -60 gives 9:20.
        start.set(Calendar.MINUTE, start.get(Calendar.MINUTE)+m);
        return start.getTime().getTime();
    }

    private int minutesBetween(long till, long since){
        Date date1 = new Date(till);
        Date date2 = new Date(since);
        // Integer division truncates, so a gap of 5 minutes 50 seconds gives 5.
        return (int) ((date1.getTime() - date2.getTime()) / (60 * 1000));
    }

    private int hoursBetween(long till, long since){
        Date date1 = new Date(till);
        Date date2 = new Date(since);
        // This also truncates: from 13:00 to 15:30 is 150 minutes, which gives 2.
        return (int) ((date1.getTime() - date2.getTime()) / (60 * 60 * 1000));
    }

    @SuppressLint("SimpleDateFormat")
    private String formatYesterday(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = new Date(date);
        // Joins the yesterday label, a space and the 24-hour time, for example label + " 08:05".
        return yesterdayText+" "+sdf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatMonthDay(long date){
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            Date d = new Date(date);
            return sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDate(long date){
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(date);
            return sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Returns the full yyyy-MM-dd date for future timestamps and for those one year old or more;
     * every other timestamp gets a relative label.
     */
    public String formatRelative(long date){

        // Refreshing on every call keeps the boundaries tied to the current time, so a long-lived
        // instance still places yesterday correctly after midnight.
        loadLabels(context);

        // Branches are tested in order with inclusive upper bounds, so a timestamp exactly at
        // todayStart lands in the yesterday branch. In the first hour after midnight oneHourAgo
        // precedes todayStart, which leaves the hours branch empty, and times before midnight then
        // go to the yesterday branch.
        if(lastCheckTime<date){
            // 表示是未来日期，返回yyyy-MM-dd格式化的字符串
            return formatDate(date);
        }else if( (date>oneMinuteAgo) && (date<=lastCheckTime) ){
            // 表示是一分钟以内
            return justNowText;
        }else if((date>oneHourAgo) && (date<=oneMinuteAgo)){
            // 表示是在一个小时以内 返回简单计算后的n分钟前
            return String.valueOf(minutesBetween(lastCheckTime, date))+minutesAgoText;
        }else if((date> todayStart) && (date<=oneHourAgo)){
            // 表示是在今天1个小时之前 显示N小时前
            return String.valueOf(hoursBetween(lastCheckTime, date))+hoursAgoText;
        }else if((date>yesterdayStart)&&(date<=todayStart)){
            // 表示是昨天之内，显示昨天 HH:mm
            return formatYesterday(date);
        }else if((date > twoDaysAgoStart) && (date <= yesterdayStart)){
            // 显示1天前
            return oneDayAgoText;
        }else if((date>threeDaysAgoStart)&&(date<=twoDaysAgoStart)){
            // 显示2天前
            return twoDaysAgoText;
        }else if((date>oneYearAgo)&&(date<=threeDaysAgoStart)){
            // 显示日期 如：09月28日
            return formatMonthDay(date);
        }else{ // 超过一年
            // 显示日期 如：2011-09-28
            return formatDate(date);
        }

    }

}

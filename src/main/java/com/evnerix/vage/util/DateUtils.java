/*
 * Formats epoch milliseconds as display text; the relative forms count whole minutes against the
 * device clock, and the absolute forms use the default time zone.
 */
package com.evnerix.vage.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The month of a time, e.g. 2018年05月. */
    public static String formatMonth(long time) {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(time));
    }

    /** The day and minute of a time, e.g. 2018-05-20 13:14. */
    public static String formatCreateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** How long ago a last login was: 刚刚, N分钟前, N小时前 or N天前. */
    public static String formatLastLogin(long time) {
        // Integer division floors: 119 seconds ago is 1 minute.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        // A future time gives a negative count, also below 1, so it shows 刚刚.
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // Example: 150 minutes gives 2小时前; 3000 minutes gives 2天前 (3000 / 1440).
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** A comment's time, in the same words as formatLastLogin. */
    public static String formatCommentTime(long time) {
        return formatLastLogin(time);
    }

    /** A start time as month-day hour:minute, e.g. "05-20 14:30". */
    public static String formatStartTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** A feed card's last online time, in the same words as formatLastLogin. */
    public static String formatTime(long time) {
        return formatLastLogin(time);
    }

    /** When a dynamic was posted: its hour and minute today, else its day, e.g. "05月20日 14:30". */
    public static String formatDynamicTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Today means the same calendar date in the default time zone, not within 24 hours: 23:59
        // yesterday shows its date.
        boolean today = day.format(new Date(time)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}

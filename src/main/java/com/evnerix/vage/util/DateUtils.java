package com.evnerix.vage.util;

public class DateUtils {

    /** How long ago a last login was: 刚刚, N分钟前, N小时前 or N天前. */
    public static String formatLastLogin(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** A feed card's last online time, in the same words as formatLastLogin. */
    public static String formatTime(long time) {
        return formatLastLogin(time);
    }
}

/*
 * Formats a timestamp with one of eight pattern strings chosen by an integer type code.
 * formatByType builds a SimpleDateFormat for the default locale from the matching static field. If
 * that pattern is rejected, it retries in the English locale with a fixed pattern.
 */
package com.opera.max.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormats {
    /**
     * Pattern strings read by formatByType and passed unchanged to SimpleDateFormat; nothing in
     * this class assigns them.
     */
    public static String formatDate;
    public static String formatDateTime;
    public static String formatYear;
    public static String formatYearMonth;
    public static String formatMonth;
    public static String formatMonthDay;
    public static String formatDay;
    public static String formatTime;

    public DateFormats() {
    }

    /**
     * Types 1 to 8 select a pattern; any other type returns null before any formatting.
     */
    public static String formatByType(int type, long time) {
        String str = "";
        Date date = new Date(time);
        if(type == 1) {
            str = formatTime;
        } else if(type == 2) {
            str = formatMonth;
        } else if(type == 3) {
            str = formatDay;
        } else if(type == 4) {
            str = formatMonthDay;
        } else if(type == 5) {
            str = formatYearMonth;
        } else if(type == 6) {
            str = formatDate;
        } else if(type == 7) {
            str = formatYear;
        } else {
            if(type != 8) {
                return null;
            }

            str = formatDateTime;
        }

        SimpleDateFormat formatter;
        try {
            formatter = new SimpleDateFormat(str, Locale.getDefault());
        } catch (IllegalArgumentException e) {
            // fall back to fixed patterns in the English locale
            str = "";
            if(type == 1) {
                str = formatTime;
            } else if(type == 2) {
                str = "MM";
            } else if(type == 3) {
                str = "dd";
            } else if(type == 4) {
                str = "MM-dd";
            } else if(type == 5) {
                str = "yyyy-MM";
            } else if(type == 6) {
                str = formatDate;
            } else if(type == 7) {
                str = "yyyy";
            } else if(type == 8) {
                str = "yyyy-MM-dd HH:mm:ss";
            }

            formatter = new SimpleDateFormat(str, Locale.ENGLISH);
        }

        return formatter.format(date);
    }
}

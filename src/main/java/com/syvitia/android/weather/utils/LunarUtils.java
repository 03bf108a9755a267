package com.syvitia.android.weather.utils;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * The Chinese lunar date of a day, as the widgets show it to Chinese users ("八月十五", "闰四月初一").
 */
public final class LunarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** month is 1-based (1 = January). */
    public static String getLunarDate(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
        String monthName = MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            monthName = "闰" + monthName;
        }
        return monthName + getDayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    private static String getDayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    private LunarUtils() {
    }
}

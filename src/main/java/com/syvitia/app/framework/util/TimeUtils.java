package com.syvitia.app.framework.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time parsing and formatting. The server sends ISO 8601 dates and times ("2021-05-01",
 * "2021-05-01T06:00:00.000Z"); values are epoch milliseconds or seconds as each name says, and
 * dates are formatted in the device's time zone.
 */
public final class TimeUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Tried in order; a pattern counts only when it reads the whole text.
     */
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds of an ISO date or time; a text without a zone is read in the given zone.
     * Null or unreadable text gives 0.
     */
    private static long parse(String text, TimeZone zone) {
        if (text == null) {
            return 0;
        }
        text = text.trim();
        for (String pattern : ISO_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(zone);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date.getTime();
            }
        }
        return 0;
    }

    /**
     * A date (or time) in the device's zone, in seconds.
     */
    public static long parseDateSeconds(String text) {
        return parseDateMillis(text) / 1000;
    }

    public static long parseDateMillis(String text) {
        return parse(text, TimeZone.getDefault());
    }

    /**
     * A time given in UTC unless it names its zone.
     */
    public static long parseTimeMillis(String text) {
        return parse(text, TimeZone.getTimeZone("UTC"));
    }

    /**
     * A local time without a zone, read in the device's zone.
     */
    public static long parseLocalTimeMillis(String text) {
        return parse(text, TimeZone.getDefault());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "MM/dd" of a time in seconds.
     */
    public static String formatDate(long seconds) {
        return format("MM/dd", seconds * 1000);
    }

    /**
     * The date in the user's date format.
     */
    public static String formatDate(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return format("MM/dd HH:mm", millis);
    }

    /**
     * "HH:mm" of a time in milliseconds.
     */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatShortDate(long millis) {
        return format("MM/dd", millis);
    }

    /**
     * The 12-hour clock "hh:mm" of a time in seconds; getAmPm gives its half of the day.
     */
    public static String formatClock(long seconds) {
        return format("hh:mm", seconds * 1000);
    }

    public static String getAmPm(long seconds) {
        return getHour(seconds * 1000) < 12 ? "AM" : "PM";
    }

    /**
     * A duration in seconds as "hours:minutes", e.g. 5400 gives "1:30" and 600 gives "0:10".
     */
    public static String formatHourMinute(long seconds) {
        return (seconds / 3600) + ":" + (seconds % 3600 / 60);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern, currentTimeMillis());
    }

    /**
     * The short weekday name ("Mon") of a time in seconds.
     */
    public static String getWeekName(Context context, long seconds) {
        return format("EEE", seconds * 1000);
    }

    public static String getDayOfMonth(long seconds) {
        return format("dd", seconds * 1000);
    }

    /**
     * Month and day ("May 1").
     */
    public static String getDateText(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /**
     * Month, day and year ("May 1, 2021").
     */
    public static String getLongDateText(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Numeric month and day ("5/1").
     */
    public static String getShortDateText(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /**
     * The start of the local day of a time, both in milliseconds.
     */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Whether two times in seconds fall on the same local day.
     */
    public static boolean isSameDay(long seconds1, long seconds2) {
        return getDayStart(seconds1 * 1000) == getDayStart(seconds2 * 1000);
    }

    public static boolean isToday(long millis) {
        return getDayStart(millis) == getDayStart(currentTimeMillis());
    }

    public static boolean isYesterday(String date) {
        long dayStart = getDayStart(parseDateMillis(date));
        return daysBetween(new Date(dayStart), new Date(currentTimeMillis())) == 1;
    }

    /**
     * Whole local days from the first date to the second.
     */
    public static int daysBetween(Date from, Date to) {
        // rounding keeps days of a daylight saving change whole
        return (int) Math.round((getDayStart(to.getTime()) - getDayStart(from.getTime())) / (double) DAY_MILLIS);
    }
}

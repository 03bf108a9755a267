/*
 * Formatting and date helpers: they insert thousands separators into digit strings, format birth
 * dates, work out ages from them and shorten counts with k and M suffixes. The methods are
 * independent static functions with no shared state. Both getAge overloads count whole years
 * against the device's current date from Calendar.getInstance().
 */
package com.syvitia.weather.core.utils;

import com.syvitia.common.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MathUtil {

    /**
     * 自动添加千位分隔符 100000 -> 100,000
     */
    public static String getNumBySplit(String number) {
        // Takes the leftover length % 3 characters first, then full groups of three. For
        // "1234567", plus is 1 and cnt is 2, giving "1," + "234," + "567" = "1,234,567"; "123456"
        // has no leading group and becomes "123,456". Strings of three characters or fewer come
        // back unchanged.
        String num_str = String.valueOf(number);
        int numLenght = num_str.length();
        if (numLenght > 3) {
            String result = "";
            int cnt = numLenght / 3;
            int plus = numLenght % 3;
            if (plus > 0) {
                result = num_str.substring(0, plus) + ",";
            }
            for (int i = 0; i < cnt; i++) {
                if (i == cnt - 1) {
                    result += num_str.substring(plus + i * 3, plus + i * 3 + 3);
                } else {
                    result += num_str.substring(plus + i * 3, plus + i * 3 + 3) + ",";
                }
            }
            return result;
        }
        return num_str;
    }

    public static String getStrBirthDay(int year, int month, int day) {
        // Month and day are zero-padded to two digits, so month 3 and day 7 appear as "-03-07".
        return String.format("%d-%02d-%02d", year, month, day);
    }

    public static int getAge(int year, int month, int day) {
        // Zero in any field counts as unknown and yields -1 without reading the clock.
        if (year == 0 || month == 0 || day == 0) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);  // 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;  // 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
        // Starts from the year difference and subtracts one when this year's birthday has not come
        // yet, meaning an earlier current month or the same month with an earlier current day.
        // With birth month 5 day 20 and today month 5 day 10, a difference of 24 becomes 23.
        int age = yearNow - year;
        if (monthNow <= month) {
            if (monthNow == month) {
                if (dayOfMonthNow < day) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public static int getAge(String birthDay) {
        if (birthDay == null) {
            return -1;
        }
        // Only yyyy-MM-dd text is accepted; an unparseable string or a birth date later than now
        // returns -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDayDate = null;
        try {
            birthDayDate = dateFormat.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        if (calendar.getTime().before(birthDayDate)) {
            LogUtils.dt("The birthDay is before Now.");
            return -1;
        }
        int yearNow = calendar.get(Calendar.YEAR);  // 当前年份
        int monthNow = calendar.get(Calendar.MONTH) + 1;  // 当前月份
        int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH); // 当前日期
        // The current fields are read before setTime reuses the same Calendar for the birth date,
        // because setTime overwrites them.
        calendar.setTime(birthDayDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - year;
        if (monthNow <= month) {
            if (monthNow == month) {
                if (dayOfMonthNow < day) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
    
    public static String getCountString(int count) {
    	// Values of 10000 or more are cut by integer division: 12345 gives "12k", 999999 gives
    	// "999k" and 2500000 gives "2M". Negative counts show "0".
    	if (count < 0) {
    		return "0";
    	} else if (count < 10000) {
    		return String.valueOf(count);
    	} else if (count < 1000000){
    		return count / 1000 + "k";
    	} else {
    		return count / 1000000 + "M";
    	}
    }
}

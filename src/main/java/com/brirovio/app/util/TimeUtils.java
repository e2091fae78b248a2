/*
 * Date and duration formatting helpers. Pattern-based parsing and formatting use the application's
 * configured locale and the default time zone, and day comparisons use a default Calendar. The
 * duration formatters split milliseconds or seconds with integer division and zero-pad clock
 * fields.
 */
package com.brirovio.app.util;

import android.annotation.SuppressLint;

import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * The time string is interpreted in the device's default time zone.
     */
    public static long parseTime(String time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, currentLocale());
        formatter.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatTime(long currentTimeMillis, String format) {// format为时间格式
        SimpleDateFormat formatter = new SimpleDateFormat(format, currentLocale());
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new Date(currentTimeMillis));
    }

    /**
     * Truncates to whole seconds, so 1500 ms gives "1s" or "1". Zero or negative input gives "0s"
     * or "0".
     */
    @SuppressLint("DefaultLocale")
    public static String formatSeconds(long millis, boolean unit) {
        StringBuilder result = new StringBuilder();
        if (millis > 0) {
            long sec = millis / 1000;
            if (unit) {
                result.append(sec).append("s");
            } else {
                result.append(sec);
            }

        } else {
            if (unit) {
                result.append("0s");
            } else {
                result.append(0);
            }
        }
        return result.toString();
    }

    /**
     * For example, 90,000,000 ms is 1 day and 1 hour, giving "1 day 1 hour". With under a day,
     * only the hours are shown, and 0 and 1 keep the singular, as in "0 hour".
     */
    public static String formatDaysHours(long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        StringBuilder result = new StringBuilder();
        if (days > 0) {
            result.append(days).append(" day");
            if(days > 1) {
                result.append("s");
            }
        }
        if (result.length() > 0)
            result.append(" ");
        result.append(hours).append(" hour");
        if(hours > 1) {
            result.append("s");
        }
        return result.toString();
    }

    /**
     * Two instants are the same day when their year and day of year match in the default time
     * zone.
     */
    public static boolean isSameDay(long day1, long day2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(day1);
        int year1 = c1.get(Calendar.YEAR);
        int doy1 = c1.get(Calendar.DAY_OF_YEAR);
        c1.setTimeInMillis(day2);
        int year2 = c1.get(Calendar.YEAR);
        int doy2 = c1.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && doy1 == doy2;
    }

    public static String formatDateTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * For example, 90,061,000 ms gives "1day 01:01:01". The day prefix appears only when days > 0,
     * and hours are zero-padded to two digits.
     */
    public static  String formatDayClock(long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        long other = millis % (1000 * 60 * 60 * 24);
        long hours = other / (1000 * 60 * 60);
        other %= (1000 * 60 * 60);
        long minutes = other / (1000 * 60);
        other %= 1000 * 60;
        long seconds = other / 1000;
        StringBuilder result = new StringBuilder();
        if(days > 0) {
            result.append(days).append("day").append(" ");
        }
        if (hours < 10)
            result.append("0");
        result.append(hours).append(":");

        if (minutes < 10)
            result.append("0");
        result.append(minutes).append(":");

        if (seconds < 10)
            result.append("0");
        result.append(seconds);
        return result.toString();
    }

    /**
     * Reads the locale from the application's resource configuration, so formatting follows that
     * configuration.
     */
    private static Locale currentLocale() {
        return MainApplication.getInstance().getResources().getConfiguration().locale;
    }

    /**
     * Only dates in the current calendar year can be labelled today or yesterday. The previous day
     * across a year boundary, and any future date, fall back to the yyyy-MM-dd form.
     */
    public static String formatRelativeDay(long time) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        int year1 = c1.get(Calendar.YEAR);
        int doy1 = c1.get(Calendar.DAY_OF_YEAR);
        c1.setTimeInMillis(System.currentTimeMillis());
        int year2 = c1.get(Calendar.YEAR);
        int doy2 = c1.get(Calendar.DAY_OF_YEAR);

        if (year1 == year2) {
            int offset = doy2 - doy1;
            if (offset == 0) {
                return MainApplication.getInstance().getString(R.string.today);
            } else if (offset == 1) {
                return MainApplication.getInstance().getString(R.string.yesterday);
            } else {
                return formatTime(time, "yyyy-MM-dd");
            }
        } else {
            return formatTime(time, "yyyy-MM-dd");
        }
    }

    /**
     * formatMillis
     *
     * @param millis - millisecond
     * @return 00:00
     */
    public static String formatMillisMinSec(long millis) {
        // Minutes are not capped at 59, so 3,725,000 ms gives "62:05".
        long minutes = millis / (1000 * 60);
        long other = millis % (1000 * 60);
        long seconds = other / 1000;
        StringBuilder result = new StringBuilder();
        if (minutes < 10)
            result.append("0");
        result.append(minutes).append(":");

        if (seconds < 10)
            result.append("0");
        result.append(seconds);
        return result.toString();
    }

    /**
     * formatSeconds
     *
     * @param seconds
     * @return 00:00
     */
    public static String formatSecondsMinSec(long seconds) {
        // For example, 125 seconds gives "02:05". The labelled block only reduces seconds to the
        // remainder.
        long minutes = seconds / 60;
        other: {
            seconds = seconds % 60;
        }
        StringBuilder result = new StringBuilder();
        if (minutes < 10)
            result.append("0");
        result.append(minutes).append(":");

        if (seconds < 10)
            result.append("0");
        result.append(seconds);
        return result.toString();
    }
}

/*
 * Returns the current time as text. Each call reads the clock on its own, so separate calls for
 * year, month, day and so on can disagree if a boundary passes between them. The Calendar-based
 * getters use the default time zone.
 */
package app.device;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String getUnixTimestamp() {
        long unixTime = System.currentTimeMillis() / 1000L;
        // Milliseconds are divided down to whole seconds before being cast to int.
        return String.valueOf((int) unixTime);
    }

    public static String getMillisTimestamp() {
        long millisTime = System.currentTimeMillis();
        return String.valueOf(millisTime);
    }

    public static String getYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return String.valueOf(year);
    }

    public static String getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        return String.valueOf(month);
    }

    public static String getDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(day);
    }

    public static String getHour() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour clock, 0 to 23.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return String.valueOf(hour);
    }

    public static String getMinute() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(minute);
    }

    public static String getSecond() {
        Calendar calendar = Calendar.getInstance();
        int second = calendar.get(Calendar.SECOND);
        return String.valueOf(second);
    }

    public static String getMillisecond() {
        Calendar calendar = Calendar.getInstance();
        int millisecond = calendar.get(Calendar.MILLISECOND);
        return String.valueOf(millisecond);
    }

    public static String getDateTime() {
        // Formatted in the default locale and time zone, e.g. "2000-01-02 03:04:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        return simpleDateFormat.format(date);
    }
}

package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /**
     * Gives mm:ss, with an unpadded "h:" prefix once there is at least one hour. For example, 125
     * gives "02:05" and 3725 gives "1:02:05".
     */
    public static String formatMinutesSeconds(int seconds) {
        StringBuilder builder = new StringBuilder();
        int minutes = 0;
        int hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
            }
            seconds = seconds % 60;
        }

        if (hours > 0) {
            builder.append(hours);
            builder.append(":");
        }

        builder.append(twoDigits(minutes));
        builder.append(":");
        builder.append(twoDigits(seconds));

        return builder.toString();
    }

    /**
     * Always gives hh:mm:ss, for example 3725 gives "01:02:05". Hours of 100 or more print with
     * three or more digits.
     */
    public static String formatHoursMinutesSeconds(int seconds) {
        StringBuilder builder = new StringBuilder();
        int minutes = 0;
        int hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
            }
            seconds = seconds % 60;
        }

        builder.append(twoDigits(hours));
        builder.append(":");
        builder.append(twoDigits(minutes));
        builder.append(":");
        builder.append(twoDigits(seconds));

        return builder.toString();
    }

    public static String formatMillis(long millis) {
        // Truncates to whole seconds, so 1999 ms gives "00:00:01". Second counts above
        // Integer.MAX_VALUE wrap when cast to int.
        long seconds = millis / 1000;
        return formatHoursMinutesSeconds((int) seconds);
    }

    /**
     * Pads to at least two digits; wider numbers are left unchanged.
     */
    private static StringBuilder twoDigits(int num) {
        StringBuilder builder = new StringBuilder(String.valueOf(num));
        if (num < 10) {
            builder.insert(0, "0");
        }
        return builder;
    }

    public static Date parseDateTime(String dateTime) {
        // Expects yyyy-MM-dd'T'HH:mm:ss followed by a numeric offset such as +0800. Returns null
        // for null or unparsable input.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String normalizeDate(String inputDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The day is formatted in the default time zone, so it can differ from the day written in
        // the input's offset. Returns "" when parsing fails.
        Date date = parseDateTime(inputDate);
        if (date == null) return "";
        return format.format(date);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "HH:mm", for example "08:05".
     */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatChineseHourMinute(long millis) {
        return format("HH时mm分", millis);
    }

    /**
     * The day of the week, for example "星期一".
     */
    public static String formatWeekday(long millis) {
        return format("EEEE", millis);
    }

    public static String formatCompactDateTime(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    /**
     * A position in milliseconds as mm:ss, with hours once there are any.
     */
    public static String formatDuration(long millis) {
        return formatMinutesSeconds((int) (millis / 1000));
    }

    /**
     * 0 when time is past the range, 1 inside it (end excluded), 2 before it: for a programme,
     * look-back, live and upcoming.
     */
    public static int classifyTimeRange(long start, long end, long time) {
        if (time < start) {
            return 2;
        }
        return time < end ? 1 : 0;
    }

    private static Calendar dayFromOffset(int offset) {
        // The guide's five days run from offset 4, three days ago, to offset 0, tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1 - offset);
        return calendar;
    }

    /**
     * The guide's day at offset as "yyyy-MM-dd".
     */
    public static String getDashDateOffset(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(dayFromOffset(offset).getTime());
    }

    /**
     * The guide's day at offset as "M月d日".
     */
    public static String formatChineseDate(int offset) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(dayFromOffset(offset).getTime());
    }

    /**
     * An ISO 8601 time such as "2019-05-01T20:00:00+08:00" in milliseconds; 0 when it can't be
     * read.
     */
    public static long parseIso8601Millis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            Date date = parseDateTime(time);
            return date == null ? 0 : date.getTime();
        }
    }

    /**
     * An ISO 8601 time as "yyyy-MM-dd HH:mm"; "" when it can't be read.
     */
    public static String convertIso8601ToDateTime(String time) {
        long millis = parseIso8601Millis(time);
        return millis == 0 ? "" : format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * How long ago, for example "刚刚", "5分钟前", "3小时前", "2天前", or the date after a week.
     */
    public static String getRelativeTime(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return format("yyyy-MM-dd", millis);
    }

    public static boolean isToday(long millis) {
        return format("yyyyMMdd", millis).equals(format("yyyyMMdd", System.currentTimeMillis()));
    }

    public static String getDateString() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    public static String getTimeString() {
        return format("HHmmss", System.currentTimeMillis());
    }

    public static String getCurrentTimeText() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * The whole seconds from one getCurrentTimeText time to another; "0" when either can't be
     * read.
     */
    public static String getDuration(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return String.valueOf((format.parse(end).getTime() - format.parse(start).getTime()) / 1000L);
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * How often the push service's keep-alive job runs: five minutes.
     */
    public static long getInterval() {
        return 5 * 60 * 1000L;
    }
}

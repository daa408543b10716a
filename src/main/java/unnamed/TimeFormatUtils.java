package unnamed;

import java.text.SimpleDateFormat;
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
}

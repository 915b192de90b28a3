/*
 * Formats and parses dates with the SimpleDateFormat patterns in DateFormatType, in Locale.CHINA.
 * Many methods are aliases that pass straight through to format or parseDate. A null Date formats
 * as "". Null or unreadable text parses to null, and to 0 as milliseconds.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text in the app's formats. A null or unreadable value gives "" / null / 0.
 */
public class DateUtils {

    public enum DateFormatType {
        DateFormat_YMD("yyyy-MM-dd"),
        DateFormat_YMD2("yyyy年MM月dd日"),
        DateFormat_YMD_HM("yyyy-MM-dd HH:mm"),
        DateFormat_YMD_HMS("yyyy-MM-dd HH:mm:ss"),
        DateFormat_MD("MM-dd"),
        DateFormat_MD2("MM月dd日"),
        DateFormat_MD_HM("MM-dd HH:mm"),
        DateFormat_HM("HH:mm"),
        DateFormat_YEAR("yyyy"),
        DateFormat_MONTH("MM"),
        DateFormat_DAY("dd");

        private final String pattern;

        DateFormatType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }

        /**
         * Returns the same pattern as getPattern.
         */
        public String getValue() {
            return pattern;
        }
    }

    private static SimpleDateFormat formatter(String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and is never
        // shared here.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** A file-name stamp, e.g. 20240131235959. */
    public static String format(Date date) {
        return date == null ? "" : formatter("yyyyMMddHHmmss").format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String format(Date date, DateFormatType type) {
        return date == null ? "" : formatter(type.getPattern()).format(date);
    }

    public static String formatDate(Date date, DateFormatType type) {
        return format(date, type);
    }

    public static String formatDate(long millis, DateFormatType type) {
        return format(new Date(millis), type);
    }

    public static Date parseDate(String text, DateFormatType type) {
        if (text == null) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start of the text, so text with extra characters
            // after a valid date still parses.
            return formatter(type.getPattern()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, DateFormatType type) {
        return parseDate(text, type);
    }

    public static long parseMillis(String text, DateFormatType type) {
        // Unreadable text gives 0, the epoch, not an error.
        return toMillis(parseDate(text, type));
    }

    public static long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /** Whole days from start to end (yyyy-MM-dd), negative when start is after end. */
    public static int daysBetween(String start, String end) {
        long from = parseMillis(start, DateFormatType.DateFormat_YMD);
        long to = parseMillis(end, DateFormatType.DateFormat_YMD);
        // Rounding absorbs a daylight-saving day of 23 or 25 hours; for example, 23 hours is 0.958
        // days and rounds to 1. A start one day after the end gives -1. An unreadable date counts
        // as 0 milliseconds.
        return (int) Math.round((to - from) / 86400000.0);
    }

    public static Date getOneMonthAgo() {
        return ago(Calendar.MONTH, 1);
    }

    public static Date getThreeMonthsAgo() {
        return ago(Calendar.MONTH, 3);
    }

    public static Date getOneYearAgo() {
        return ago(Calendar.YEAR, 1);
    }

    private static Date ago(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day: going one month back from the 31st into a 30-day month
        // lands on the 30th.
        calendar.add(field, -amount);
        return calendar.getTime();
    }
}

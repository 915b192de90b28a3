/*
 * Almost every public method is a thin alias: the text ones end in valueOf and the number ones in
 * toInt(value, defaultValue), so changing those two changes all their callers. The rest are
 * standalone helpers for masking a phone, formatting a timestamp and rounding an amount to two
 * places.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for the views: any value as text with null as "", and lenient whole-number parsing.
 */
public class StringUtil {

    public static String valueOf(Object value) {
        // A non-null value goes through String.valueOf, so Integer 5 becomes "5".
        return value == null ? "" : String.valueOf(value);
    }

    public static String safeString(Object value) {
        return valueOf(value);
    }

    public static String toSafeString(Object value) {
        return valueOf(value);
    }

    public static String toStr(Object value) {
        return valueOf(value);
    }

    public static String toText(Object value) {
        return valueOf(value);
    }

    public static String nullToEmpty(Object value) {
        return valueOf(value);
    }

    public static String orEmpty(Object value) {
        return valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String formatId(int id) {
        return String.valueOf(id);
    }

    public static String formatTitle(String title) {
        return valueOf(title);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        // TextUtils.isEmpty is true for null and "" but not for blank text, so "  " is returned
        // unchanged.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** 13812345678 -> 138****5678; shorter text is returned as it is. */
    public static String maskPhone(String phone) {
        // Text of 11 characters or more is masked whatever its length: the first 3 and last 4 stay
        // and everything between becomes exactly four stars.
        if (phone == null || phone.length() < 11) {
            return valueOf(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatTime(long millis) {
        // The pattern gives a fixed 17-digit stamp down to milliseconds in the device's time zone.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(millis));
    }

    public static String formatAmount(BigDecimal amount) {
        // HALF_UP at scale 2 turns 2.345 into "2.35" and 1 into "1.00"; null gives "".
        return amount == null ? "" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Null (NullPointerException),
            // "1.5" or "abc" (NumberFormatException), and values beyond int range all fall back to
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static int toIntOrDefault(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }
}

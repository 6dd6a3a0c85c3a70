package com.rsa.authmgr.internal.common.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Converts the dates of RADIUS "date" attributes between the text administrators give
 * ("yyyy/MM/dd HH:mm:ss", UTC) and the seconds since 1970 the RADIUS server keeps.
 */
public final class DateFormatterHelper {

    private static final DateTimeFormatter PREFERRED = DateTimeFormatter.ofPattern("uuuu/MM/dd HH:mm:ss");

    private DateFormatterHelper() {
    }

    /**
     * @return the date text in the preferred form ("-" and "T" forms and dates without a time are
     *         accepted), or "" when it is not a date
     */
    public static String getDateinPrefferedFormat(String value) {
        if (value == null) {
            return "";
        }
        // Turns '-' separators and the ISO 'T' into the preferred '/' and space.
        String text = value.trim().replace('-', '/').replace('T', ' ');
        // A date without a time gets midnight.
        if (text.matches("\\d{4}/\\d{2}/\\d{2}")) {
            text += " 00:00:00";
        }
        // Checks the shape only. Month 13 passes here and fails only at parsing.
        return text.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}") ? text : "";
    }

    /**
     * @return the UTC date as seconds since 1970, or "0" when it is not a date
     */
    public static String getDateinLonginUTC(String value) {
        try {
            return Long.toString(LocalDateTime.parse(getDateinPrefferedFormat(value), PREFERRED)
                    .toEpochSecond(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            // Text that is not a date, including "", gives "0". That is the same result as the
            // epoch itself.
            return "0";
        }
    }

    /**
     * @return the seconds since 1970 as a UTC date in the preferred form; the value itself when it
     *         is not a number
     */
    public static String convertLongDateintoStringFormateUTCFormat(String seconds) {
        try {
            // For example, "0" gives "1970/01/01 00:00:00" and "86400" gives "1970/01/02
            // 00:00:00". A null value is returned unchanged.
            return PREFERRED.format(LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(seconds.trim())),
                    ZoneOffset.UTC));
        } catch (RuntimeException e) {
            return seconds;
        }
    }
}

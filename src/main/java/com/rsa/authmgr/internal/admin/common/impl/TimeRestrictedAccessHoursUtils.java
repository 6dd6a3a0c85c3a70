package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.InvalidArgumentException;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

/**
 * Helpers for time restricted access hours and time zone ids.
 */
public class TimeRestrictedAccessHoursUtils {
    /**
     * Pattern used for determining if a string is in a valid custom "time_zone_id" format.
     */
    private static final Pattern customTimeZonePattern;

    /**
     * String table decoded in the static initializer.
     */
    private static final String[] DECODED_STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decodedValues = new String[4];
        int decodedIndex = 0;
        String encodedStr = "";
        int encodedLength = "".length();
        setInitialized(true);
        char blockSize = '&';
        int strPos = -1;
        decode: while (true) {
            int mask = 125;
            strPos++;
            String block = encodedStr.substring(strPos, strPos + blockSize);
            int stage = -1;
            while (true) {
                String decoded = unmaskString(mask, toMaskedChars(block));
                switch (stage) {
                    case 0:
                        decodedValues[decodedIndex++] = decoded;
                        if ((strPos += blockSize) < encodedLength) {
                            blockSize = encodedStr.charAt(strPos);
                            break;
                        }
                        DECODED_STRINGS = decodedValues;
                        customTimeZonePattern = Pattern.compile(DECODED_STRINGS[1]);
                        break decode;
                    default:
                        decodedValues[decodedIndex++] = decoded;
                        if ((strPos += blockSize) < encodedLength) {
                            blockSize = encodedStr.charAt(strPos);
                            continue decode;
                        }
                        encodedStr = "";
                        encodedLength = "".length();
                        blockSize = '\u0003';
                        strPos = -1;
                        break;
                }
                mask = 93;
                strPos++;
                block = encodedStr.substring(strPos, strPos + blockSize);
                stage = 0;
            }
        }
    }

    /**
     * Determines if the current hour of the week is restricted by a specific TimeRestrictedHours
     * object.
     * 
     * @param restrictedHours
     *            TimeRestrictedHours object holding the values to be checked.
     * @return flag indicating if current time is currently restricted
     */
    public static boolean isTimeRestricted(final TimeRestrictedAccessHours restrictedHours) {
        return isTimeRestricted(restrictedHours,
                Calendar.getInstance(TimeZone.getTimeZone(DECODED_STRINGS[2])));
    }

    /**
     * Determines if the hour of a week is restricted by a specific TimeRestrictedHours object.
     *
     * @param restrictedHours
     *            TimeRestrictedHours object holding the values to be checked.
     * @param calendar
     *            Calendar "pointing" to the date/hour to be checked in the restriction string.
     * @return flag indicating if the given time is restricted
     */
    public static boolean isTimeRestricted(final TimeRestrictedAccessHours restrictedHours,
            final Calendar calendar) {
        /* java day values start with Sunday as 1 and we need Monday as 0 */
        final int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int index = day * 24 + hour;
        // Look for restriction...
        String restrictions = restrictedHours.getRestrictedAccessHours();
        if (restrictions == null) {
            return false;
        }
        return restrictions.charAt(index) != ' ';
    }

    /**
     * Determines if the hours of a week have no restriction for their use.
     * 
     * @param restrictedHours
     *            TimeRestrictedHours object holding the values to be checked.
     * @return true if no hour of the week is restricted
     * @throws InvalidArgumentException
     *             Thrown if the value is not a valid format.
     */
    public static boolean areHoursUnrestricted(final TimeRestrictedAccessHours restrictedHours)
            throws InvalidArgumentException {
        String restrictions = restrictedHours.getRestrictedAccessHours();
        if (restrictions == null) {
            return true;
        }
        // one character for each hour of the week (7 * 24)
        if (restrictions.length() != 168) {
            throw new InvalidArgumentException(DECODED_STRINGS[3], DECODED_STRINGS[0]);
        }
        for (int i = 0; i < restrictions.length(); i++) {
            if (restrictions.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the format of a <i>time_zone_id</i>. It can be any id known to
     * {@link TimeZone} or a custom one.
     * 
     * @param time_zone_id
     *            time_zone_id to be validated
     * @return true: valid 'time_zone_id' format
     */
    public static boolean isValidTimeZoneId(final String time_zone_id) {
        return ArrayUtils.contains(TimeZone.getAvailableIDs(), time_zone_id)
                || isCustomTimeZoneId(time_zone_id);
    }

    /**
     * Validates that a string follows the custom time_zone_id format, with an hour of at most 23
     * and optional minutes of at most 59.
     * 
     * @param time_zone_id
     *            string to be validated
     * @return true: valid 'time_zone_id' format
     */
    public static boolean isCustomTimeZoneId(final String time_zone_id) {
        Matcher matcher = customTimeZonePattern.matcher(time_zone_id);
        if (!matcher.matches()) {
            return false;
        }

        String hour = matcher.group(1);
        if (hour == null || hour.length() <= 0) {
            return false;
        }
        int hourNum;
        try {
            hourNum = Integer.parseInt(hour);
        } catch (NumberFormatException nfe) {
            return false;
        }
        if (hourNum > 23) {
            return false;
        }

        String minute = matcher.group(2);
        if (minute == null || minute.length() <= 0) {
            return true;
        }

        // group 3 carries a leading separator, group 4 the bare digits
        String minuteDigits = matcher.group(3);
        if (minuteDigits != null && minuteDigits.length() > 0) {
            minuteDigits = minuteDigits.substring(1);
        } else {
            minuteDigits = matcher.group(4);
        }
        int minutesNum;
        try {
            minutesNum = Integer.parseInt(minuteDigits);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return minutesNum <= 59;
    }

    /**
     * Indicator of static storage initialization state.
     */
    private static boolean initialized;

    /**
     * Sets the static storage initialization state.
     * 
     * @param val
     *            boolean value of the initialization state
     */
    public static void setInitialized(boolean val) {
        initialized = val;
    }

    /**
     * Returns the static storage initialization state.
     * 
     * @return boolean value of the initialization state
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the negated static storage initialization state.
     * 
     * @return true if the static storage is not initialized
     */
    public static boolean isUninitialized() {
        return !isInitialized();
    }

    /**
     * Converts a String into a char array, masking the character of a one-character string.
     *
     * @param s
     *            the string to be converted
     * @return a character array
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    /**
     * Converts a character array to a string after applying a mask over it.
     * @param mask
     *            the mask key
     * @param chars
     *            the character array
     * @return the unmasked, interned string
     */
    private static String unmaskString(int mask, char[] chars) {
        int currentMask = mask;
        int oneMask;
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 7) {
                case 0:
                    oneMask = 0x0000003f;
                    break;
                case 1:
                    oneMask = 0x0000004d;
                    break;
                case 2:
                    oneMask = 0x00000013;
                    break;
                case 3:
                    oneMask = 0x00000046;
                    break;
                case 4:
                    oneMask = 0x00000017;
                    break;
                case 5:
                    oneMask = 0x0000002c;
                    break;
                default:
                    oneMask = 0x0000000c;
                    break;
            }
            chars[i] = (char)((chars[i] ^ (currentMask ^ oneMask)));
        }
        return (new String(chars).intern());
    }


}

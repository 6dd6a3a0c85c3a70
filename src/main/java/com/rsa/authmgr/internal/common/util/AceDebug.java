package com.rsa.authmgr.internal.common.util;

/** Readable forms of binary values. */
public class AceDebug {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private AceDebug() {
    }

    /** @return the bytes as hex digits, two a byte, with no separators */
    public static String hexCompactString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign bits, so byte -1 gives "FF". A null array
            // throws NullPointerException.
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }
}

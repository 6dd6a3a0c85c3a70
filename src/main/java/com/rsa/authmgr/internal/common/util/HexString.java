package com.rsa.authmgr.internal.common.util;

/** Hexadecimal strings to bytes. */
public class HexString {

    private HexString() {
    }

    /** @return the first length bytes that the hex digits spell, or null where they are too few or not hex */
    public static byte[] convertToByteArray(String hex, int length) {
        // Digits past the first 2*length are ignored. A negative length throws
        // NegativeArraySizeException below.
        if (hex == null || hex.length() < 2 * length) {
            return null;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // For example, "7f" gives 127 and "ff" gives -1.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}

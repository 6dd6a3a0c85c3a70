package com.rsa.authmgr.internal.common.util;

import java.util.Arrays;

/**
 * Helpers for arrays of data.
 */
public final class DataHelper {

    private DataHelper() {
    }

    /** Sets the elements from index from up to index to (excluded) to the value. */
    public static void setArray(char[] array, int from, int to, char value) {
        // Throws when from is greater than to, or when either index lies outside the array.
        Arrays.fill(array, from, to, value);
    }
}

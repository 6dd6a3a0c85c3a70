/*
 * Reads os.name and os.arch once, at class load, into constant flags; lowercasing lets "Windows
 * 10" match, and a missing property leaves every flag false.
 */
package com.rsa.authmgr.internal.util;

/**
 * What operating system this program runs on.
 */
public final class OSUtil {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static final boolean IS_WINDOWS = OS_NAME.startsWith("windows");

    public static final boolean IS_LINUX = OS_NAME.startsWith("linux");

    public static final boolean IS_64_BIT = System.getProperty("os.arch", "").contains("64");

    private OSUtil() {
    }
}

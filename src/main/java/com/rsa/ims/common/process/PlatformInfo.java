package com.rsa.ims.common.process;

import java.io.File;

/**
 * Facts of the platform the program runs on.
 */
public final class PlatformInfo {

    public static final String FILE_SEP = File.separator;

    private PlatformInfo() {
    }

    /** @return the text in double quotes, as one argument of a command line */
    public static String addDoubleQuotes(String text) {
        // ProcessUtil.split removes these quotes again and keeps any blanks between them inside
        // one argument.
        return '"' + text + '"';
    }
}

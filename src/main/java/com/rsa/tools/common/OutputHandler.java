package com.rsa.tools.common;

/**
 * Where a tool writes its messages, and how it ends.
 */
public interface OutputHandler {

    void println(String message);

    void printf(String format, Object... args);

    /**
     * This takes a format and arguments like printf, unlike println.
     */
    void printErr(String format, Object... args);

    void exit(int exitCode);

    void printStackTrace(Throwable t);
}

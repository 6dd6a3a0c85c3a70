/*
 * Console implementation of OutputHandler: println and printf write to standard output, printErr
 * and stack traces go to standard error, and exit ends the JVM with the given code.
 */
package com.rsa.tools.common;

public class CmdConsoleOutputHandler implements OutputHandler {
    @Override
    public void println(String message) {
        System.out.println(message);
    }

    @Override
    public void printf(String format, Object... args) {
        System.out.printf(format, args);
    }

    @Override
    public void printErr(String format, Object... args) {
        System.err.printf(format, args);
    }

    @Override
    public void exit(int exitCode) {
        System.exit(exitCode);
    }

    @Override
    public void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}

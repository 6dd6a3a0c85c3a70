/*
 * Accumulates lines in memory, each ending in a newline, so the lines "a" and "b" read back as
 * "a\nb\n".
 */
package com.rsa.ims.externalprocess.util.process.handler.impl;

/**
 * Collects the output of an external process.
 */
public class CollectingProcessOutputHandler {

    private final StringBuilder output = new StringBuilder();

    public void handleLine(String line) {
        output.append(line).append('\n');
    }

    public String getOutput() {
        return output.toString();
    }
}

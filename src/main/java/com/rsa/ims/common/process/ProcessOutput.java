package com.rsa.ims.common.process;

/**
 * Where the output lines of an external process go.
 */
public interface ProcessOutput {

    /**
     * Called once for each line, without its line terminator.
     */
    void handleOutput(String line);
}

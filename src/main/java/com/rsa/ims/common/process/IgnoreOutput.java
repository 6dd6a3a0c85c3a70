package com.rsa.ims.common.process;

/**
 * Drops the output of an external process.
 */
public class IgnoreOutput implements ProcessOutput {

    /**
     * Every line is dropped. checkCommandInPath uses this, since it only needs to know whether the
     * command starts.
     */
    @Override
    public void handleOutput(String line) {
    }
}

package com.rsa.ims.common.process;

/**
 * Looks at each output line of an external process, and passes on, drops or fails on it.
 */
public interface ProcessOutputLineFilter {

    void processLine(String line);

    /** @param debugFlag put in front of each line passed on */
    void setDebugFlag(String debugFlag);

    /**
     * Called before the first output line is handed on.
     */
    void setProcess(Process process);

    void setProcessOutput(ProcessOutput output);
}

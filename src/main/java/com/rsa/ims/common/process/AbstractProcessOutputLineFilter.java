package com.rsa.ims.common.process;

/**
 * A line filter that passes every line on to its output, after the debug flag.
 */
public abstract class AbstractProcessOutputLineFilter implements ProcessOutputLineFilter {

    private ProcessOutput output;

    /**
     * Lines pass on with no prefix until a debug flag is set.
     */
    private String debugFlag = "";

    @Override
    public void processLine(String line) {
        // Until a process output is set, every line is dropped.
        if (output != null) {
            output.handleOutput(debugFlag + line);
        }
    }

    @Override
    public void setDebugFlag(String debugFlag) {
        this.debugFlag = debugFlag;
    }

    /**
     * Passing lines on does not need the process. A subclass overrides this to keep it.
     */
    @Override
    public void setProcess(Process process) {
    }

    @Override
    public void setProcessOutput(ProcessOutput output) {
        this.output = output;
    }
}

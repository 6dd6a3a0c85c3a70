package com.rsa.ims.oracle;

import com.rsa.ims.common.process.AbstractProcessOutputLineFilter;
import com.rsa.ims.common.process.ProcessUtil;

/**
 * Passes the output of an Oracle tool on, and stops the tool at its first error line.
 */
public class OracleProcessOutputLineFilter extends AbstractProcessOutputLineFilter {

    private Process process;

    @Override
    public void setProcess(Process process) {
        this.process = process;
    }

    @Override
    public void processLine(String line) {
        // The error line is passed on first, so it reaches the output before the tool is stopped
        // and the exception is thrown.
        super.processLine(line);
        // The prefixes match anywhere in the line, not only at its start.
        if (line.contains("ORA-") || line.contains("SP2-")) {
            ProcessUtil.cleanupCommand(process);
            throw new OracleException("Oracle error", line);
        }
    }
}

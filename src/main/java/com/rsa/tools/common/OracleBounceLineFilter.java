/*
 * Checks each line of SQL*Plus output: a line containing "ORA-" or "SP2-" stops the running
 * process and throws OracleException with that line, aborting the script. Otherwise, in verbose
 * mode, the line is echoed with the debug flag, "-" by default, as a prefix.
 */
package com.rsa.tools.common;

import com.rsa.ims.common.oracle.OracleException;
import com.rsa.ims.common.process.AbstractProcessOutputLineFilter;
import com.rsa.ims.common.process.ProcessOutput;
import com.rsa.ims.common.process.ProcessOutputLineFilter;
import com.rsa.ims.common.process.ProcessUtil;

public class OracleBounceLineFilter extends
		AbstractProcessOutputLineFilter implements ProcessOutputLineFilter {

	private Process command = null;
	private ProcessOutput processOutput = null;	
	private String debugFlag = "-";
	private boolean verbose = false;
	
	@Override
	public void setProcess(Process command) {		
		this.command = command;
	}

	@Override
	public void setProcessOutput(ProcessOutput processOutput) {
		this.processOutput = processOutput;		
	}
	
	@Override			
	public void processLine(String line) {
		
		super.processLine(line);
		
		// Abort on any Oracle or SQL*Plus error line
        if (line.contains("ORA-") || line.contains("SP2-"))
        {        	
        		// The process is cleaned up before throwing so it does not keep running after the
        		// exception unwinds the caller.
        		ProcessUtil.cleanupCommand(this.command);
        		throw new OracleException("Oracle error code", line);		
        }
       
		if (verbose) {
			processOutput.handleOutput(debugFlag + line);
		}
	}
	
    public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
    
    @Override
    public void setDebugFlag(String debugFlag) {
		this.debugFlag = debugFlag;
	}
	
}

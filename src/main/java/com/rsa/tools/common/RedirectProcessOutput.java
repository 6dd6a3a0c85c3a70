package com.rsa.tools.common;

import com.rsa.ims.common.process.ProcessOutput;

/**
 * Adapts process output to an OutputHandler, forwarding one line per println call.
 */
public class RedirectProcessOutput implements ProcessOutput {
	private OutputHandler outputHandler;

	public RedirectProcessOutput(final OutputHandler outputHandler) {
		this.outputHandler = outputHandler;
	}

	/**
	 * Write each line of process output to the output handler.
	 * 
	 * @param line
	 */
	@Override
	public void handleOutput(final String line) {
		this.outputHandler.println(line);
	}

}

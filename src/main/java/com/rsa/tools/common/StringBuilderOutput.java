package com.rsa.tools.common;

import com.rsa.ims.common.process.ProcessOutput;

/**
 * Process output handler that collects every output line in a StringBuilder.
 */
public class StringBuilderOutput implements ProcessOutput
{
	/**
	 * Collected output lines
	 */
	private StringBuilder outputs = new StringBuilder();
	/**
	 * Whether each line is also printed to standard output
	 */
	private boolean verbose = false;

	public StringBuilderOutput()
	{
	}

	public StringBuilderOutput(boolean verbose)
	{
		this.verbose = verbose;
	}

	public StringBuilder getOutputs()
	{
		// Returns the live builder, not a copy, so callers see later output and can modify what
		// has been collected.
		return this.outputs;
	}

	public void setOutputs(StringBuilder outputs)
	{
		this.outputs = outputs;
	}

	/**
	 * Appends the line to the collected output and echoes it when verbose.
	 * 
	 * @param line
	 */
	@Override
	public void handleOutput(String line)
	{
		// Every line, including the last one, is terminated with a newline, so the collected text
		// always ends with "\n" unless it is empty.
		this.outputs.append(line + "\n");

		if (isVerbose())
		{
			System.out.println(line);
		}
	}

	public boolean isVerbose()
	{
		return this.verbose;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}
}

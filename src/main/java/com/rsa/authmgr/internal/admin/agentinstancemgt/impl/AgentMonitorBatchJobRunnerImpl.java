/*
 * Batch-job runner that refreshes agent instance data by delegating to AgentInstanceDetailsImpl,
 * and does so only on the primary instance. checkAddJobPermission limits adding the job to system
 * or super-admin callers, and validate requires a batch job to be set. startBatchJob reports
 * progress as 1 of 10 before the update and 10 of 10 after it. Both collaborators are injected
 * through setters and must be set before startBatchJob. Error messages come from a table that the
 * static block builds at class load.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt.impl;

import com.rsa.authmgr.internal.admin.agentinstancemgt.AgentMonitorBatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.topology.TopologyHelper;

public class AgentMonitorBatchJobRunnerImpl extends BatchJobRunner
{
    private static TraceLog traceLog;

	private TopologyHelper topologyHelper;
	
	private AgentInstanceDetailsImpl agentInstanceDetails;
	
	public void setTopologyHelper(TopologyHelper topologyHelper) {
		this.topologyHelper = topologyHelper;
	}
	
	public void setAgentInstanceDetailsImpl(AgentInstanceDetailsImpl agentInstanceDetails) {
		this.agentInstanceDetails = agentInstanceDetails;
	}

	/**
	* Check if the user is the system or a super admin.
	*/
	@Override
	public void checkAddJobPermission() throws InsufficientPrivilegeException
	{
		Authorization authorization = batchJobHelper.getAuthorization();
		// Any other caller is rejected with an exception built from two message-table entries.
		if (!authorization.isSystemOrSuperAdmin())
			throw new InsufficientPrivilegeException(messages[1], messages[3]);
	}
		
	/**
	* Validates that a batch job is set.
	*/
	@Override
	public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
	{
		AgentMonitorBatchJob batchJob = (AgentMonitorBatchJob) getBatchJob();
		// A missing job is reported as a SystemException, not as the declared
		// InvalidArgumentException.
		if (batchJob == null)
		  throw new SystemException(messages[2]);
	}

	
	/**
	 * Returns 6 without touching the job when this is not the primary instance, and 2 after the
	 * update completes. An exception from updateAgentInstances propagates and leaves progress at 1
	 * of 10.
	 */
	@Override
	public byte startBatchJob() throws Exception
	{
		// Run only if this is primary instance
		if (!topologyHelper.isPrimaryInstance()){
			if(traceLog.isEnabled(Level.ERROR)){
				traceLog.log(Level.ERROR, messages[0]);
			}
			return 6;
		}
		
		AgentMonitorBatchJob batchJob = (AgentMonitorBatchJob) getBatchJob();
		// Progress is coarse: the total is fixed at 10 units, and the count jumps from 1 to 10
		// because the update reports nothing in between.
		batchJob.setTotalNumber(10);
		batchJob.setFinishedNumber(1);

		refreshProgress();

		agentInstanceDetails.updateAgentInstances();

		

		batchJob.setFinishedNumber(10);

		refreshProgress();

		return 2;
	}

	
	/**
	 * Nothing to release, since the job holds no resources of its own.
	 */
	@Override
	public void cleanup() throws Exception
	{
	}

		
	/**
	 * Returning true asks the framework to run the job under the system identity.
	 */
	@Override
	public boolean runAsSystem()
	{
		return true;
	}

	/**
	 * Returning false means no transaction is requested around the job.
	 */
	@Override
	public boolean requireTransaction()
	{
		return false;
	}

	
	/**
	 * No state needs resetting before a restart.
	 */
	@Override
	public void beforeRestart() throws Exception
	{
	}

	private static final String[] messages;

	// Decodes the packed message table in two parts, each made of length-prefixed segments
	static {
		// Uses the same two-part segment walk as AgentInstanceDetailsImpl, with key 107 for both
		// parts. The first segment is 33 characters long ('!') in the first part and 19 in the
		// second, and the walk fills four entries.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '!';
		int pos = -1;
		int key = 107;
		boolean lastPart = false;
		while (true) {
			pos++;
			decoded[count++] = decode(key, prepareChars(packed.substring(pos, pos + segmentLength)));
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0013';
			pos = -1;
			key = 107;
			lastPart = true;
		}
		messages = decoded;
		traceLog = TraceLog.getTraceLogger(AgentMonitorBatchJobRunnerImpl.class);
	}

	/**
	 * A one-character segment gets an extra XOR with 0x48; longer segments pass through unchanged.
	 */
	private static char[] prepareChars(String segment) {
		char[] chars = segment.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x48;
		}
		return chars;
	}

	/**
	 * XORs each character in place with key XOR a mask chosen by position (j % 7), then interns
	 * the resulting string.
	 */
	private static String decode(int key, char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
				case 0: mask = 0x23; break;
				case 1: mask = 0x5B; break;
				case 2: mask = 0x7F; break;
				case 3: mask = 0x4F; break;
				case 4: mask = 0x03; break;
				case 5: mask = 0x0C; break;
				default: mask = 0x48; break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

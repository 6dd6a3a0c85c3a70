package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationBatchJob;
import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.AceMigration;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class AceMigrationBatchJobRunner extends BatchJobRunner {

	private static TraceLog	traceLog;

	private static final String[] strings;

	// Decodes the class's string table and sets up the trace logger.
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000b';
		int pos = -1;
		outer:
		while (true)
		{
			int key = 89;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true)
			{
				String value = decodeString(key, toChars(part));
				switch (stage)
				{
				case 0:
					decoded[count++] = value;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					traceLog = TraceLog.getTraceLogger(AceMigrationBatchJobRunner.strings[1]);
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0019';
					pos = -1;
					break;
				}
				key = 109;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	@Override
	public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.batchjob.common.BatchJobRunner#checkAddJobPermission()
	 */
	@Override
	public void checkAddJobPermission() throws InsufficientPrivilegeException {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.batchjob.common.BatchJobRunner#startBatchJob()
	 */
	@Override
	public byte startBatchJob() throws Exception {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		AceMigrationInfoDTO reEncipherInfo = new AceMigrationInfoDTO();
		AceMigration aceMigration = (AceMigration) ComponentUtils.getBean(strings[3]);
		try{
			reEncipherInfo   = aceMigration.performMigration(this);
		}catch(Exception e){
			throw new AceMigrationException(strings[0] + e.toString(), strings[2]);
		}

		byte ret;
		if(reEncipherInfo == null || reEncipherInfo.isRollbackRequired())
		{
			ret = 3;
		}else{
			ret = 2;
		}
		
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.batchjob.common.BatchJobRunner#requireTransaction()
	 */
	@Override
	public boolean requireTransaction() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.batchjob.common.BatchJobRunner#cleanup()
	 */
	@Override
	public void cleanup() throws Exception {
	}

	public boolean isBatchJobCancelled() {
		return isJobCanceled();
	}

	public AceMigrationParamDTO getParamDTO() {
		return ((AceMigrationBatchJob)getBatchJob()).getParamDTO();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x29;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 78;
				break;
			case 2:
				mask = 98;
				break;
			case 3:
				mask = 57;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 95;
				break;
			default:
				mask = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

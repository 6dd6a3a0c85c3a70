/*
 * Pluggable data conversion step: setters give an output handler, server access info, a new
 * instance name and whether replication metadata is cleaned up; execute runs it.
 */
package com.rsa.tools.common.dal.converter;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.OutputHandler;

public interface CustomDataConverter
{
	public void execute();

	public void setOutputHandler(OutputHandler outputHandler);

	public void setServerAccessInfo(ServerAccessInfo sai);

	public void setIsCleanupReplicationMetadata(
		boolean isCleanupReplicationMetadata);

	public void setNewInstanceName(String newInstanceName);
}

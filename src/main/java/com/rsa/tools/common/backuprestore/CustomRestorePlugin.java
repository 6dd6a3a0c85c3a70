/*
 * Pluggable restore step configured through setters for output, server access, dump file name,
 * replication site type and data transfer mode; execute runs it.
 */
package com.rsa.tools.common.backuprestore;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.OutputHandler;

public interface CustomRestorePlugin
{
	public void execute();

	public void setOutputHandler(OutputHandler outputHandler);

	public void setServerAccessInfo(ServerAccessInfo sai);

	public void setIsDataTransferMode(boolean isDataTransferMode);

	public void setDBDumpFileName(String dbFileName);

	public void setReplicationSiteType(int type);
}

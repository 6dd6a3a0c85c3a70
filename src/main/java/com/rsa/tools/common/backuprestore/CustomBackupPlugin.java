/*
 * Pluggable backup step: setters pass in an output handler, server access info, dump file name and
 * replication site type; execute runs it.
 */
package com.rsa.tools.common.backuprestore;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.OutputHandler;

public interface CustomBackupPlugin {
	public void execute();

	public void setOutputHandler(OutputHandler outputHandler);

	public void setServerAccessInfo(ServerAccessInfo sai);

	public void setDBDumpFileName(String dbFileName);

	public void setReplicationSiteType(int type);
}

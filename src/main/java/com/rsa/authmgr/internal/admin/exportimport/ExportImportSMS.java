/*
 * Declares how a domain's SMS settings are imported and exported as an SMSAttributes object, and
 * how SMS is disabled for a domain.
 */
package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

/**
 * Interface for exporting and importing SMS data.
 */
public interface ExportImportSMS {
	
	public static final String BEAN_NAME = "ExportImportSMS";
	
	/**
	 * Takes the acting principal along with the attributes and the target domain, and reports the
	 * outcome only as a boolean.
	 */
	public boolean importSMSdata(final Principal user , final SMSAttributes smsAttributes , final GUID domainId);
	public SMSAttributes exportSMSdata(final GUID domainId);
	/**
	 * Callers must handle the privilege, missing-data, concurrent-update and argument failures
	 * declared here.
	 */
	public void disableSMS(final GUID domainId)
                    throws InsufficientPrivilegeException,
                                    DataNotFoundException, ConcurrentUpdateException,
                                    InvalidArgumentException;
}

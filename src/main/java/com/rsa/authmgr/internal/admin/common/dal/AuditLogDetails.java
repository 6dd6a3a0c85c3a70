package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.logging.auditsys.DomainObjectDetails;

/**
 * A data object that describes itself to the audit log.
 */
public interface AuditLogDetails {

    /**
     * Returns what the audit log records to identify this object.
     */
    DomainObjectDetails getSimpleDomainObjectDetails();
}

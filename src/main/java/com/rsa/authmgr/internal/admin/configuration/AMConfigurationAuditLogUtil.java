package com.rsa.authmgr.internal.admin.configuration;

import com.rsa.ims.logging.auditsys.DomainObjectType;

import java.util.Map;

/**
 * Writes the audit records of an AM configuration update. Only the update command, whose string
 * table is masked, looks it up, so the program holds no implementation of it.
 */
public interface AMConfigurationAuditLogUtil {

    /** Audits the settings that were changed in the configuration of the given kind. */
    void handleAuditLog(Map<?, ?> settings, DomainObjectType type);

    /** Audits an update that failed with the exception. */
    void logFailureAuditLog(Exception failure);
}

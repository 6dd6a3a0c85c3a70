package com.rsa.authmgr.internal.admin.common.dal;

/**
 * A data object whose changes are audited.
 */
public interface Auditable extends AuditLogDetails {
}

package com.rsa.ims.authn;

/**
 * The audit details of one authentication method's step.
 */
public interface AuthnAuditLogDetails {
}

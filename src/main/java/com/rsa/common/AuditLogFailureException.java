/*
 * A LocalizableException subtype with three pass-through constructors: a message alone, a message
 * with its message key, or both with details.
 */
package com.rsa.common;

public class AuditLogFailureException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public AuditLogFailureException(String message) {
        super(message);
    }

    public AuditLogFailureException(String message, String messageKey) {
        super(message, messageKey);
    }

    public AuditLogFailureException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

package com.rsa.command;

import com.rsa.common.LocalizableSystemException;

/**
 * A localizable system failure that has already been written to the audit log.
 */
public class AuditedLocalizableSystemException extends LocalizableSystemException {

    private static final long serialVersionUID = 1L;

    /**
     * Use only once the failure is already in the audit log, since the type says it is.
     */
    public AuditedLocalizableSystemException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

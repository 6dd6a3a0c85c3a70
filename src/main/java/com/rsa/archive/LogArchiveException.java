package com.rsa.archive;

import com.rsa.common.LocalizableException;

/**
 * An archive policy entry is not valid.
 */
public class LogArchiveException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public LogArchiveException(String message, String messageKey, Object details) {
        // Message, message key and details go to the base class unchanged.
        super(message, messageKey, details);
    }
}

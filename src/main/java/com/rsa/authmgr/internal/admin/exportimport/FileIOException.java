package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.common.LocalizableException;

/** The export or import file cannot be read or written. */
public class FileIOException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * Always carries a message key and details beside the message.
     */
    public FileIOException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

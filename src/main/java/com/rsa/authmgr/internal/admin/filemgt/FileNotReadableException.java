/*
 * Reports a file that persistFile cannot read.
 */
package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.common.LocalizableException;

/** A file to store cannot be read. */
public class FileNotReadableException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * Hands message, messageKey and details to LocalizableException unchanged.
     */
    public FileNotReadableException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

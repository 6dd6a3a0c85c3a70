package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.common.LocalizableException;

/** The file to import is no data package of this program. */
public class UnknownDataImportFileException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public UnknownDataImportFileException(String message) {
        super(message);
    }

    public UnknownDataImportFileException(String message, Throwable cause) {
        // The two nulls fill the base exception's remaining arguments, so only the message and the
        // cause are given.
        super(message, null, cause, null);
    }
}

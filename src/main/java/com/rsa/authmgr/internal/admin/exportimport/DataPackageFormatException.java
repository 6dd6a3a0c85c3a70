package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.common.LocalizableException;

/** The data package does not have the layout the importer reads. */
public class DataPackageFormatException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public DataPackageFormatException(String message) {
        super(message);
    }

    /**
     * The two nulls fill the base exception's remaining arguments, so only the message and the
     * cause are given.
     */
    public DataPackageFormatException(String message, Throwable cause) {
        super(message, null, cause, null);
    }
}

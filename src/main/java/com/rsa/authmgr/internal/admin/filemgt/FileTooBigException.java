package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.common.LocalizableException;

/** A file to store is larger than the file store takes. */
public class FileTooBigException extends LocalizableException {

    /**
     * Fixed so that serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    public FileTooBigException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

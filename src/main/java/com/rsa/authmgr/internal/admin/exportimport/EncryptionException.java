package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.common.LocalizableException;

/** The export or import package cannot be encrypted or decrypted. */
public class EncryptionException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the package format exceptions, this one always carries a message key and details.
     */
    public EncryptionException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

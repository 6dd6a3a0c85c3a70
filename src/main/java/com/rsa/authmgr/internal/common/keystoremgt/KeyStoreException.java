package com.rsa.authmgr.internal.common.keystoremgt;

import com.rsa.common.LocalizableException;

/** The server's key store cannot give a key. */
public class KeyStoreException extends LocalizableException {

    /**
     * Kept fixed so serialized instances stay readable after changes to this class.
     */
    private static final long serialVersionUID = 1L;

    public KeyStoreException(String message, Throwable cause) {
        super(message, null, cause);
    }
}

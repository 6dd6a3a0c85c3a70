package com.rsa.authmgr.admin.exportimport;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/** The command form of: The export or import package cannot be encrypted or decrypted. */
public class EncryptionException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a localizable cause is accepted; there is no message-only constructor.
     */
    public EncryptionException(LocalizableException cause) {
        super(cause);
    }
}

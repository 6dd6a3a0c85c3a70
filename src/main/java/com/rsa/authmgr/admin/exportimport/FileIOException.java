package com.rsa.authmgr.admin.exportimport;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/** The command form of: The export or import file cannot be read or written. */
public class FileIOException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a localizable cause is accepted; there is no message-only constructor.
     */
    public FileIOException(LocalizableException cause) {
        super(cause);
    }
}

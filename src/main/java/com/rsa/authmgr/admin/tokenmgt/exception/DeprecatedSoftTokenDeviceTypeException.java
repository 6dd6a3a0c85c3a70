package com.rsa.authmgr.admin.tokenmgt.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/** The command form of a rejected, deprecated soft token device definition. */
public class DeprecatedSoftTokenDeviceTypeException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * The localizable cause is passed unchanged to CommandException.
     */
    public DeprecatedSoftTokenDeviceTypeException(LocalizableException cause) {
        super(cause);
    }
}

package com.rsa.ucm.common;

import com.rsa.command.CommandException;
import com.rsa.license.LicenseException;

/**
 * The command form of a licence failure of the user and credential management.
 */
public class UCMLicenseException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps the checked licence failure in the command layer's exception type.
     */
    public UCMLicenseException(LicenseException cause) {
        super(cause);
    }
}

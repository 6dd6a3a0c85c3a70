/*
 * Wraps the other package's InvalidLicenseException as its cause, giving that failure the
 * CommandException type.
 */
package com.rsa.license;

import com.rsa.command.CommandException;

/**
 * The command form of {@link com.rsa.ims.license.InvalidLicenseException}.
 */
public class InvalidLicenseException extends CommandException {

    private static final long serialVersionUID = 1L;

    public InvalidLicenseException(com.rsa.ims.license.InvalidLicenseException cause) {
        super(cause);
    }
}

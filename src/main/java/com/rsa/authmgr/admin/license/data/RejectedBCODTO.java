/*
 * Pairs an option's licence identifier with the CommandException raised for it, so a caller can
 * report each failure separately.
 */
package com.rsa.authmgr.admin.license.data;

import com.rsa.command.CommandException;
import java.io.Serializable;

/** A business continuity option that could not be activated, and why. */
public class RejectedBCODTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String licenseUID;

    /**
     * The exception is a field of a Serializable class, so it is serialized along with the DTO.
     */
    private CommandException exception;

    public String getLicenseUID() {
        return licenseUID;
    }

    public void setLicenseUID(String licenseUID) {
        this.licenseUID = licenseUID;
    }

    public CommandException getException() {
        return exception;
    }

    public void setException(CommandException exception) {
        this.exception = exception;
    }
}

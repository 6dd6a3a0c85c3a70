package com.rsa.ims.license;

import com.rsa.common.LocalizableException;

/**
 * A licence is not valid, or cannot be read.
 */
public class InvalidLicenseException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * Every instance carries the key INVALID_LICENSE. Only the message and the cause differ.
     */
    public InvalidLicenseException(String message) {
        super(message, "INVALID_LICENSE");
    }

    public InvalidLicenseException(String message, Throwable cause) {
        super(message, "INVALID_LICENSE", cause);
    }
}

/*
 * Checked exception that UserLimitCounterImpl throws, wrapping the argument or not-found failure
 * of a licence check as its cause.
 */
package com.rsa.ims.license;

/**
 * A licence check failed unexpectedly.
 */
public class UnexpectedLicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnexpectedLicenseException(String message) {
        super(message);
    }

    public UnexpectedLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.rsa.ims.license;

/**
 * A licence strategy could not check its rule.
 */
public class LicenseStrategyException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseStrategyException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public LicenseStrategyException(String message, Throwable cause) {
        super(message, cause);
    }
}

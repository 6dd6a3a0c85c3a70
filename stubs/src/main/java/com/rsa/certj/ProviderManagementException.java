/*
 * Stand-in for the proprietary certificate toolkit's exception of the same name.
 */
package com.rsa.certj;

public class ProviderManagementException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProviderManagementException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the proprietary token library's exception of the same name.
 */
package com.rsa.securidlib.exceptions;

public class InvalidParameterException extends SecurIDLibException {

    private static final long serialVersionUID = 1L;

    public InvalidParameterException(String message) {
        super(message);
    }
}

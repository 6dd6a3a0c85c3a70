/*
 * Stand-in for the proprietary token library's base exception.
 */
package com.rsa.securidlib.exceptions;

public class SecurIDLibException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurIDLibException(String message) {
        super(message);
    }
}

/*
 * A checked exception that carries only a message about the missing credential.
 */
package com.rsa.ims.session;

/**
 * No credential was given.
 */
public class NoCredentialsException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoCredentialsException(String message) {
        super(message);
    }
}

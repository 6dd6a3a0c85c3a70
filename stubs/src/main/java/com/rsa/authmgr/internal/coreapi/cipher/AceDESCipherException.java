/*
 * Stand-in for the maker's cipher library, which cannot be had: the DES cipher could not encrypt.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AceDESCipherException extends Exception {
    private static final long serialVersionUID = 1L;

    public AceDESCipherException(String message) {
        super(message);
    }
}

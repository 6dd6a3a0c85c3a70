package com.rsa.authmgr.internal.token.aes.exceptions;

/** A token file's protected data cannot be decrypted. */
public class RSADecryptionErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * TokenExport raises this when a seed cannot be encrypted.
     */
    public RSADecryptionErrorException(String message) {
        super(message);
    }
}

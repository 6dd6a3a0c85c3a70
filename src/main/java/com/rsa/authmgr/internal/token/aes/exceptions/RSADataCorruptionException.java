package com.rsa.authmgr.internal.token.aes.exceptions;

/** A token file's data does not match its checksum. */
public class RSADataCorruptionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * TokenImport raises this for any failure while reading a file, not only for a checksum
     * mismatch.
     */
    public RSADataCorruptionException(String message) {
        super(message);
    }
}

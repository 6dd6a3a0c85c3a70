package com.rsa.ims.session;

/**
 * The credential given does not prove the identity it claims.
 */
public class InvalidCredentialException extends Exception {

    /**
     * Fixed explicitly, so the serialized form does not rest on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so callers must handle a credential that proves nothing.
     */
    public InvalidCredentialException(String message) {
        super(message);
    }
}

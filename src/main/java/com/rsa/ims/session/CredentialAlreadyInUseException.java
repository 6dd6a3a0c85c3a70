package com.rsa.ims.session;

/**
 * The credential is already used by another session.
 */
public class CredentialAlreadyInUseException extends Exception {

    /**
     * Fixed explicitly, so the serialized form does not rest on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every caller that logs in must handle a credential already in use.
     */
    public CredentialAlreadyInUseException(String message) {
        super(message);
    }
}

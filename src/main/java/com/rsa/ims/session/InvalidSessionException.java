package com.rsa.ims.session;

/**
 * No valid session has the given id.
 */
public class InvalidSessionException extends Exception {

    /**
     * Fixed explicitly, so the serialized form does not rest on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so even reads of a session must handle one that has ended.
     */
    public InvalidSessionException(String message) {
        super(message);
    }
}

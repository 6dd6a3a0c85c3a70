package com.rsa.ims.session;

import com.rsa.security.RSAPrincipal;

import java.io.Serializable;

/**
 * A logged-in session: its id, the principal it is for, and the attributes and notes kept with it.
 */
public interface Session {

    String getId();

    RSAPrincipal getPrincipal();

    /**
     * This can throw even for a read, once the session is no longer valid.
     */
    Serializable getAttribute(String name) throws InvalidSessionException;

    /** Keeps a remark about the session, e.g. why it ended. */
    void setNote(String note, boolean value) throws InvalidSessionException;
}

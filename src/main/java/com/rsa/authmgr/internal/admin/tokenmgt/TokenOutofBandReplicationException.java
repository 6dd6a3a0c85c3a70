package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.SystemException;

/** A token was changed on another instance in a way that replication has not brought here yet. */
public class TokenOutofBandReplicationException extends SystemException {

    /**
     * Fixed serial version of the serialised form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Takes only a message, so no cause is chained.
     */
    public TokenOutofBandReplicationException(String message) {
        super(message);
    }
}

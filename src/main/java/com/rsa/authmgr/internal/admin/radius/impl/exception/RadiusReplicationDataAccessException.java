package com.rsa.authmgr.internal.admin.radius.impl.exception;

import com.rsa.common.LocalizableException;

/**
 * A failure to read or write the replica data of a RADIUS server.
 */
public class RadiusReplicationDataAccessException extends LocalizableException {
    /**
     * Declared to keep the serialized form of this exception stable.
     */
    private static final long serialVersionUID = 1L;

    public RadiusReplicationDataAccessException(String message, String messageKey) {
        super(message, messageKey);
    }
}

package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.LocalizableException;

/**
 * Thrown by the {@link LocalRadiusServerController} when the local RADIUS server is not in a state
 * that allows the requested operation.
 */
public class InvalidRadiusServerStateException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    /**
     * messageKey is the key the controller passes, such as RADIUS_SERVER_NOT_RUNNING; message is
     * the fixed English text.
     */
    public InvalidRadiusServerStateException(String message, String messageKey) {
        super(message, messageKey);
    }
}

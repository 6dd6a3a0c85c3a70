package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.common.LocalizableException;

/**
 * The server configuration file could not be built, stored or read.
 */
public class ServerConfigGenerationException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public ServerConfigGenerationException(String message, String messageKey) {
        // Both arguments go unchanged to LocalizableException; the other form adds details.
        super(message, messageKey);
    }

    public ServerConfigGenerationException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
